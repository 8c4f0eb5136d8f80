/*
 * Drives the game's AppActivity under Robolectric, together with the SDK unit that LYSDKManager
 * hands out. System.out is teed into a buffer so that lines printed as "nativeCallback ..." can be
 * read back as the callbacks the game received. Before each test the static login and init flags
 * are cleared and a fresh activity is built. The tests then call the unit as the game script does
 * and check callbacks, dialogs, toasts, the roles the PlatformServer from TestSupport records, and
 * the static HTTP helpers against a local HttpServer.
 */
package com.valberio.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.belvanix.migamesdk.TestSupport;
import com.belvanix.migamesdk.init.InitActivity;
import com.belvanix.migamesdk.login.LoginViewDialogFrame;
import com.belvanix.migamesdk.utils.DeviceUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.unit.LYSDKUnit;
import com.ly.sdk.unit.LYSDKUnitVivo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

/** The game's side: AppActivity as the launcher, the permission flow and the SDK unit the game calls. */
@RunWith(RobolectricTestRunner.class)
public class GameSideTest {
    /**
     * The real console stream, kept so restore can put it back and the tee can still echo each
     * line to it.
     */
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PlatformServer server;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private LYSDKUnit unit;

    @Before
    public void launch() {
        // Only println(String) is overridden, so those lines reach both the buffer and the
        // console. The second argument true turns on autoflush.
        System.setOut(new PrintStream(printed, true) {
            @Override
            public void println(String line) {
                super.println(line);
                GameSideTest.this.out.println(line);
            }
        });
        // These statics outlive a test, so they are reset before the activity is built to keep one
        // test's login or init state out of the next test.
        LoginViewDialogFrame.isLoggingIn = false;
        PermissionUtil.jsInitDone = false;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        unit = LYSDKManager.getInstance().getSDKUnit();
    }

    @After
    public void restore() {
        System.setOut(out);
    }

