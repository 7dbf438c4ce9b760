/*
 * Makes a UnityPlayer on this activity during onCreate and shows it as the whole content view.
 */
package com.taldatec.dfz;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the engine: the UnityPlayer made on this activity is its content view.
 */
public class UnityPlayerNativeActivity extends Activity {
    /**
     * Protected so subclasses can reach the player after onCreate has run; it stays null before
     * then.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
