/*
 * Drives the SDK's login dialog the way a player would, through a LoginDriver that is built fresh
 * for each test and closed after it. The driver taps views by their id names, types into fields,
 * waits for a screen by its fragment class, and reads and sets server state (SMS codes, phone
 * bindings, reachability, prompt flags) through d.server. The helpers walk the screens that lead
 * to the account form or the recovery screen. The tests then cover back navigation, a failed SMS
 * send, the bind-phone, real-name and SMS-recovery flow, and a password change. Each click targets
 * the screen just awaited, so every waitFor has to pass before the next step.
 */
package com.belvanix.migamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.belvanix.migamesdk.TestSupport;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.login.first.FirstLoginFragment;
import com.belvanix.migamesdk.login.phone.bind.AskBindPhoneFragment;
import com.belvanix.migamesdk.login.phone.bind.BindPhoneFragment;
import com.belvanix.migamesdk.login.phone.recover.RecoverPwdFragment;
import com.belvanix.migamesdk.login.realname.RealNameFragment;
import com.belvanix.migamesdk.login.second.other.OtherLoginMethodFragment;
import com.belvanix.migamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.belvanix.migamesdk.login.wyaccount.UserAgreementFragment;
import com.belvanix.migamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.belvanix.migamesdk.login.wyaccount.changepwd.ChangePwdFragment;
import com.belvanix.migamesdk.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bind phone, real name, change password and recover password by SMS, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginSecurityTest {
    /**
     * Holds the driver for the current test; setUp replaces it before every test.
     */
    private LoginDriver d;

    @Before
    public void setUp() {
        d = new LoginDriver();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passes or fails, so each driver is closed before the
        // next setUp builds another.
        d.close();
    }

    /**
     * Reaches the account and password form from the switch-account screen. It is used only after
     * a finished login, because it expects switchAccount to show SwitchLoggedinAccountFragment.
     */
    private void openAccountFormFromSwitchScreen() {
        BelvaNix.switchAccount();
        d.waitFor(SwitchLoggedinAccountFragment.class);
        d.click("other_account_tv");
        d.waitFor(FirstLoginFragment.class);
        d.click("have_account_login_tv");
        d.waitFor(WyAccountRegisterOrLoginFragment.class);
    }

    /**
     * The phone number must be typed before the code is requested. The code is then typed only
     * once the server has issued one for that number.
     */
    private void sendAndEnterCode(String phone) {
        d.type("phone_num_et", phone);
        d.click("get_verification_code_btn");
        // smsCode stays null until the server has produced a code for this phone, so this polls
        // for up to 15 s instead of reading it at once.
        TestSupport.waitFor(() -> d.server.smsCode(phone) != null, 15_000);
        d.type("verification_code_et", d.server.smsCode(phone));
    }

    /**
     * Starts a new login and walks from the first-login screen, through the account form and the
     * other-methods screen, to the recovery screen. forget_pwd_tv is tapped twice because a view
     * with that id name sits on two successive screens.
     */
    private void openRecoverPwdFromFirstLogin() {
        d.login();
        d.waitFor(FirstLoginFragment.class);
        d.click("have_account_login_tv");
        d.waitFor(WyAccountRegisterOrLoginFragment.class);
        d.click("forget_pwd_tv");
        d.waitFor(OtherLoginMethodFragment.class);
        d.click("forget_pwd_tv");
        d.waitFor(RecoverPwdFragment.class);
    }

    @Test
    public void backOnTheRecoveryScreenReturnsToTheLoginMethods() {
        openRecoverPwdFromFirstLogin();
        // The back key goes to the dialog's own Dialog as a down press and then an up press, so a
        // full key press arrives whichever of the two actions the screen reacts to.
        d.dialog().getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dialog().getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        d.waitFor(OtherLoginMethodFragment.class);
    }

    @Test
    public void recoveryCodeThatCannotBeSentSaysSo() {
        openRecoverPwdFromFirstLogin();
        // The server becomes unreachable only once the recovery screen is up. The screens before
        // it load normally, and only the send-code request meets the outage.
        d.server.setReachable(false);
        d.type("phone_num_et", "13900000001");
        d.click("get_verification_code_btn");
        // Passes only when the latest toast equals this literal failure text.
        TestSupport.waitFor(() -> "验证码发送失败".equals(d.toast()), 15_000);
    }

    @Test
    public void bindPhoneThenRealNameThenRecoverPasswordBySms() {
        // Both flags make the server ask for a phone and a real name after registration, which is
        // why AskBindPhoneFragment and then RealNameFragment appear below.
        d.server.askPhone = true;
        d.server.askRealName = true;
        String name = LoginAccountTest.newName();
        // Builds an 11-digit number from "139" and the last eight digits of nanoTime, zero-padded.
        // For example, a remainder of 42 gives 13900000042.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100_000_000L);
        d.register(name, "secret1");
        d.waitFor(AskBindPhoneFragment.class);
        d.click("bind_phone_btn");
        d.waitFor(BindPhoneFragment.class);
        sendAndEnterCode(phone);
        d.click("finish_btn");
        d.waitFor(RealNameFragment.class);
        // Checks on the server that the binding was stored under this account before the real-name
        // step goes on.
        assertEquals(phone, d.server.phoneOf(name));

        d.type("wy_real_name_et", "张三");
        // This 14-character number is refused. The toast must match the app's own resource text,
        // and the real-name screen stays on top. The 18-character number below is accepted.
        d.type("wy_real_id_card_et", "11010519491231");
        d.click("finish_btn");
        assertEquals(ResourceUtils.getString(ResourceUtils.getResId("please_enter_the_correct_id_card_number", "string")), d.toast());
        assertTrue(d.top() instanceof RealNameFragment);
        d.type("wy_real_id_card_et", "11010519491231002X");
        d.click("finish_btn");
        d.waitFor(UserAgreementFragment.class);
        d.click("agree_btn");
        d.waitClosed();

        // Second half of the test: the same account logs in again from the switch screen and
        // resets its password by SMS to the phone bound above.
        openAccountFormFromSwitchScreen();
        d.click("forget_pwd_tv");
        d.waitFor(OtherLoginMethodFragment.class);
        d.click("forget_pwd_tv");
        d.waitFor(RecoverPwdFragment.class);
        sendAndEnterCode(phone);
        d.type("pwd_et", "newpass1");
        d.click("finish_btn");
        // Success shows as return_login_btn becoming visible, with the recovered account's name in
        // wy_account_tv.
        TestSupport.waitFor(() -> d.view("return_login_btn").getVisibility() == View.VISIBLE, 15_000);
        assertEquals(name, d.text("wy_account_tv"));
        d.click("return_login_btn");
        d.waitFor(WyAccountRegisterOrLoginFragment.class);
        // The login form comes back already filled with the recovered account name, so only the
        // new password is typed.
        assertEquals(name, d.text("account_et"));
        d.type("pwd_et", "newpass1");
        d.click("finish_btn");
        // Two logins in all: the registration and the login with the new password.
        d.waitLogins(2);
        d.waitClosed();
    }

    @Test
    public void changePasswordThenLoginWithTheNewOne() {
        String name = LoginAccountTest.newName();
        d.register(name, "secret1");
        d.waitFor(UserAgreementFragment.class);
        d.click("agree_btn");
        d.waitClosed();
        BelvaNixHandler.showChangePassword();
        d.waitFor(ChangePwdFragment.class);
        assertEquals(name, d.text("wy_account_tv"));
        d.type("wy_old_pwd_tv", "secret1");
        d.type("wy_new_pwd_tv", "newpass2");
        d.click("finish_btn");
        // the SDK logs the player out and reopens the login as a switch of account
        d.waitFor(SwitchLoggedinAccountFragment.class);
        d.click("other_account_tv");
        d.waitFor(FirstLoginFragment.class);
        d.click("have_account_login_tv");
        d.waitFor(WyAccountRegisterOrLoginFragment.class);
        d.type("account_et", name);
        d.type("pwd_et", "newpass2");
        d.click("finish_btn");
        // Two logins again: the registration and the login with the password that was changed.
        d.waitLogins(2);
        d.waitClosed();
    }
}
