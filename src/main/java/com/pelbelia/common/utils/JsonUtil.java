/*
 * Parses JSON array text into a list of the given class with fastjson.
 */
package com.pelbelia.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtil {

    public static <T> List<T> getJsonToList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }
}
