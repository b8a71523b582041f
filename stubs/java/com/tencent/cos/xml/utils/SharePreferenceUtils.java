// Small working replacement of the Tencent COS SDK's preference helper for this project: string
// values kept in the application's SharedPreferences (file "cos_xml_preferences").
package com.tencent.cos.xml.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

    private final SharedPreferences preferences;

    private SharePreferenceUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("cos_xml_preferences", Context.MODE_PRIVATE);
    }

    public static SharePreferenceUtils instance(Context context) {
        return new SharePreferenceUtils(context);
    }

    /** The value stored under key, or null if none. */
    public String getValue(String key) {
        return preferences.getString(key, null);
    }

    public void updateValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
