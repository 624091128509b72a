/*
 * Base for recreation page view holders that keeps two flags: whether data has been loaded yet and
 * whether the page is currently shown. The constructor that takes data passes it to
 * processArguments, which subclasses override along with loadData.
 */
package com.raven.recreation.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.views.AbsViewHolder;

public abstract class AbsRecreationViewHolder extends AbsViewHolder {
    protected boolean mFirstLoadData = true;//是否是第一次加载数据
    private boolean mShowed;//当前页面是否显示出来了

    public AbsRecreationViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsRecreationViewHolder(Context context, ViewGroup parentView, Object data) {
        super(context, parentView, data);
        processArguments(data);
    }

    @Override
    protected void processArguments(Object... args) {
        //子类重写此方法
    }

    public void loadData() {
        //子类重写此方法
    }

    /**
     * 是否是第一次加载数据
     */
    protected boolean isFirstLoadData() {
        // Returns true only on the first call and false on every later call, so the first caller
        // uses up the first-load check.
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    /**
     * 设置当前页面是否显示出来了
     */
    public void setShowed(boolean showed) {
        mShowed = showed;
    }

    public boolean isShowed() {
        return mShowed;
    }
}
