/*
 * Plays one login session as a player would. The constructor resets the server and the login
 * dialog singleton, initialises the SDK, and builds a game activity as host. login calls
 * BelvaNix.login with a callback that appends each LoginInfo to logins. View lookups go through
 * the screen on top of the dialog's content_fl frame. click and login run the main looper until
 * idle so work posted by the UI finishes before the next step, and every wait polls for up to 15
 * s.
 */
package com.belvanix.migamesdk.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvanix.migamesdk.TestSupport;
import com.belvanix.migamesdk.bean.cp.LoginInfo;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.result.IResult;
import com.belvanix.migamesdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.PlatformServer;

/** Drives the login dialog of an initialised SDK as a player does: find views, type, click. */
class LoginDriver {
    final PlatformServer server = TestSupport.server();
    /**
     * Successes in the order received; onFail adds nothing.
     */
    final List<LoginInfo> logins = new ArrayList<>();
    /** The game's activity, which opens the login. */
    final ActivityController<Activity> game;
    final Activity host;

    LoginDriver() {
        server.reset();
        // a dialog left open by an earlier failed test must not be reused
        LoginViewDialogFrame.isLoggingIn = false;
        // The static instance is cleared so the next login builds a new dialog.
        ReflectionHelpers.setStaticField(LoginViewDialogFrame.class, "instance", null);
        TestSupport.initSdk();
        game = Robolectric.buildActivity(Activity.class).setup();
        host = game.get();
    }

    void login() {
        BelvaNix.login(host, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                logins.add(result);
            }

            @Override
            public void onFail(String error) {
            }
        });
        // Runs the posted main-thread work so the dialog is in the fragment manager before the
        // caller looks for it.
        idle();
    }

    LoginViewDialogFrame dialog() {
        // Returns null once the dialog is gone, which is what waitClosed checks.
        for (Fragment f : host.getFragmentManager().getFragments()) {
            if (f instanceof LoginViewDialogFrame) {
                return (LoginViewDialogFrame) f;
            }
        }
        return null;
    }

    /** The screen shown last in the dialog. */
    Fragment top() {
        // Screens live in the dialog's child fragment manager, not the host's.
        return dialog().getChildFragmentManager().findFragmentById(ResourceUtils.getResId("content_fl", "id"));
    }

    void waitFor(Class<? extends Fragment> screen) {
        // Also waits for the screen's view, because view reads from top().getView().
        TestSupport.waitFor(() -> dialog() != null && screen.isInstance(top()) && top().getView() != null, 15_000);
    }

    void waitLogins(int count) {
        TestSupport.waitFor(() -> logins.size() >= count, 15_000);
    }

    void waitClosed() {
        // Both the dialog and the logging-in flag must be cleared.
        TestSupport.waitFor(() -> dialog() == null && !LoginViewDialogFrame.isLoggingIn, 15_000);
    }

    View view(String id) {
        // The id name is turned into a resource id at run time.
        return top().getView().findViewById(ResourceUtils.getResId(id, "id"));
    }

    String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void click(String id) {
        view(id).performClick();
        // Runs what the click posted so the next step sees its result.
        idle();
    }

    /** Leaves the server reachable and no login dialog open for the tests that follow. */
    void close() {
        server.setReachable(true);
        // Clears any login dialog still open so the next test starts without one.
        BelvaNixHandler.onLoginDialogDismissed();
        idle();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the register form from the first-login screen, registers and waits for the game's callback. */
    void register(String name, String pwd) {
        login();
        waitFor(com.belvanix.migamesdk.login.first.FirstLoginFragment.class);
        click("wk_account_login_iv");
        waitFor(com.belvanix.migamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment.class);
        type("account_et", name);
        type("pwd_et", pwd);
        click("finish_btn");
        // The target is taken before waiting; for example, with no logins yet it waits for one.
        waitLogins(logins.size() + 1);
    }
}
