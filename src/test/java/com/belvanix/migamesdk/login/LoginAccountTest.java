/*
 * Login flows driven through LoginDriver: guest, register, wrong and right password, auto login
 * when the token reply is bad or the server is down, switch account, the phone-again screen's two
 * modes, and a WeChat code. Each test gets a fresh driver in setUp, which resets the server and
 * any leftover dialog and initialises the SDK. close in tearDown restores reachability and
 * dismisses the dialog. newName gives each registration its own name, and agree dismisses the user
 * agreement screen shown after a first login.
 */
package com.belvanix.migamesdk.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavio.huaby.wxapi.WXEntryActivity;
import com.belvanix.migamesdk.TestSupport;
import com.belvanix.migamesdk.bean.cp.LoginInfo;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.login.first.FirstLoginFragment;
import com.belvanix.migamesdk.login.phone.again.PhoneLoginAgainFragment;
import com.belvanix.migamesdk.login.phone.again.PhoneLoginAgainListener;
import com.belvanix.migamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.belvanix.migamesdk.login.visitor.VisitorRegisterFragment;
import com.belvanix.migamesdk.login.wyaccount.UserAgreementFragment;
import com.belvanix.migamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.view.LoggingInDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Guest, account, auto, switch-account and WeChat login through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest {
    private LoginDriver d;

    @Before
    public void setUp() {
        d = new LoginDriver();
    }

    @After
    public void tearDown() {
        d.close();
    }

    static String newName() {
        // Keeps the last nine digits of nanoTime; for example, 12345678901234 gives "u678901234".
        return "u" + System.nanoTime() % 1_000_000_000L;
    }

    private void agree() {
        // The agreement screen follows a first login, and agreeing closes the dialog.
        d.waitFor(UserAgreementFragment.class);
        d.click("agree_btn");
        d.waitClosed();
    }

    private void openAccountFormFromSwitchScreen() {
        // The path to the account form goes from the switch screen to other account, then the
        // first-login screen, then have account.
        BelvaNix.switchAccount();
        d.waitFor(SwitchLoggedinAccountFragment.class);
        d.click("other_account_tv");
        d.waitFor(FirstLoginFragment.class);
        d.click("have_account_login_tv");
        d.waitFor(WyAccountRegisterOrLoginFragment.class);
    }

    @Test
    public void guestLoginShowsNewAccountThenNextLoginIsAutomatic() {
        d.login();
        d.waitFor(FirstLoginFragment.class);
        d.click("visitor_login_iv");
        d.waitFor(VisitorRegisterFragment.class);
        // The guest password appears only after the server answers, so this polls until the field
        // is filled.
        TestSupport.waitFor(() -> !d.text("pwd_tv").isEmpty(), 15_000);
        String name = d.text("account_tv");
        assertTrue(name.startsWith("guest"));
        d.waitLogins(1);
        LoginInfo guest = d.logins.get(0);
        assertFalse(guest.getUid().isEmpty());
        assertFalse(guest.getToken().isEmpty());
        agree();
        // Agreeing stores wy_user_privacy_is_show, which starts false as the register test checks.
        assertTrue(SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false));

        // The second login goes through LoggingInDialog, which shows the stored guest name and
        // ends with the same uid, with no screen touched.
        d.login();
        LoggingInDialog loggingIn = (LoggingInDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof LoggingInDialog).findFirst().get();
        assertEquals(name, ((TextView) loggingIn.findViewById(ResourceUtils.getResId("logging_in_account_tv", "id"))).getText().toString());
        d.waitLogins(2);
        assertEquals(guest.getUid(), d.logins.get(1).getUid());
        d.waitClosed();
    }

    @Test
    public void autoLoginReplyWithoutStatusOpensTheLoginScreen() throws Exception {
        d.register(newName(), "secret1");
        agree();
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", ex -> {
            // Content length 2 matches the two bytes of "{}", a reply with no status field.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        bare.start();
        try {
            // Only token login is sent to the bare server, so the stored account's auto login gets
            // the empty reply.
            AppConfig.urlTokenLogin = "http://127.0.0.1:" + bare.getAddress().getPort() + "/api/login_token";
            d.login();
            d.waitFor(FirstLoginFragment.class);
            assertEquals("登录失败，请检查网络", d.toast());
            // Still one login, from the registration; the failed auto login added none.
            assertEquals(1, d.logins.size());
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void autoLoginWithTheServerUnreachableOpensTheLoginScreen() {
        d.register(newName(), "secret1");
        agree();
        // close in tearDown makes the server reachable again.
        d.server.setReachable(false);
        d.login();
        d.waitFor(FirstLoginFragment.class);
        assertEquals("登录失败，请检查网络", d.toast());
    }

    @Test
    public void phoneLoginAgainHandsOnTheModeAndWhatWasTyped() {
        d.login();
        d.waitFor(FirstLoginFragment.class);
        List<Object[]> clicks = new ArrayList<>();
        // The screen is built directly with a phone number argument. Its presenter is a proxy that
        // records the arguments of each onLoginClick and returns null for every call.
        PhoneLoginAgainFragment screen = new PhoneLoginAgainFragment();
        Bundle args = new Bundle();
        args.putString(ResourceUtils.getString(ResourceUtils.getResId("key_phone_num", "string")), "13900000001");
        screen.setArguments(args);
        screen.setPresenter((PhoneLoginAgainListener) Proxy.newProxyInstance(PhoneLoginAgainListener.class.getClassLoader(),
                new Class<?>[]{PhoneLoginAgainListener.class}, (proxy, method, a) -> {
                    if (method.getName().equals("onLoginClick")) {
                        clicks.add(a);
                    }
                    return null;
                }));
        // Placed in the open dialog's content frame so the driver's view lookups find it.
        FragmentUtils.replaceFragment(d.dialog().getChildFragmentManager(), screen, ResourceUtils.getResId("content_fl", "id"));
        d.waitFor(PhoneLoginAgainFragment.class);

        d.click("verification_code_login_tv");
        // Code mode shows the code field and hides the password field.
        assertEquals(View.VISIBLE, d.view("enter_verification_code_ll").getVisibility());
        assertEquals(View.GONE, d.view("enter_pwd_ll").getVisibility());
        d.type("verification_code_et", "123456");
        d.click("login_btn");
        d.click("pwd_login_tv");
        d.type("pwd_et", "secret1");
        d.click("login_btn");
        // The first argument is false in code mode and true in password mode, followed by the text
        // typed.
        assertArrayEquals(new Object[]{false, "123456"}, clicks.get(0));
        assertArrayEquals(new Object[]{true, "secret1"}, clicks.get(1));
    }

    @Test
    public void registerThenWrongPasswordIsRefusedAndRightOneLogsIn() {
        String name = newName();
        assertFalse(SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false));
        d.register(name, "secret1");
        String uid = d.logins.get(0).getUid();
        agree();
        assertTrue(SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false));

        openAccountFormFromSwitchScreen();
        d.type("account_et", name);
        d.type("pwd_et", "wrong99");
        d.click("finish_btn");
        // The refusal toast arrives after the server reply, so it is polled. No login is added and
        // the form stays on top.
        TestSupport.waitFor(() -> "用户名或密码错误".equals(d.toast()), 15_000);
        assertEquals(1, d.logins.size());
        assertTrue(d.top() instanceof WyAccountRegisterOrLoginFragment);

        // Retyping the right password in the same form logs in to the uid from registration.
        d.type("pwd_et", "secret1");
        d.click("finish_btn");
        d.waitLogins(2);
        assertEquals(uid, d.logins.get(1).getUid());
        d.waitClosed();
    }

    @Test
    public void switchAccountLogsInWithTheChosenStoredAccount() {
        String name = newName();
        d.register(name, "secret1");
        String uid = d.logins.get(0).getUid();
        agree();
        // Logging in as a guest through the switch screen leaves two stored accounts: the
        // registered one and the guest.
        BelvaNix.switchAccount();
        d.waitFor(SwitchLoggedinAccountFragment.class);
        d.click("other_account_tv");
        d.waitFor(FirstLoginFragment.class);
        d.click("visitor_login_iv");
        d.waitLogins(2);
        d.waitClosed();

        BelvaNix.switchAccount();
        d.waitFor(SwitchLoggedinAccountFragment.class);
        // The switch screen shows the current account, the guest.
        assertTrue(d.text("account_tv").startsWith("guest"));
        LinearLayout list = (LinearLayout) d.view("account_list_ll");
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Clicks the row whose text is the registered name, then enters the game; the third
            // login must carry that account's uid.
            if (((TextView) row).getText().toString().equals(name)) {
                row.performClick();
            }
        }
        d.click("enter_game_btn");
        d.waitLogins(3);
        assertEquals(uid, d.logins.get(2).getUid());
        d.waitClosed();
    }

    @Test
    public void weChatCodeFromWxEntryActivityLogsIn() {
        d.login();
        d.waitFor(FirstLoginFragment.class);
        d.click("wy_wx_login_iv");
        // No WeChat client is installed in the test environment, so the click only shows this
        // toast.
        assertEquals("您的设备未安装微信客户端", d.toast());

        // WeChat answers the authorisation request the login screen would have sent.
        WXEntryActivity.loginPending = true;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code" + System.nanoTime();
        // Handing a successful response with a fresh code to WXEntryActivity makes it finish.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        wx.onResp(resp);
        assertTrue(wx.isFinishing());

        // The code is picked up when the game activity resumes, and the login that follows gives a
        // unionid starting with wx_.
        d.game.pause().resume();
        d.waitLogins(1);
        assertTrue(d.logins.get(0).getUnionid().startsWith("wx_"));
        agree();
    }
}
