package com.pelbelia.common;

import android.app.Application;

/**
 * The app's Application: keeps the application context for the code that runs before any
 * screen has one (field initializers call WordUtil and CommonAppConfig).
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
