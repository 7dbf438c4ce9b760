/*
 * Extends the Unity activity so the channel sees the same lifecycle. Every override runs the
 * superclass step first, then passes the same arguments to the shared PluginInterface instance.
 */
package com.taltevel.helper;

import android.content.Intent;
import android.os.Bundle;

import com.taldatec.dfz.UnityPlayerActivity;

/**
 * The game's Unity activity, with every lifecycle, activity-result and permission callback passed
 * on to PluginInterface.
 */
public class OKUnityPlayerActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the Unity player already exists when the channel hears
        // that the activity was created.
        PluginInterface.getInstance().onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginInterface.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginInterface.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginInterface.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginInterface.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on unchanged, including those for request codes this activity did not
        // start itself.
        PluginInterface.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PluginInterface.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
