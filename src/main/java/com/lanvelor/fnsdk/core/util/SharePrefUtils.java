/*
 * Reads and writes one boolean in a named private preferences file. A missing key yields
 * defaultValue, and apply makes a write visible to later reads at once while it is saved in the
 * background.
 */
package com.lanvelor.fnsdk.core.util;

import android.content.Context;

/**
 * 读写 SharedPreferences 中的参数，prefsName 为文件名，私有模式。
 */
public class SharePrefUtils {

    public static boolean getBooleanParam(Context context, String prefsName, String key, boolean defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setBooleanParam(Context context, String prefsName, String key, boolean value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
