/*
 * Unity host activity that publishes itself through a static field, starts crash reporting and
 * keeps the window in immersive full screen.
 */
package com.DalnoNo.AndroidPlugin;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.taltevel.helper.OKUnityPlayerActivity;
import com.tencent.bugly.crashreport.CrashReport;

public class QSMainActivity  extends OKUnityPlayerActivity{

    private static final String LOG_TAG = "QSMainActivity";
    public static QSMainActivity mainActivity;

    public void showToastTips(String params){
        Toast.makeText(this, params, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Speech uses mainActivity as its context, so a Speech must only be constructed after this
        // assignment has run.
        mainActivity = this;
        CrashReport.initCrashReport(this);//mBugly初始化
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 开启沉浸式全屏
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
}
