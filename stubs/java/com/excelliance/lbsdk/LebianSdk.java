// Stand-in for the small-package resource download service (not served, and no download server
// here). It answers from the download's record in the app's own SharedPreferences "lebian":
// small_pkg, dl_size, total_size and update_state. With nothing recorded it is a whole package
// with nothing left to load.
package com.excelliance.lbsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class LebianSdk {

    private static SharedPreferences record(Context context) {
        return context.getSharedPreferences("lebian", Context.MODE_PRIVATE);
    }

    public static boolean isSmallPkg(Context context) {
        return record(context).getBoolean("small_pkg", false);
    }

    public static long getCurrentDlSize(Context context) {
        return record(context).getLong("dl_size", 0);
    }

    public static long getTotalSize(Context context) {
        return record(context).getLong("total_size", 0);
    }

    public static boolean isDownloadFinished(Context context) {
        return getCurrentDlSize(context) >= getTotalSize(context);
    }

    public static void showDownloadRemainingRes(Context context) {
        long left = getTotalSize(context) - getCurrentDlSize(context);
        Toast.makeText(context, "Resources left to download: " + left + " bytes", Toast.LENGTH_LONG).show();
    }

    public static void queryUpdate(Context context, IQueryUpdateCallback callback, Object extra) {
        callback.onUpdateResult(record(context).getInt("update_state", 0));
    }
}
