/*
 * Robolectric tests of the channel's MainActivity driving PluginInterface through its views. Each
 * test opens the activity with setup, answers the READ_PHONE_STATE request where needed, and taps
 * views by id. It then checks log entries: LK_Platform for listener results, TALTEVEL for role
 * calls, and GuestChannelSdk and EratingServer for what reached the SDK and the local server. The
 * SDK's paid flag is static, so the test that sets it resets it in finally.
 */
package com.taltevel.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.taldatec.dfz.R;
import com.taltevel.helper.Listener;
import com.taltevel.helper.PluginInterface;
import com.taltevel.helper.utils.Helper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import local.channel.GuestChannelSdk;
import local.erating.EratingServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * For tests that need init finished before any tap.
     */
    private void openAndAnswer(boolean allow) {
        open();
        answer(allow);
    }

    private void answer(boolean allow) {
        if (allow) {
            // The grant comes first, so any permission check the activity makes agrees with the
            // result it is handed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        // 10086 must match the code the activity requested with, as the first test asserts.
        activity.onRequestPermissionsResult(10086, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @After
    public void close() {
        // Null when a test already destroyed the activity itself, which avoids a second destroy.
        if (controller != null) {
            controller.destroy();
        }
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * A prefix match, because the logged results carry object text after the event name.
     */
    private static boolean logged(String tag, String prefix) {
        return logs(tag).stream().anyMatch(m -> m.startsWith(prefix));
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void openingAsksThePermissionAndInitialisesOnceAllowed() {
        open();
        // Init waits for the permission answer, so nothing is reported before it.
        assertEquals(10086, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(logged("LK_Platform", "onInitSuccess"));
        answer(true);
        // The appId is the SDK's init data, here the app's package name.
        assertTrue(logged("LK_Platform", "onInitSuccess: InitInfo{appId=com.taldatec.dfz}"));
    }

    @Test
    public void deniedPermissionShowsTheToastAndDoesNotInitialise() {
        openAndAnswer(false);
        assertEquals("获取权限失败，无法进行初始化", ShadowToast.getTextOfLatestToast());
        // The prefix onInit covers both success and failure, so neither outcome may be logged.
        assertFalse(logged("LK_Platform", "onInit"));
    }

    @Test
    public void initAfterTheChannelIsReadyReportsAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        open();
        // With the permission granted beforehand, no request is made and init finishes during
        // setup.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(logged("LK_Platform", "onInitSuccess"));
    }

    @Test
    public void loginKeepsTheUserIdThatEnterGameSendsInOrder() {
        openAndAnswer(true);
        tap(R.id.login);
        tap(R.id.enterGame);
        List<String> sent = logs("TALTEVEL");
        // Keeps only the role-call lines, which start with their method name, and drops other
        // TALTEVEL entries.
        sent.removeIf(m -> !m.startsWith("TALTEVEL"));
        // One enterGame tap makes three role calls in order, create role, enter game and update
        // level, each carrying the uid that login produced.
        assertEquals(3, sent.size());
        assertTrue(sent.get(0).startsWith("TALTEVELCreateRole: CreateRoleParams{gameId=1111111, userId=" + GuestChannelSdk.getUid() + ","));
        assertTrue(sent.get(1).startsWith("TALTEVELEnterGame: EnterGameParams{gameId=1111111, userId=" + GuestChannelSdk.getUid() + ","));
        assertTrue(sent.get(2).startsWith("TALTEVELUpdateLevel: RoleUpdateParams{roleId=12,"));
        assertTrue(GuestChannelSdk.getUid() != null);
    }

    @Test
    public void payGoesToTheServerTheManifestNamesAndFailsUnpaid() {
        openAndAnswer(true);
        tap(R.id.pay);
        // The paid flag is off by default, so the first pay fails with data starting unpaid:, and
        // the last LK_Platform entry shows the notice going to the java server.
        assertTrue(logged("LK_Platform", "onPayFailed: unpaid: "));
        assertTrue(logs("LK_Platform").get(logs("LK_Platform").size() - 1).endsWith("notice to the java server"));

        // Changes the manifest meta-data in place so that the next pay sends its notice to the php
        // server.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("TALTEVEL_SERVERS", "php");
        GuestChannelSdk.setPaid(true);
        // finally resets the static flag even if the tap throws, so later tests see an unpaid SDK.
        try {
            tap(R.id.pay);
        } finally {
            GuestChannelSdk.setPaid(false);
        }
        assertTrue(logs("GuestChannelSdk").stream().anyMatch(m -> m.endsWith("notice to the php server")));
        assertTrue(logged("LK_Platform", "onPaySuccess: PayInfo{orderId="));
    }

    @Test
    public void exitStaysOrLeavesAsTheDialogIsAnswered() {
        openAndAnswer(true);
        tap(R.id.exit);
        // A negative answer reaches onExitCancel once the posted work has been idled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(logged("LK_Platform", "onExitCancel"));

        // A one-element array lets the anonymous listener record that it was called.
        final boolean[] left = {false};
        PluginInterface.getInstance().TALTEVELExit(activity, new Listener.ExitListener() {
            @Override
            public void onExitSuccess() {
                left[0] = true;
            }

            @Override
            public void onExitCancel() {
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(left[0]);
    }

    @Test
    public void logoutSucceeds() {
        openAndAnswer(true);
        tap(R.id.logout);
        assertTrue(logged("LK_Platform", "onLogoutSuccess"));
    }

    @Test
    public void theActivityLifeReachesTheChannel() {
        open();
        // setup already resumed once, so this sequence yields the five entries below, and stop
        // adds no GuestChannelSdk entry.
        controller.pause().resume().pause().stop().destroy();
        controller = null;
        assertEquals(List.of("onResume", "onPause", "onResume", "onPause", "onDestroy"), logs("GuestChannelSdk"));
    }

    @Test
    public void firstWriteXmlPostsTheRequestAndReadsTheReply() throws Exception {
        openAndAnswer(true);
        EratingServer server = new EratingServer(Uri.parse(Helper.getMeteDataByKey(activity, "ERATING_URL")).getPort());
        try {
            // FirstWriteXml returns null at once and the reply is logged later. The loop polls up
            // to 100 times every 100 ms, about ten seconds, for the result_code line.
            assertNull(activity.FirstWriteXml("179", "16382099", "token"));
            for (int i = 0; i < 100 && !logged("TALTEVEL", "result_code = "); i++) {
                Thread.sleep(100);
            }
        } finally {
            // Stopped in finally so the server shuts down even when polling throws.
            server.stop();
        }
        // The server's first log entry records the method, the X-ClientType header and the content
        // type of the request.
        String request = logs("EratingServer").get(0);
        assertTrue(request.startsWith("request POST X-ClientType=2 Content-Type=text/xml; charset=UTF-8"));
        assertTrue(request.contains("<command_id>10003802</command_id>\n\t<game_id>179</game_id>\n\t<gateway_id>179999</gateway_id>"));
        // The inner data is XML-escaped inside the data element, so its tags appear as &lt; and
        // &gt;.
        assertTrue(request.contains("<data>&lt;GWID&gt;179999&lt;GameID&gt;179&lt;UN&gt;$userId$&lt;Token&gt;"));
        // The reply's user_name and result_code are logged under the TALTEVEL tag.
        assertTrue(logged("TALTEVEL", "user_name = $userId$"));
        assertTrue(logged("TALTEVEL", "result_code = 1"));
    }
}
