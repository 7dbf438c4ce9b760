/*
 * Writes every debug message under the single TALTEVEL tag, which the tests filter by.
 */
package com.taltevel.helper.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "TALTEVEL";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
