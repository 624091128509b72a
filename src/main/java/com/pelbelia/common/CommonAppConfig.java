/*
 * Builds one shared settings object lazily from the bundled app.properties asset and keeps state
 * that other code sets at run time: the server configuration, the signed-in user and the last
 * located province, city and district. The constructor reads the asset through
 * CommonAppContext.sInstance, so getInstance relies on the Application having been created first.
 * A missing or unreadable asset ends in an IllegalStateException rather than in empty settings.
 * The constructor also puts a Referer entry equal to getHost into the shared HEADER map.
 */
package com.pelbelia.common;

import android.os.Environment;

import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.LevelBean;
import com.pelbelia.common.bean.UserBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The app's settings: the server's address and the signed-in user, read from assets/app.properties.
 * The system property app.host, where set, points the app at another server.
 * The configuration and the signed-in user's record are kept here once CommonHttpUtil has loaded them.
 */
public class CommonAppConfig {

    public static final String CAMERA_IMAGE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/pelbelia/camera/";
    /**
     * The constructor puts the Referer entry here, so this class leaves the map without it until
     * the first getInstance call.
     */
    public static final Map<String, String> HEADER = new HashMap<>();

    private static CommonAppConfig sInstance;

    private final Properties mProperties = new Properties();
    private ConfigBean mConfig;
    private UserBean mUserBean;
    private String mProvince;//定位的省
    private String mCity;//定位的市
    private String mDistrict;//定位的区

    private CommonAppConfig() {
        try (InputStream in = CommonAppContext.sInstance.getAssets().open("app.properties")) {
            mProperties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("assets/app.properties", e);
        }
        HEADER.put("Referer", getHost());
    }

    /**
     * Synchronized so that two threads calling it first at the same time build the object and load
     * the asset only once.
     */
    public static synchronized CommonAppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new CommonAppConfig();
        }
        return sInstance;
    }

    public String getHost() {
        // The app.host system property wins; without it the host key from the asset is used, and
        // the result is null if neither is present.
        return System.getProperty("app.host", mProperties.getProperty("host"));
    }

    public String getUid() {
        return mProperties.getProperty("uid");
    }

    public String getToken() {
        return mProperties.getProperty("token");
    }

    public ConfigBean getConfig() {
        return mConfig;
    }

    public void setConfig(ConfigBean config) {
        mConfig = config;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setLocation(String province, String city, String district) {
        mProvince = province;
        mCity = city;
        mDistrict = district;
    }

    /**
     * 主播等级，配置里没有该等级时返回null
     */
    public LevelBean getAnchorLevel(int level) {
        // Also yields null when no config has been set yet or when the config has no anchor level
        // list; if two entries share a levelid, the first one in list order is returned.
        if (mConfig != null && mConfig.getLevelanchor() != null) {
            for (LevelBean bean : mConfig.getLevelanchor()) {
                if (bean.getLevelid() == level) {
                    return bean;
                }
            }
        }
        return null;
    }
}
