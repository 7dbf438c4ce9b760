/*
 * Reads string values from the app's manifest meta-data.
 */
package com.taltevel.helper.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Helper {

    /**
     * The manifest meta-data value under key, or null when the key is missing.
     */
    public static String getMeteDataByKey(Context context, String key) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException for the app's own package is also reported as null rather
            // than thrown.
            return null;
        }
    }
}
