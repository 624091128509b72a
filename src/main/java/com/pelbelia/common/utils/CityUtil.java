/*
 * Reads the province tree from city.json in assets on a background thread, parses it with fastjson
 * into picker Province objects and caches it in the singleton. getCityList returns that cache,
 * which is null until a load has delivered. A failed load sets the cache back to null.
 */
package com.pelbelia.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.interfaces.CommonCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Province;

/**
 * 省市区数据，从 assets/city.json 读取后缓存
 */
public class CityUtil {

    private static CityUtil sInstance;
    private ArrayList<Province> mProvinceList;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized CityUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CityUtil();
        }
        return sInstance;
    }

    public ArrayList<Province> getCityList() {
        // Returns the cached list itself, not a copy.
        return mProvinceList;
    }

    /**
     * 在子线程读取，在主线程回调，失败时回调 null
     */
    public void getCityListFromAssets(final CommonCallback<ArrayList<Province>> callback) {
        new Thread() {
            @Override
            public void run() {
                ArrayList<Province> list = null;
                try (InputStream in = CommonAppContext.sInstance.getAssets().open("city.json")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    // Decoding the whole buffer as UTF-8 at once avoids splitting multibyte
                    // characters at chunk boundaries.
                    List<Province> parsed = JSON.parseArray(out.toString("UTF-8"), Province.class);
                    if (parsed != null) {
                        // Copied into an ArrayList because both the cache and the callback use
                        // that type.
                        list = new ArrayList<>(parsed);
                    }
                } catch (IOException e) {
                    L.e("city.json: " + e.getMessage());
                }
                final ArrayList<Province> result = list;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is written on the main thread just before the callback, so a
                        // failed read overwrites an earlier good list with null.
                        mProvinceList = result;
                        callback.callback(result);
                    }
                });
            }
        }.start();
    }
}
