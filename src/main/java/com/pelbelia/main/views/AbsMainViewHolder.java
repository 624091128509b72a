/*
 * Declares only a constructor, which forwards the context and parent view to
 * AbsRecreationViewHolder; page behaviour comes from that base and from subclasses.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.raven.recreation.views.AbsRecreationViewHolder;

/**
 * 首页各页面的基类：loadData()、setShowed()与娱乐模块的页面相同
 */
public abstract class AbsMainViewHolder extends AbsRecreationViewHolder {

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
