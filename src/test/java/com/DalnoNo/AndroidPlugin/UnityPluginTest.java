/*
 * Robolectric tests for the game activity and the static plugin helpers. Before each test the
 * launcher activity is built and taken through setup, and after each test it is destroyed.
 * Assertions read the Android shadows for toasts, alarms, started activities and permission
 * requests. They also read the log entries under the Unity tag, each written as object, method and
 * argument separated by spaces. The helpers act through UnityPlayer.currentActivity, so a test
 * that clears it sees them do nothing.
 */
package com.DalnoNo.AndroidPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechError;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<QSMainActivity> controller;
    private QSMainActivity activity;

    @Before
    public void launch() {
        // Checks that the manifest's launcher entry is QSMainActivity; if the launcher changes,
        // every test fails here first.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(QSMainActivity.class.getName(), launch.getComponent().getClassName());
        // setup drives create, start and resume, so the permission request and the first log
        // entries exist before any test body runs.
        controller = Robolectric.buildActivity(QSMainActivity.class, launch).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.destroy();
    }

    /**
     * Returns only the message text, in logging order, so tests can compare whole lists.
     */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void gameActivityStartsOnTheUnityPlayerWithTheChannelAndBugly() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity player must be the first child of the content frame.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, QSMainActivity.mainActivity);
        assertSame(activity, UnityPlayer.currentActivity);
        // 10086 is the request code the activity uses for READ_PHONE_STATE, and MainActivityTest
        // answers with the same code.
        assertEquals(10086, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The first CrashReport log entry must mention the BUGLY_APPID key.
        assertTrue(ShadowLog.getLogsForTag("CrashReport").get(0).msg.contains("BUGLY_APPID"));

        // Immersive flags are checked only after focus is gained. The mask comparison allows other
        // flags to be set as well.
        activity.onWindowFocusChanged(true);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(immersive, flags & immersive);

        QSMainActivity.mainActivity.showToastTips("tips");
        assertEquals("tips", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void restartSetsAnAlarmWithTheLaunchIntentAndEndsTheProcess() {
        long before = System.currentTimeMillis();
        // Restart with 500 must schedule the launch intent 500 ms ahead, and the window allows for
        // the time the call takes. For example, before=1000 accepts any trigger from 1500 up to
        // the current time plus 500.
        AndroidOSHelper.Restart(500);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 500 && alarm.triggerAtTime <= System.currentTimeMillis() + 500);
        assertEquals(QSMainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The helper both finishes the activity and kills its process; the shadow only records the
        // kill, so the test keeps running.
        assertTrue(activity.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withNoActivityTheHelpersDoNothing() {
        // With no current activity every helper returns at once: no alarm, no finish and no Unity
        // message. The queries give false, 0 and an empty IMEI instead of throwing.
        UnityPlayer.currentActivity = null;
        AndroidOSHelper.Restart(500);
        AndroidOSHelper.Share2MM("dfz");
        AndroidOSHelper.CheckResUpdate("GameRoot", "OnResUpdate");
        assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertFalse(activity.isFinishing());
        assertFalse(AndroidOSHelper.IsFinishDownload());
        assertEquals(0, AndroidOSHelper.GetTotalSize());
        assertEquals("", AndroidOSHelper.GetDeviceIMEI());
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void share2MMOffersScreenShotToTheWeChatTimeline() {
        AndroidOSHelper.Share2MM("my score");
        // The share goes out as a chooser wrapping an ACTION_SEND aimed at one fixed
        // timeline-share component, with the text in the Kdescription extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("my score", share.getStringExtra("Kdescription"));
        // The attached stream is the ScreenShot.png file in the app's external files directory, so
        // whatever file sits at that path is what gets shared.
        assertEquals("file:///storage/emulated/0/Android/data/com.taldatec.dfz/files/ScreenShot.png",
                ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString());
    }

    @Test
    public void downloadCallsAnswerFromASmallPackageMidDownload() {
        // Seeds the lebian preferences that the download helpers read: a small package, 40 of 100
        // downloaded, and update state 2.
        context.getSharedPreferences("lebian", Context.MODE_PRIVATE).edit().putBoolean("small_pkg", true)
                .putLong("dl_size", 40).putLong("total_size", 100).putInt("update_state", 2).commit();
        assertTrue(AndroidOSHelper.IsSmallPackage());
        assertFalse(AndroidOSHelper.IsFinishDownload());
        assertEquals(40, AndroidOSHelper.GetCurrentDownlaodSize());
        assertEquals(100, AndroidOSHelper.GetTotalSize());
        AndroidOSHelper.PopupDownloadTips();
        // With 40 of 100 done, the tip must mention 60, the part still to download.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("60"));
        AndroidOSHelper.CheckResUpdate("GameRoot", "OnResUpdate");
        AndroidOSHelper.CallUnityFunc("GameRoot", "OnMessage", "hello");
        // CheckResUpdate sends the stored update_state, here 2, and CallUnityFunc passes its three
        // arguments through in order.
        assertEquals(List.of("GameRoot OnResUpdate 2", "GameRoot OnMessage hello"), unityMessages());
    }

    @Test
    public void showToastIsLongOrShort() {
        // true selects a long toast and false a short one.
        AndroidOSHelper.ShowToast("long", true);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        AndroidOSHelper.ShowToast("short", false);
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void deviceIdsComeFromTheMachineAndThePhone() throws Exception {
        String serial = "";
        // Reads the Serial line of the host's /proc/cpuinfo. Where that line is missing, the
        // expected serial is empty, so the helper must then return an empty string.
        for (String line : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
            if (line.contains("Serial")) {
                serial = line.substring(line.indexOf(':') + 1).trim();
                break;
            }
        }
        assertEquals(serial, AndroidOSHelper.GetCPUSerial());

        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("860000000000001");
        assertEquals("860000000000001", AndroidOSHelper.GetDeviceIMEI());
        // Without the phone-state permission the IMEI comes back empty rather than as an
        // exception.
        shadowOf(phone).setReadPhoneStatePermission(false);
        assertEquals("", AndroidOSHelper.GetDeviceIMEI());
    }

    @Test
    public void speechEventsReachUnity() throws Exception {
        // The arguments are the app id, "0", the audio path, and the Unity object name that
        // receives the events.
        Speech speech = new Speech("app", "0", "/sdcard/a.wav", "Voice");
        // Start then Stop gives begin, end and result messages. Cancel after the second Start adds
        // nothing, so only four messages come before the listener's.
        speech.Start();
        speech.Stop();
        speech.Start();
        speech.Cancel();
        // The recognizer listener is a private field, so reflection fetches it to fire events by
        // hand.
        Field field = Speech.class.getDeclaredField("mRecoListener");
        field.setAccessible(true);
        RecognizerListener listener = (RecognizerListener) field.get(speech);
        listener.onVolumeChanged(7, new byte[0]);
        listener.onError(new SpeechError(10118, "no speech"));
        listener.onEvent(3, 0, 0, null);
        // Messages with no argument end in a space, and errors carry the description followed by
        // the code in brackets.
        assertEquals(List.of("Voice OnBeginOfSpeech ", "Voice OnEndOfSpeech ", "Voice OnResult ", "Voice OnBeginOfSpeech ",
                "Voice OnVolumeChanged 7", "Voice OnError no speech (10118)", "Voice OnEvent 3"), unityMessages());
    }
}