    /** The callbacks the game's native side received, as the stand-in prints them. */
    private List<String> callbacks() {
        TestSupport.waitFor(() -> true, 0);
        List<String> lines = new ArrayList<>();
        // Only lines with the prefix are kept, and the prefix is stripped so callers compare from
        // "method=" on.
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith("nativeCallback ")) {
                lines.add(line.substring("nativeCallback ".length()));
            }
        }
        return lines;
    }

    private String waitCallback(String method) {
        // Polls for up to 20 s; the space after the method name keeps one method's name from
        // matching a longer one that starts with it.
        TestSupport.waitFor(() -> callbacks().stream().anyMatch(c -> c.startsWith("method=" + method + " ")), 20_000);
        // reduce((a, b) -> b) keeps the last match, so the newest callback for the method wins
        // over earlier ones.
        return callbacks().stream().filter(c -> c.startsWith("method=" + method + " ")).reduce((a, b) -> b).get();
    }

    @Test
    public void launcherPicksTheUnitAndAnswersReportsAndPaysTheGameGetsWrong() {
        assertTrue(unit instanceof LYSDKUnitVivo);
        assertEquals("official", AppActivity.channelName);
        assertEquals("192.168.1.20", AppActivity.intIP2StringIP(0x1401A8C0));
        assertFalse(unit.isLogined(""));
        // Pausing and resuming through the controller flips the static isInBackgroud flag both
        // ways.
        controller.pause();
        assertTrue(AppActivity.isInBackgroud);
        controller.resume();
        assertFalse(AppActivity.isInBackgroud);

        unit.doReport("");
        // The whole list is compared, so this channel-name answer to an empty report must be the
        // only callback so far; launch and isLogined produced none.
        assertEquals(Collections.singletonList("method=doGetChannelName ok=true code=0 msg=official"), callbacks());
        // A report action without a scene fails with code -999.
        unit.doReport("{\"action\":\"report\"}");
        assertEquals("method=doReport ok=false code=-999 msg=参数格式错误", waitCallback("doReport"));
        unit.doPay("{\"order\":\"o1\",\"amount\":600}");
        String pay = waitCallback("doPay");
        // Paying without a login comes back as a failed doPay with code -999 and a -1 somewhere in
        // the line.
        assertTrue(pay, pay.startsWith("method=doPay ok=false code=-999") && pay.contains("-1"));
    }

    @Test
    public void permissionsGrantedInitTheSdkThenTheGameLogsInReportsAndExits() {
        server = TestSupport.server();
        // reset clears what earlier tests sent to the shared server, so roles starts empty.
        server.reset();
        unit.doReport("{\"action\":\"doPermission\"}");
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so every requested
        // permission counts as granted.
        int[] granted = new int[asked.length];
        activity.onRequestPermissionsResult(7, asked, granted);
        // Robolectric only records the InitActivity intent, so the test builds that activity
        // itself; only after this does doPermission answer with code 1.
        Intent init = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), init.getComponent().getClassName());
        Robolectric.buildActivity(InitActivity.class, init).setup();
        assertEquals("method=doPermission ok=true code=1 msg=", waitCallback("doPermission"));

        unit.doLogin("");
        // The click is retried until the login dialog shows the visitor button.
        TestSupport.waitFor(() -> click("visitor_login_iv"), 20_000);
        String login = waitCallback("doLogin");
        // The login message must be JSON with ext2, a numeric platId and a non-empty session.
        assertTrue(login, login.matches("method=doLogin ok=true code=0 msg=\\{\"ext2\":\".*\",\"platId\":\"\\d+\",\"session\":\".+\"\\}"));

        unit.doReport("{\"action\":\"report\",\"scene\":\"createRole\",\"roleId\":\"r42\",\"userName\":\"鱼王\",\"lv\":\"3\"}");
        // The createRole report reaches the server asynchronously, hence the wait before reading
        // roles.
        TestSupport.waitFor(() -> !server.roles.isEmpty(), 20_000);
        assertTrue(server.roles.get(0).toString(), server.roles.get(0).toString().contains("r42"));

        unit.doLogout("");
        unit.doReport("{\"action\":\"report\",\"scene\":\"enterServer\",\"roleId\":\"r43\"}");
        // After logout the report is refused with a toast and never reaches the server, so roles
        // stays at one entry.
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        assertEquals(1, server.roles.size());

        unit.doExit();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定要退出游戏吗？", shadowOf(exit).getMessage().toString());
        // The negative button closes the dialog and leaves the activity running; the second doExit
        // is confirmed with the positive button, which finishes the activity.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> !exit.isShowing(), 5_000);
        assertFalse(activity.isFinishing());
        unit.doExit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(activity::isFinishing, 5_000);
    }

    /** Clicks the view with this id in the login dialog's current screen; false while it is not there. */
    private boolean click(String id) {
        // Only a LoginViewDialogFrame whose view exists is searched, and the target must be shown.
        // Returning false lets waitFor try again later.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof LoginViewDialogFrame && f.getView() != null) {
                View v = f.getView().findViewById(ResourceUtils.getResId(id, "id"));
                if (v != null && v.isShown()) {
                    v.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aDeniedPermissionShowsTheSettingsDialog() {
        unit.doReport("{\"action\":\"doPermission\"}");
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // Only the first result is a denial and the rest stay 0 (granted). One denial is enough to
        // bring up the settings dialog and withhold the doPermission callback.
        results[0] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(7, asked, results);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("已禁用权限，请手动授予", shadowOf(dialog).getMessage().toString());
        assertFalse(callbacks().stream().anyMatch(c -> c.startsWith("method=doPermission")));
    }

    @Test
    public void deviceIdsWithoutThePhonePermissionAnswerEmpty() {
        // With the phone-state permission withheld from the TelephonyManager shadow, both id types
        // answer "" and the IMEI map has no imei1 key.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        assertEquals("", AppActivity.getDeviceUniqueIdByType(1));
        assertEquals("", AppActivity.getDeviceUniqueIdByType(5));
        assertFalse(DeviceUtils.getImeiMap().containsKey("imei1"));
    }

    @Test
    public void theGamesHttpHelpersSendTheirGet() throws Exception {
        // Synchronized because the server's handler thread adds to the list while the test thread
        // reads it.
        List<String> queries = Collections.synchronizedList(new ArrayList<String>());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            queries.add(ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        http.start();
        try {
            // The URL ends in "?" and each helper appends its query, so the handler sees type,
            // roleId and the device key.
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/game?";
            AppActivity.doRegister(url, "r1");
            AppActivity.doLogin(url, "r2");
            AppActivity.doPay(url, "r3");
            // The helpers' requests arrive asynchronously, so the test waits for all three. It
            // checks with contains, so their order does not matter.
            TestSupport.waitFor(() -> queries.size() == 3, 20_000);
            String key = AppActivity.getDeviceUniqueId();
            assertTrue(queries.contains("type=register&roleId=r1&key=" + key));
            assertTrue(queries.contains("type=login&roleId=r2&key=" + key));
            assertTrue(queries.contains("type=pay&roleId=r3&key=" + key));
        } finally {
            http.stop(0);
        }
    }
}
