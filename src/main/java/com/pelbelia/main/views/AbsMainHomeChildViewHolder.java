/*
 * Adds nothing of its own: the constructor hands the context and parent view straight to
 * AbsRecreationViewHolder for subclasses to build on.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.raven.recreation.views.AbsRecreationViewHolder;

/**
 * 用户主页（TrendActivity）各页面的基类
 */
public abstract class AbsMainHomeChildViewHolder extends AbsRecreationViewHolder {

    public AbsMainHomeChildViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
