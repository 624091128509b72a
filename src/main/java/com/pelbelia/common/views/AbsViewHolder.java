/*
 * Base class for a block of UI inflated from a layout. Construction inflates getLayoutId() without
 * attaching it and then calls init(), and the caller decides when to add the view to its parent.
 * Subclasses can receive extra constructor arguments through processArguments. After
 * subscribeActivityLifeCycle is called, they can also follow the host activity's resume, pause and
 * destroy events.
 */
package com.pelbelia.common.views;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面中的一块视图：构造时加载getLayoutId()的布局并调用init()
 */
public abstract class AbsViewHolder implements LifecycleObserver {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        create(context, parentView);
    }

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        // Runs before create, so values stored here are available to getLayoutId and init.
        // mContext is still null at this point, and any subclass field initializers run only after
        // this constructor returns, overwriting the fields they initialize.
        processArguments(args);
        create(context, parentView);
    }

    private void create(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        // attachToRoot false applies the parent's layout params but leaves the view detached until
        // addToParent is called.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void addToParent() {
        // Skips the add when the view already has a parent, because adding it again would throw
        // IllegalStateException.
        if (mParentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        // Detaches the view from whatever parent currently holds it, not only from mParentView.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
    }

    /**
     * 跟随Activity的生命周期：onResume()、onPause()、onDestroy()
     */
    public void subscribeActivityLifeCycle() {
        ((LifecycleOwner) mContext).getLifecycle().addObserver(this);
    }

    /**
     * These hooks fire only after subscribeActivityLifeCycle, which requires mContext to be a
     * LifecycleOwner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    public void release() {
    }

    /**
     * Requires mContext to be an Activity; any other context makes the cast throw
     * ClassCastException.
     */
    public void finishAcitivty() {
        ((Activity) mContext).finish();
    }
}
