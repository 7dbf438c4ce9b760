/*
 * The base a channel extends. The abstract methods cover login, logout, exit and pay, and each
 * reports through the matching Listener interface. Init goes through the fixed public
 * TALTEVELInit, which delegates to onInit, so a subclass overrides the hook rather than the entry
 * point.
 */
package com.taltevel.helper.base;

import android.app.Activity;
import android.content.Intent;

import com.taltevel.helper.Listener;
import com.taltevel.helper.modle.CreateRoleParams;
import com.taltevel.helper.modle.EnterGameParams;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.modle.RoleUpdateParams;
import com.taltevel.helper.utils.Logger;

/**
 * What a channel implements. The lifecycle hooks do nothing unless a channel overrides them, and
 * the role calls are only logged: this channel takes no role data.
 */
public abstract class BaseInterface {

    public void TALTEVELInit(Activity context, InitParams initParams, Listener.InitListener initListener) {
        onInit(context, initParams, initListener);
    }

    protected abstract void onInit(Activity context, InitParams initParams, Listener.InitListener initListener);

    public abstract void TALTEVELLogin(Activity context, LoginParams loginParams, Listener.LoginListener loginListener);

    public abstract void TALTEVELLogout(Activity context, String extr, Listener.LogoutListener logoutListener);

    public abstract void TALTEVELExit(Activity context, Listener.ExitListener exitListener);

    public abstract void TALTEVELPay(Activity context, PayParams payParams, Listener.PayListener payListener);

    /**
     * Each role call logs its parameter's toString under the TALTEVEL tag, prefixed with the
     * method name. MainActivityTest filters on that prefix and checks the order, so renaming these
     * messages breaks it.
     */
    public void TALTEVELCreateRole(CreateRoleParams createRoleParams) {
        Logger.d("TALTEVELCreateRole: " + createRoleParams);
    }

    public void TALTEVELEnterGame(EnterGameParams enterGameParams) {
        Logger.d("TALTEVELEnterGame: " + enterGameParams);
    }

    public void TALTEVELUpdateLevel(RoleUpdateParams roleUpdateParams) {
        Logger.d("TALTEVELUpdateLevel: " + roleUpdateParams);
    }

    /**
     * The lifecycle and result hooks are empty, so a channel that overrides none of them does
     * nothing on these events.
     */
    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
