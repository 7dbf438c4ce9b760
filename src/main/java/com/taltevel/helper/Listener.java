/*
 * Groups the callback interfaces a channel answers through, one per operation. The channel calls
 * one method per result, except that the init listener also carries account-switch and logout
 * events.
 */
package com.taltevel.helper;

import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;

/**
 * The listeners a game hands to PluginInterface.
 */
public interface Listener {

    interface InitListener {
        void onSwitchAccountSuccess(AuthInfo authInfo);

        void onSwitchAccountFailed(String error);

        void onLogoutSuccess();

        void onInitSuccess(InitInfo initInfo);

        void onInitFailed(String error);
    }

    interface LoginListener {
        void onLoginSuccess(AuthInfo login);

        void onLoginCancel();

        /**
         * Spelled with a lower-case l, so implementations must use this exact name.
         */
        void onloginFailed(String error);
    }

    interface PayListener {
        void onPaySuccess(PayInfo payInfo);

        void onPayCancel();

        void onPayFailed(String error);
    }

    interface ExitListener {
        void onExitSuccess();

        void onExitCancel();
    }

    interface LogoutListener {
        void onLogoutSuccess();
    }
}
