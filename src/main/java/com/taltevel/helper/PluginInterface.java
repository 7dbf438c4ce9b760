/*
 * Adapts the SDK's BaseInterface calls to PlatformState: one lazily created instance forwards
 * login, logout, exit, init, pay and lifecycle callbacks to PlatformState.getInstance(). onCreate
 * must run first, since it stores the Activity that the permission callback later needs and starts
 * the READ_PHONE_STATE check. When that permission must be requested, onRequestPermissionsResult
 * finishes the same initialisation that onCreate otherwise runs directly. Pay picks one of two
 * PlatformState pay paths from a manifest meta-data value.
 */
package com.taltevel.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.taltevel.channel.PlatformState;
import com.taltevel.helper.base.BaseInterface;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.utils.Helper;
import com.taltevel.helper.utils.Logger;

public class PluginInterface extends BaseInterface {
    /**
     * Activity from the latest onCreate; onRequestPermissionsResult uses it because that callback
     * receives no Activity.
     */
    private Activity mActivity;
    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private PluginInterface() {
    }

    public static final PluginInterface getInstance() {
        return PluginInterfaceHolder.INSTANCE;
    }

    /**
     * The JVM initialises this holder class, and so INSTANCE, on the first getInstance call, and
     * class initialisation is thread-safe.
     */
    private static final class PluginInterfaceHolder {
        private static final PluginInterface INSTANCE = new PluginInterface();
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Logger.d("onCreate....");
        mActivity = activity;
        try {
            // Both branches end in the same PlatformState.baiduInit call; if the permission is
            // missing, the call waits until onRequestPermissionsResult sees a grant for request
            // code 10086.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        10086);
            } else {
                PlatformState.getInstance().baiduInit(activity);
            }
        } catch (Exception e){
            // Exceptions are only printed, so onCreate still returns even if neither the request
            // nor the init ran.
            e.printStackTrace();
        }

    }

    @Override
    public void TALTEVELExit(Activity context, Listener.ExitListener exitListener) {
        PlatformState.getInstance().exit(context, exitListener);
    }

    @Override
    public void TALTEVELLogin(Activity context, LoginParams loginParams, Listener.LoginListener loginListener) {
        // loginParams is not passed on; PlatformState.login receives only the Activity and
        // listener.
        PlatformState.getInstance().login(context, loginListener);
    }

    @Override
    public void TALTEVELLogout(Activity context, String extr, Listener.LogoutListener logoutListener) {
        // extr is likewise not forwarded.
        PlatformState.getInstance().logout(context, logoutListener);
    }

    /**
     * Starts as "java"; each TALTEVELPay call overwrites it with the TALTEVEL_SERVERS meta-data
     * read through the given context.
     */
    private String servers = "java";
    @Override
    protected void onInit(Activity context, InitParams initParams, Listener.InitListener initListener) {
        PlatformState.getInstance().init(context, initListener);
    }

    @Override
    public void TALTEVELPay(Activity context, PayParams payParams, Listener.PayListener payListener) {
        servers = Helper.getMeteDataByKey(context,"TALTEVEL_SERVERS");
        Logger.d("context:"+context);
        Logger.d("productName:"+payParams.getProductName());
        Logger.d("productId:"+payParams.getProductId());
        Logger.d("amount="+payParams.getAmount());
        Logger.d("servers:"+servers);
        // Only the exact, case-sensitive "php" selects payWithPhp; any other value, such as "java"
        // or "PHP", goes to payWithJava with the same six pay arguments.
        if(servers.equals("php")){
            PlatformState.getInstance().payWithPhp(context,
                    payParams.getProductName(),
                    payParams.getProductId(),
                    payParams.getAttach(),
                    payParams.getAmount(),
                    payParams.getGoodsNum(),
                    payListener);
        }else{
            PlatformState.getInstance().payWithJava(context,
                    payParams.getProductName(),
                    payParams.getProductId(),
                    payParams.getAttach(),
                    payParams.getAmount(),
                    payParams.getGoodsNum(),
                    payListener);
        }

    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        PlatformState.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        PlatformState.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        PlatformState.getInstance().onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        PlatformState.getInstance().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.d("onRequestPermissionsResult=" + requestCode);
        switch (requestCode){
            // Matches the request code sent in onCreate; other request codes do nothing here.
            case 10086:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // permission was granted
                    Logger.d("权限申请成功");
                    // Runs the deferred initialisation with the Activity saved in onCreate.
                    PlatformState.getInstance().baiduInit(mActivity);
                }else{
                    // On denial, or on a cancelled request with empty arrays, only a short toast
                    // says initialisation cannot proceed; no init is attempted.
                    Toast.makeText(mActivity,"获取权限失败，无法进行初始化",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
