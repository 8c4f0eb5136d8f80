/*
 * Robolectric tests that log in as a guest on a host activity and then drive the float ball. They
 * cover its visibility while the login or pay dialog is open, the user-centre sidebar and the
 * bridge URLs its WebView intercepts, showing the hidden ball again by shaking, the red dot, the
 * test-environment label and the exit dialog. Screens are found by polling the host's fragment
 * manager through TestSupport.waitFor, and a tap on the ball is a drag that ends where it started.
 * Much of the SDK state is static, so startLoggedIn resets flags and tearDown removes every ball,
 * listener and dialog.
 */
package com.belvanix.migamesdk.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belvanix.migamesdk.TestSupport;
import com.belvanix.migamesdk.bean.cp.LoginInfo;
import com.belvanix.migamesdk.bean.cp.PaymentInfo;
import com.belvanix.migamesdk.bean.cp.RoleInfo;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.init.InitActivity;
import com.belvanix.migamesdk.login.LoginViewDialogFrame;
import com.belvanix.migamesdk.login.first.FirstLoginFragment;
import com.belvanix.migamesdk.login.phone.bind.BindPhoneFragment;
import com.belvanix.migamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.belvanix.migamesdk.login.wyaccount.UserAgreementFragment;
import com.belvanix.migamesdk.login.wyaccount.changepwd.ChangePwdFragment;
import com.belvanix.migamesdk.pay.PayDialogFrame;
import com.belvanix.migamesdk.pay.local.LocalPayFragment;
import com.belvanix.migamesdk.result.IResult;
import com.belvanix.migamesdk.utils.DeviceUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.ly.sdk.util.LYSDKUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.PlatformServer;

