// Stand-in for the Unity engine's player (the engine is not rebuilt here): a plain view that
// makes its activity the current one and writes each message sent to Unity to Android's log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    /**
     * Unity would call the named method on the named GameObject with the string, but this stub
     * delivers nothing.
     */
    public static void UnitySendMessage(String objectName, String methodName, String param) {
        Log.i("Unity", objectName + " " + methodName + " " + param);
    }
}
