/*
 * Process-wide cache of celebrity-type lists kept in one instance that is created eagerly.
 */
package com.pelbelia.main.utils;

import com.pelbelia.main.bean.CelebrityTypeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 明星列表的缓存，按key保存
 */
public class CelebrityStorge {

    private static final CelebrityStorge sInstance = new CelebrityStorge();
    /**
     * Keyed by string, so a second put under the same key replaces the earlier list; it keeps the
     * caller's list reference, not a copy.
     */
    private final Map<String, List<CelebrityTypeBean>> mMap = new HashMap<>();

    public static CelebrityStorge getInstance() {
        return sInstance;
    }

    public void put(String key, List<CelebrityTypeBean> list) {
        mMap.put(key, list);
    }
}
