/*
 * Drives the app by hand inside Robolectric and prints what happens instead of asserting. game
 * launches whatever activity the manifest names as launcher, answers its permission request, calls
 * each helper once, and prints the results and toasts. testScreen opens the channel's
 * MainActivity, clicks its views in the order given by -Dtaps, and answers any dialog that
 * appears.
 */
package com.taldatec.dfz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Button;

import com.DalnoNo.AndroidPlugin.AndroidOSHelper;
import com.DalnoNo.AndroidPlugin.QSMainActivity;
import com.DalnoNo.AndroidPlugin.Speech;
import com.taltevel.channel.MainActivity;
import com.taltevel.helper.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import local.erating.EratingServer;

/**
 * The start: Android's part (Robolectric stands in for it) and the user's, with Android's log
 * printed. Not a test: mvn -q test -Dtest=Start#game, or -Dtest=Start#testScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Answers the activity's permission request as the user does: allow, or deny with -Ddeny. */
    private static void answerPermission(Activity activity, boolean allow) {
        // A missing request means the permission was already granted or never asked, so there is
        // nothing to answer.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        if (allow) {
            // Also granting in the application shadow makes later permission checks agree with the
            // result handed to the activity.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // One result per requested permission, all the same, because the user answers the whole
        // request at once.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        System.out.println("permission " + String.join(",", request.requestedPermissions) + ": " + (allow ? "allowed" : "denied"));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static void printToast() {
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void game() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is looked up from the launch intent, so a new launcher in the manifest needs
        // no change here.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        answerPermission(activity, true);
        // Immersive flags are applied when focus arrives, as UnityPluginTest checks, so focus is
        // given here by hand.
        activity.onWindowFocusChanged(true);

        System.out.println("IsFinishDownload: " + AndroidOSHelper.IsFinishDownload());
        System.out.println("IsSmallPackage: " + AndroidOSHelper.IsSmallPackage());
        System.out.println("GetCurrentDownlaodSize: " + AndroidOSHelper.GetCurrentDownlaodSize());
        System.out.println("GetTotalSize: " + AndroidOSHelper.GetTotalSize());
        AndroidOSHelper.PopupDownloadTips();
        printToast();
        AndroidOSHelper.CheckResUpdate("GameRoot", "OnResUpdate");
        AndroidOSHelper.CallUnityFunc("GameRoot", "OnMessage", "hello");
        AndroidOSHelper.ShowToast("hello from ShowToast", true);
        printToast();
        System.out.println("GetCPUSerial: " + AndroidOSHelper.GetCPUSerial());
        System.out.println("GetDeviceIMEI: " + AndroidOSHelper.GetDeviceIMEI());
        AndroidOSHelper.Share2MM("dfz");
        // Share2MM starts a chooser instead of showing anything, so the started intent is what
        // gets printed.
        System.out.println("Share2MM started: " + shadowOf(activity).getNextStartedActivity());

        Speech speech = new Speech("app-id", "1", "/sdcard/iat.wav", "SpeechRoot");
        speech.Start();
        speech.Stop();

        QSMainActivity.mainActivity.showToastTips("tips from showToastTips");
        printToast();

        // Restart finishes the activity and schedules the alarm; the shadow only records the
        // process kill, so printing still runs afterwards.
        AndroidOSHelper.Restart(500);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        System.out.println("Restart: alarm at " + shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs()
                + ", finishing " + activity.isFinishing());
    }

    @Test
    public void testScreen() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Allowed unless -Ddeny is set. A denial shows a toast and skips initialising, and
        // printToast prints that toast.
        answerPermission(activity, System.getProperty("deny") == null);
        printToast();
        EratingServer erating = null;
        // Each tap name other than erating must be a view id in the activity's layout, resolved
        // through getIdentifier.
        for (String tap : System.getProperty("taps", "login,pay,enterGame,logout,exit").split(",")) {
            System.out.println("tap " + tap);
            // erating is not a view. It starts one local EratingServer, on the port of the
            // ERATING_URL meta-data, and then calls FirstWriteXml.
            if (tap.equals("erating")) {
                if (erating == null) {
                    erating = new EratingServer(Uri.parse(Helper.getMeteDataByKey(activity, "ERATING_URL")).getPort());
                }
                System.out.println("FirstWriteXml returned " + activity.FirstWriteXml("179", "16382099", "token"));
                // The reply is logged after FirstWriteXml has returned, so the loop waits two
                // seconds for it before the next tap.
                Thread.sleep(2000);
                continue;
            }
            activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // getLatestAlertDialog can still return an earlier dialog, so only one that is showing
            // gets answered.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getMessage());
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // The positive button is pressed only when its label equals the -Dexit value,
                // ignoring case, with stay as the default; any other label sends the press to the
                // negative button.
                if (!button.getText().toString().equalsIgnoreCase(System.getProperty("exit", "stay"))) {
                    button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                }
                System.out.println("press " + button.getText());
                button.performClick();
                // Runs the work the click posted to the main looper, such as the exit listener's
                // callback, before the next tap.
                ShadowLooper.idleMainLooper();
            }
        }
        // Stopped only if an erating tap started it.
        if (erating != null) {
            erating.stop();
        }
    }
}
