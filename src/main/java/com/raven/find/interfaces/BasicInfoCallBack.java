package com.raven.find.interfaces;

/**
 * 编辑个人信息
 */

public interface BasicInfoCallBack {
    /**
     * No range is enforced on type here; implementations decide how unlisted codes are handled.
     */
    void closeDialog(int type);

    //type 0 身高 1体重 2教育背景
    void selectBasicInfo(int type, String info, int position);
}
