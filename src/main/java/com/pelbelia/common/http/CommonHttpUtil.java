package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;

public class CommonHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 获取配置，加载后保存在CommonAppConfig
     */
    public static void getConfig(final CommonCallback<ConfigBean> callback) {
        HttpClient.getInstance().get("Home.GetConfig", "Home.GetConfig").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    ConfigBean bean = JSON.parseObject(info[0], ConfigBean.class);
                    CommonAppConfig.getInstance().setConfig(bean);
                    if (callback != null) {
                        callback.callback(bean);
                    }
                }
            }
        });
    }

    /**
     * 获取当前用户的资料，保存在CommonAppConfig，位置取自资料里的省市区
     */
    public static void getBaseInfo(final CommonCallback<UserBean> callback) {
        HttpClient.getInstance().get("User.GetBaseInfo", "User.GetBaseInfo").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    UserBean bean = obj.toJavaObject(UserBean.class);
                    CommonAppConfig.getInstance().setUserBean(bean);
                    CommonAppConfig.getInstance().setLocation(obj.getString("province"), obj.getString("city"), obj.getString("district"));
                    if (callback != null) {
                        callback.callback(bean);
                    }
                }
            }
        });
    }

    /**
     * 关注/取消关注，回调1表示已关注，0表示未关注
     */
    public static void setAttention(String touid, final CommonCallback<Integer> callback) {
        HttpClient.getInstance().get("User.SetAttent", "setAttention").params("touid", touid).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    callback.callback(JSON.parseObject(info[0]).getIntValue("isattent"));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