/** Float ball, user-centre sidebar and its bridge URLs, red dot, test-environment ball and exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    /**
     * The PlatformServer instance, reset for each login so earlier tests leave no accounts or
     * run-environment setting behind.
     */
    private PlatformServer server;
    private Activity host;
    /**
     * Every LoginInfo the login callback delivered; startLoggedIn waits for exactly one.
     */
    private final List<LoginInfo> logins = new ArrayList<>();

    /** Inits the SDK, comes back to the game activity (as after InitActivity finishes) and logs in as a guest. */
    private void startLoggedIn(String runEnv) {
        // FloatBallManager is a singleton, so a ball from an earlier test is destroyed before the
        // new login.
        FloatBallManager.getInstance().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Static flags carry over between tests in one JVM, so they are set back to a clean start
        // here.
        InitActivity.canShowFloatBall = true;
        LoginViewDialogFrame.isLoggingIn = false;
        server = TestSupport.server();
        server.reset();
        // The run environment the server reports at init; "test" is what makes the
        // test-environment label appear.
        server.setRunEnv(runEnv);
        host = TestSupport.initSdk();
        // Resumes the host as it would be after InitActivity finishes, since the ball attaches to
        // the resumed game activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(host);
        BelvaNix.login(host, new IResult<LoginInfo>() {
            public void onSuccess(LoginInfo info) {
                logins.add(info);
            }

            public void onFail(String error) {
            }
        });
        view(screen(LoginViewDialogFrame.class, FirstLoginFragment.class), "visitor_login_iv").performClick();
        // The login callback arrives before the user-agreement screen, so the agree button is
        // pressed only after that.
        TestSupport.waitFor(() -> logins.size() == 1, 15_000);
        view(screen(LoginViewDialogFrame.class, UserAgreementFragment.class), "agree_btn").performClick();
        // isLoggingIn turns false once the login dialog closes, which is when the ball can show.
        TestSupport.waitFor(() -> !LoginViewDialogFrame.isLoggingIn, 15_000);
    }

    @After
    public void tearDown() {
        // Undoes everything a test may have opened, in this order: ball view, login dialog state,
        // shake listener, web popup, float ball, then test-environment ball.
        FloatingMagnetView.removeBall();
        BelvaNixHandler.onLoginDialogDismissed();
        BelvaNixHandler.stopShakeListener();
        BelvaNixHandler.closeWebDialog(true);
        BelvaNixHandler.destroyFloatBall();
        BelvaNixHandler.destroyTestEnvBall();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int id(String name) {
        return ResourceUtils.getResId(name, "id");
    }

    private static View view(Fragment f, String id) {
        return f.getView().findViewById(id(id));
    }

    /** Waits until the dialog of that class shows that screen, and returns the screen. */
    private Fragment screen(Class<? extends Fragment> dialog, Class<? extends Fragment> screen) {
        // A one-item array lets the lambda store the screen it found.
        Fragment[] top = new Fragment[1];
        TestSupport.waitFor(() -> {
            for (Fragment f : host.getFragmentManager().getFragments()) {
                // Only an added dialog counts, and a later match replaces an earlier one.
                if (dialog.isInstance(f) && f.isAdded()) {
                    top[0] = f.getChildFragmentManager().findFragmentById(id("content_fl"));
                }
            }
            // Also waits for the fragment's view, because the tests read child views from it right
            // away.
            return screen.isInstance(top[0]) && top[0].getView() != null;
        }, 15_000);
        return top[0];
    }

    private FloatingMagnetView ball() {
        // The ball is added as a direct child of the activity's content frame.
        ViewGroup content = host.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingMagnetView) {
                return (FloatingMagnetView) content.getChildAt(i);
            }
        }
        return null;
    }

    private FloatBallSidebarFrameLayout sidebar() {
        for (Fragment f : host.getFragmentManager().getFragments()) {
            if (f instanceof FloatBallSidebarFrameLayout && f.isAdded()) {
                return (FloatBallSidebarFrameLayout) f;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the ball from where it is to x (or taps it when x is its current centre) and lets it snap. */
    private void dragBallTo(float x) {
        View menu = ball().findViewById(id("float_menu_main_ll"));
        float fromX = menu.getX() + menu.getWidth() / 2f;
        // y stays the same across all three events, so only the horizontal position changes.
        float y = menu.getY() + menu.getHeight() / 2f + 200;
        touch(menu, MotionEvent.ACTION_DOWN, fromX, y);
        // With x equal to fromX, the move goes nowhere and the gesture is a tap.
        touch(menu, MotionEvent.ACTION_MOVE, x, y);
        touch(menu, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the last alert dialog (its click is delivered through the main looper). */
    private static void press(int button) {
        // getLatestAlertDialog is the dialog opened last, for example the confirmation from
        // CustomDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String str(String name) {
        return ResourceUtils.getString(ResourceUtils.getResId(name, "string"));
    }

    private WebView openUserCentre() {
        View menu = ball().findViewById(id("float_menu_main_ll"));
        // Dragging to the menu's own centre is a tap, which opens the user centre.
        dragBallTo(menu.getX() + menu.getWidth() / 2f);
        TestSupport.waitFor(() -> sidebar() != null && sidebar().getView() != null, 15_000);
        return (WebView) view(sidebar(), "float_ball_wv");
    }

    @Test
    public void ballShowsAfterLoginAndHidesWhileLoginOrPayDialogIsOpen() {
        startLoggedIn("prod");
        assertEquals(View.VISIBLE, ball().getVisibility());

        PaymentInfo info = new PaymentInfo();
        // nanoTime gives each run a new bill number, so the server never sees a repeated order.
        info.setCpBillNo("B" + System.nanoTime());
        info.setOrderAmount("600");
        info.setSubject("60钻石");
        info.setServerId("s1");
        info.setRoleId("r1");
        // No pay callback is given; the test only looks at the ball.
        BelvaNix.pay(host, info, null);
        Fragment pay = screen(PayDialogFrame.class, LocalPayFragment.class);
        // The ball is GONE while the pay screen is up and comes back once its close button ends
        // payment.
        assertEquals(View.GONE, ball().getVisibility());
        view(pay, "close_pay_iv").performClick();
        TestSupport.waitFor(() -> ball().getVisibility() == View.VISIBLE, 15_000);

        BelvaNix.switchAccount();
        screen(LoginViewDialogFrame.class, SwitchLoggedinAccountFragment.class);
        // Opening the switch-account screen also hides the ball.
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void tapOpensSignedUserCentreWhoseBridgeUrlsOpenBindPhoneAndChangePassword() throws Exception {
        startLoggedIn("prod");
        WebView web = openUserCentre();
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is the server's uc page with merchant_id set to the manifest app id and token
        // set to the login token, followed by a sign parameter whose value is not checked.
        assertTrue(url, url.startsWith(server.url("uc") + "?merchant_id=" + LYSDKUtil.parseSDKAppId(host) + "&token=" + AppConfig.userToken + "&sign="));
        // Fetches the page over real HTTP to prove it carries the bind-phone bridge URL the
        // sidebar will intercept.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains(str("bind_phone_url")));
        }
        // The ball stays hidden while the sidebar is open.
        assertEquals(View.GONE, ball().getVisibility());

        // Returning true means the client took the URL itself instead of loading it, and it opens
        // the bind-phone screen in the login dialog.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, str("bind_phone_url")));
        Fragment bind = screen(LoginViewDialogFrame.class, BindPhoneFragment.class);
        // The drawer is hidden while a login-dialog screen covers it and is shown again once that
        // screen closes.
        assertEquals(View.GONE, view(sidebar(), "drawer_layout").getVisibility());
        view(bind, "close_bing_phone_iv").performClick();
        TestSupport.waitFor(() -> !LoginViewDialogFrame.isLoggingIn, 15_000);
        assertEquals(View.VISIBLE, view(sidebar(), "drawer_layout").getVisibility());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, str("change_password_url")));
        Fragment changePwd = screen(LoginViewDialogFrame.class, ChangePwdFragment.class);
        assertEquals(View.GONE, view(sidebar(), "drawer_layout").getVisibility());
        view(changePwd, "close_change_pwd_iv").performClick();
        TestSupport.waitFor(() -> !LoginViewDialogFrame.isLoggingIn, 15_000);
        assertEquals(View.VISIBLE, view(sidebar(), "drawer_layout").getVisibility());
    }

    @Test
    public void switchAccountBridgeUrlAsksThenOpensTheSwitchAccountScreen() {
        startLoggedIn("prod");
        WebView web = openUserCentre();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, str("switch_account_url")));
        // The switch-account URL first asks for confirmation; the positive button goes ahead.
        press(DialogInterface.BUTTON_POSITIVE);
        screen(LoginViewDialogFrame.class, SwitchLoggedinAccountFragment.class);
        // The sidebar is gone once the switch-account screen opens.
        assertEquals(null, sidebar());
    }

    @Test
    public void ballHiddenFromUserCentreComesBackOnShake() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before login, so the shake listener started after login can
        // find it.
        shadowOf(sensors).addSensor(accelerometer);
        startLoggedIn("prod");
        openUserCentre();
        view(sidebar(), "float_ball_display_iv").performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, sidebar());
        // After confirming, the sidebar is closed and the ball is hidden rather than removed, so a
        // shake can show it again.
        assertEquals(View.GONE, ball().getVisibility());

        // An x of 2 is too small to count as a shake and leaves the ball hidden, while an x of 25
        // brings it back.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{2, 9.8f, 1}).build());
        assertEquals(View.GONE, ball().getVisibility());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 9.8f, 1}).build());
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void shakeTipCloseHidesTheUserCentreAndTheNextTapOpensItAgain() {
        startLoggedIn("prod");
        openUserCentre();
        FloatBallSidebarFrameLayout closed = sidebar();
        // Closing the shake tip hides the sidebar at once while the ball stays visible.
        view(closed, "ly_shark_show_close_iv").performClick();
        assertEquals(View.VISIBLE, ball().getVisibility());
        // Runs one second of looper time so work posted by the close has finished before the next
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        openUserCentre();
        // The next tap must open a new sidebar instance with its drawer visible.
        TestSupport.waitFor(() -> sidebar() != closed && sidebar() != null && sidebar().getView() != null, 15_000);
        assertEquals(View.VISIBLE, view(sidebar(), "drawer_layout").getVisibility());
    }

    @Test
    public void webDialogBridgeUrlOpensThePageInAPopupThatHidesTheBall() throws Exception {
        startLoggedIn("prod");
        WebView web = openUserCentre();
        String page = server.url("notice");
        // Asks the bridge to open the page in a 300 by 200 popup that closes on a tap outside; the
        // page URL is URL-encoded as a parameter.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, str("wy_click_close_web_view")
                + "?action=open&width=300&height=200&shade_close=1&url=" + URLEncoder.encode(page, "UTF-8")));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof WebDialog && popup.isShowing());
        // The popup's WebView is the first child of its content frame.
        WebView popupWeb = (WebView) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page, shadowOf(popupWeb).getLastLoadedUrl());
        // Opening the popup closes the sidebar and hides the ball until the close action.
        assertEquals(null, sidebar());
        assertEquals(View.GONE, ball().getVisibility());
        // The close action on the popup's own WebView dismisses it and shows the ball again.
        assertTrue(shadowOf(popupWeb).getWebViewClient().shouldOverrideUrlLoading(popupWeb, str("wy_click_close_web_view") + "?action=close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void redDotFollowsFloatBallNotificationOnEitherSide() {
        startLoggedIn("prod");
        View left = ball().findViewById(id("wy_read_left_view"));
        View right = ball().findViewById(id("wy_read_right_view"));
        BelvaNix.floatBallNotification("show");
        // The ball starts at the left edge, so "show" lights the dot on its right side.
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.INVISIBLE, left.getVisibility());

        // After the ball snaps to the right edge, the dot moves to its left side and the right one
        // is no longer visible.
        dragBallTo(DeviceUtils.getScreenWidth() - 5);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertFalse(right.getVisibility() == View.VISIBLE);
        BelvaNix.floatBallNotification("hide");
        assertEquals(View.INVISIBLE, left.getVisibility());

        dragBallTo(5);
        // "show_once" lights the dot until the next user-centre open, which clears it.
        BelvaNix.floatBallNotification("show_once");
        assertEquals(View.VISIBLE, right.getVisibility());
        openUserCentre();
        assertEquals(View.INVISIBLE, right.getVisibility());
    }

    @Test
    public void testEnvironmentBallShowsTheReportedRole() {
        startLoggedIn("test");
        RoleInfo role = new RoleInfo();
        role.setGameServerId("s1");
        role.setRoleId("1001");
        role.setRoleName("Knight");
        role.setRoleLev("30");
        role.setUid(logins.get(0).getUid());
        // Emptied so the test can wait for commitRoleInfo's server reply, which sets shareTitle
        // again.
        AppConfig.shareTitle = "";
        BelvaNix.commitRoleInfo(role);
        TestSupport.waitFor(() -> !AppConfig.shareTitle.isEmpty(), 15_000);
        // Resuming the host lets the test-environment ball pick up the reported role.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(host);
        ViewGroup content = host.findViewById(android.R.id.content);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) content.getChildAt(i)).getText().toString());
            }
        }
        // The label must be the only TextView in the content frame, with the fixed first line
        // followed by the role's name, id and level.
        assertEquals(List.of("测试环境\nname:Knight; id:1001; Lev:30"), texts);
    }

    @Test
    public void exitConfirmCallsTheGamesListener() {
        // No init or login is needed, because exit only shows the confirmation dialog.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int[] exits = new int[1];
        BelvaNix.exit(game, () -> exits[0]++);
        // Cancel must not call the listener; only the positive button calls it, and only once.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, exits[0]);
        BelvaNix.exit(game, () -> exits[0]++);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, exits[0]);
    }
}
