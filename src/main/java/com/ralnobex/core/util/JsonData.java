/*
 * Extends fastjson's JSONObject with getters that return the caller's default when a key is absent
 * or holds null; the parseData factories copy a parsed string or an existing object into a new
 * instance.
 */
package com.ralnobex.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonData extends JSONObject {

    public static JsonData parseData(String response) {
        JsonData jsonData = new JsonData();
        jsonData.putAll(JSON.parseObject(response));
        return jsonData;
    }

    public static JsonData parseData(JSONObject response) {
        JsonData jsonData = new JsonData();
        jsonData.putAll(response);
        return jsonData;
    }

    public int getIntValue(String key, int def) {
        // containsKey alone is not enough, since a key mapped to null would otherwise reach the
        // parent getter instead of returning def.
        if (containsKey(key) && get(key) != null) {
            return super.getIntValue(key);
        }
        return def;
    }

    public float getFloatValue(String key, float def) {
        if (containsKey(key) && get(key) != null) {
            return super.getFloatValue(key);
        }
        return def;
    }

    public String getString(String key, String def) {
        if (containsKey(key) && get(key) != null) {
            return super.getString(key);
        }
        return def;
    }
}
