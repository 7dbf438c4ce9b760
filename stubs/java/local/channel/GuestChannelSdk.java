// Stand-in for the channel's sign-in and billing SDK (a service, not rebuilt here). Sign-in signs
// one local guest account in, with an id kept in the app's own SharedPreferences and a new token
// each time. Billing answers unpaid unless a test's own call to setPaid says otherwise. Exit asks
// in a dialog: Leave or Stay. The activity's life is only logged.
package local.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Keeps the uid, token and paid flag in static fields shared by every caller in the process.
 * getUid and getToken give null until login runs, and logout clears only the token, so the stored
 * uid stays. Each pay call makes a fresh random order id and returns it on success, or the whole
 * order text on failure.
 */
public class GuestChannelSdk {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 1;
    public static final int FAILED = 2;
    private static final String TAG = "GuestChannelSdk";

    public interface Callback {
        void onResult(int code, String data);
    }

    private static boolean paid;
    private static String uid;
    private static String token;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void init(Activity activity, Callback callback) {
        callback.onResult(SUCCESS, activity.getPackageName());
    }

    public static void login(Activity activity, Callback callback) {
        SharedPreferences account = activity.getSharedPreferences("guest_channel", Activity.MODE_PRIVATE);
        uid = account.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            account.edit().putString("uid", uid).apply();
        }
        token = UUID.randomUUID().toString();
        callback.onResult(SUCCESS, uid);
    }

    public static String getUid() {
        return uid;
    }

    public static String getToken() {
        return token;
    }

    public static void logout(Activity activity) {
        token = null;
    }

    public static void exit(Activity activity, final Callback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Leave the game?")
                .setCancelable(false)
                .setPositiveButton("Leave", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(SUCCESS, null);
                    }
                })
                .setNegativeButton("Stay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(CANCEL, null);
                    }
                })
                .show();
    }

    public static void pay(Activity activity, String productName, String productId, String amount, String goodsNum,
                           String attach, String notifyServer, Callback callback) {
        String orderId = UUID.randomUUID().toString();
        String order = "order " + orderId + " for " + goodsNum + " x " + productName + " (" + productId
                + "), amount " + amount + ", attach " + attach + ", notice to the " + notifyServer + " server";
        Log.i(TAG, order);
        if (paid) {
            callback.onResult(SUCCESS, orderId);
        } else {
            callback.onResult(FAILED, "unpaid: " + order);
        }
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop() {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
