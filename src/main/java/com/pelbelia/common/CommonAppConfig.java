package com.pelbelia.common;

import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The app's settings: the server's address and the signed-in user, read from assets/app.properties.
 * The system property app.host, where set, points the app at another server.
 */
public class CommonAppConfig {

    public static final String CAMERA_IMAGE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/pelbelia/camera/";
    public static final Map<String, String> HEADER = new HashMap<>();

    private static CommonAppConfig sInstance;

    private final Properties mProperties = new Properties();

    private CommonAppConfig() {
        try (InputStream in = CommonAppContext.sInstance.getAssets().open("app.properties")) {
            mProperties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("assets/app.properties", e);
        }
        HEADER.put("Referer", getHost());
    }

    public static synchronized CommonAppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new CommonAppConfig();
        }
        return sInstance;
    }

    public String getHost() {
        return System.getProperty("app.host", mProperties.getProperty("host"));
    }

    public String getUid() {
        return mProperties.getProperty("uid");
    }

    public String getToken() {
        return mProperties.getProperty("token");
    }
}
