/*
 * Connects the channel SDK to the game's listeners. Each call forwards to a static GuestChannelSdk
 * method with a callback that maps the SDK's result code onto one listener method: SUCCESS first,
 * then CANCEL, and anything else as a failure carrying the SDK's data string. Initialisation is
 * the one path that keeps state. The SDK's answer and the game's listener can arrive in either
 * order, so both are stored and reportInit fires once both are present. A single shared instance
 * holds that state, and onDestroy clears it so the next activity starts fresh.
 */
package com.taltevel.channel;

import android.app.Activity;

import com.taltevel.helper.Listener;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;

import local.channel.GuestChannelSdk;

/**
 * The channel's state: PluginInterface's calls handed to the channel's sign-in and billing SDK,
 * and its answers handed back to the game's listeners.
 */
public class PlatformState {
    /**
     * Built eagerly, and the constructor is private, so every caller goes through getInstance and
     * sees the same init fields.
     */
    private static final PlatformState INSTANCE = new PlatformState();

    /**
     * Set by two separate calls, the SDK callback and init; reportInit reads all three.
     */
    private Listener.InitListener mInitListener;
    private InitInfo mInitInfo;
    private String mInitError;

    private PlatformState() {
    }

    public static PlatformState getInstance() {
        return INSTANCE;
    }

    /**
     * Initialises the channel's SDK; a listener given to init hears the outcome at once if it is
     * already there, else when init is called.
     */
    public void baiduInit(Activity activity) {
        // The SDK may answer before or after init registers a listener, and storing the result
        // here lets reportInit deliver it whichever comes first.
        GuestChannelSdk.init(activity, new GuestChannelSdk.Callback() {
            @Override
            public void onResult(int code, String data) {
                // On success the data string becomes the InitInfo's appId; on any other code it is
                // kept as the error text.
                if (code == GuestChannelSdk.SUCCESS) {
                    mInitInfo = new InitInfo(data);
                } else {
                    mInitError = data;
                }
                reportInit();
            }
        });
    }

    /**
     * For example, if the SDK succeeded while the activity was starting, this call finds mInitInfo
     * set and calls onInitSuccess at once; otherwise the listener waits for the SDK callback.
     * Calling init again reports a stored result to the new listener.
     */
    public void init(Activity activity, Listener.InitListener initListener) {
        mInitListener = initListener;
        reportInit();
    }

    /**
     * Nothing is reported until both a listener and a result exist; if both fields were ever set,
     * the stored InitInfo wins over the stored error.
     */
    private void reportInit() {
        if (mInitListener == null) {
            return;
        }
        if (mInitInfo != null) {
            mInitListener.onInitSuccess(mInitInfo);
        } else if (mInitError != null) {
            mInitListener.onInitFailed(mInitError);
        }
    }

    public void login(Activity activity, final Listener.LoginListener loginListener) {
        GuestChannelSdk.login(activity, new GuestChannelSdk.Callback() {
            @Override
            public void onResult(int code, String data) {
                if (code == GuestChannelSdk.SUCCESS) {
                    // The AuthInfo is built from the SDK's getUid and getToken, not from the
                    // callback's data string.
                    loginListener.onLoginSuccess(new AuthInfo(GuestChannelSdk.getUid(), GuestChannelSdk.getToken()));
                } else if (code == GuestChannelSdk.CANCEL) {
                    loginListener.onLoginCancel();
                } else {
                    loginListener.onloginFailed(data);
                }
            }
        });
    }

    /**
     * Reports success right after asking the SDK to log out, without waiting for any answer from
     * the SDK.
     */
    public void logout(Activity activity, Listener.LogoutListener logoutListener) {
        GuestChannelSdk.logout(activity);
        logoutListener.onLogoutSuccess();
    }

    public void exit(Activity activity, final Listener.ExitListener exitListener) {
        GuestChannelSdk.exit(activity, new GuestChannelSdk.Callback() {
            @Override
            public void onResult(int code, String data) {
                // Every code other than SUCCESS, failures included, is reported as onExitCancel.
                if (code == GuestChannelSdk.SUCCESS) {
                    exitListener.onExitSuccess();
                } else {
                    exitListener.onExitCancel();
                }
            }
        });
    }

    /**
     * The two pay entry points differ only in the server name they pass on to pay.
     */
    public void payWithPhp(Activity activity, String productName, String productId, String attach,
                           String amount, String goodsNum, Listener.PayListener payListener) {
        pay(activity, "php", productName, productId, attach, amount, goodsNum, payListener);
    }

    public void payWithJava(Activity activity, String productName, String productId, String attach,
                            String amount, String goodsNum, Listener.PayListener payListener) {
        pay(activity, "java", productName, productId, attach, amount, goodsNum, payListener);
    }

    /**
     * server names the game server that the channel sends the order's payment notice to.
     */
    private void pay(Activity activity, String server, String productName, final String productId, String attach,
                     final String amount, String goodsNum, final Listener.PayListener payListener) {
        // The SDK takes amount, goodsNum and attach in a different order from this method's
        // parameters, so keep this argument order in step when either signature changes.
        GuestChannelSdk.pay(activity, productName, productId, amount, goodsNum, attach, server,
                new GuestChannelSdk.Callback() {
                    @Override
                    public void onResult(int code, String data) {
                        if (code == GuestChannelSdk.SUCCESS) {
                            // The callback's data is taken as the order id. productId and amount
                            // echo the request, which is why they are final for the inner
                            // callback.
                            payListener.onPaySuccess(new PayInfo(data, productId, amount));
                        } else if (code == GuestChannelSdk.CANCEL) {
                            payListener.onPayCancel();
                        } else {
                            payListener.onPayFailed(data);
                        }
                    }
                });
    }

    public void onResume(Activity activity) {
        GuestChannelSdk.onResume(activity);
    }

    public void onPause(Activity activity) {
        GuestChannelSdk.onPause(activity);
    }

    public void onStop() {
        GuestChannelSdk.onStop();
    }

    /**
     * The channel's SDK ends with the activity, so a later activity initialises it anew.
     */
    public void onDestroy() {
        // Clearing the init fields stops a stale listener from hearing the next activity's init,
        // and makes a new init wait for a fresh SDK answer.
        GuestChannelSdk.onDestroy();
        mInitListener = null;
        mInitInfo = null;
        mInitError = null;
    }
}
