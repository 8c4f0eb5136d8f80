/*
 * Robolectric tests of BelvaNix.init against the shared TestSupport server. They cover a single
 * success callback, the action types in the reply, redirects, a storage permission asked at start,
 * the literal YOUR_APP_ID values, failure after three tries when the server is unreachable, and
 * the trampoline action that opens WebGameActivity. Most tests call TestSupport.init with an app
 * id, key and timeout and then read the success and fail lists of the returned Init. tearDown
 * resets the server so actions, redirects and reachability set by one test do not carry over.
 */
package com.belvanix.migamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.belvanix.migamesdk.TestSupport;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.login.LoginViewDialogFrame;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.ly.sdk.util.LYSDKUtil;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @After
    public void tearDown() {
        TestSupport.server().reset();
    }

    @Test
    public void initCallsBackSuccessOnceRunsActionsAndAllowsLogin() {
        PlatformServer server = TestSupport.server();
        // Cleared so the count below covers only this init.
        server.reports.clear();
        // the default reply carries two actions of types init does not handle itself (open_close, app_list)
        TestSupport.Init init = TestSupport.init(LYSDKUtil.parseSDKAppId(RuntimeEnvironment.getApplication()),
                LYSDKUtil.parseSDKAppKey(RuntimeEnvironment.getApplication()), 20_000);
        // Waits until InitActivity finishes and the server holds at least two reports, one per
        // action in the default reply.
        TestSupport.waitFor(() -> init.initActivity.isFinishing() && server.reports.size() >= 2, 10_000);
        // Exactly one entry, so success is reported once and not once per action.
        assertEquals(Collections.singletonList(ResourceUtils.getString(ResourceUtils.getResId("init_success", "string"))), init.success);
        assertTrue(init.fail.isEmpty());

        BelvaNix.login(init.host, null);
        // Login is allowed after a successful init; dismissing the dialog clears the logging-in
        // state for later tests.
        assertTrue(LoginViewDialogFrame.isLoggingIn);
        BelvaNixHandler.onLoginDialogDismissed();
    }

    @Test
    public void initWithOnlyMqttAndProxyActionsOrTwoRedirectsSucceedsOnce() {
        String success = ResourceUtils.getString(ResourceUtils.getResId("init_success", "string"));
        // A reply holding only mqtt and proxy actions must still end in a single success.
        TestSupport.server().setInitActions("[{'type':'mqtt'},{'type':'proxy'}]");
        assertEquals(Collections.singletonList(success), TestSupport.init("10086", "a1b2c3d4e5f60718", 20_000).success);

        TestSupport.server().reset();
        // After the reset, the server answers init with two redirects first, and init must still
        // succeed once.
        TestSupport.server().initRedirects = 2;
        assertEquals(Collections.singletonList(success), TestSupport.init("10086", "a1b2c3d4e5f60718", 20_000).success);
    }

    @Test
    public void storagePermissionAskedAtStartInitsOnceAfterTheAnswer() {
        TestSupport.server();
        // Only the phone-state permission is granted, so InitActivity has to ask for storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TestSupport.Init init = new TestSupport.Init();
        init.host = Robolectric.buildActivity(Activity.class).setup().get();
        BelvaNix.init("10086", "a1b2c3d4e5f60718", init.host, init);
        InitActivity activity = Robolectric.buildActivity(InitActivity.class, shadowOf(init.host).getNextStartedActivity()).setup().get();
        // Answers request code 1 with the permissions last requested: the first two denied and the
        // third granted. Init goes ahead once after the answer.
        activity.onRequestPermissionsResult(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        TestSupport.waitFor(() -> init.done() && activity.isFinishing(), 20_000);
        // a second init would answer within this time
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end, 10_000);
        assertEquals(1, init.success.size());
    }

    @Test
    public void placeholderAppIdFailsWithDefaultParametersMessage() {
        // These literal values fail init with the default-parameters message and give no success.
        TestSupport.Init init = TestSupport.init("YOUR_APP_ID", "YOUR_APP_KEY", 20_000);
        assertEquals(Collections.singletonList("初始化失败，初始化传入参数为默认参数，请检查 "), init.fail);
        assertTrue(init.success.isEmpty());
        BelvaNix.login(init.host, null);
        // After a failed init, login opens no dialog, so isLoggingIn stays false.
        assertFalse(LoginViewDialogFrame.isLoggingIn);
    }

    @Test
    public void unreachableServerFailsAfterThreeTries() {
        TestSupport.server().setReachable(false);
        // The timeout is 60 s to allow for three connection tries before the single fail message.
        TestSupport.Init init = TestSupport.init("10086", "a1b2c3d4e5f60718", 60_000);
        assertEquals(Collections.singletonList("无法连接到服务器"), init.fail);
    }

    @Test
    public void trampolineActionOpensWebGameOnItsUrl() {
        PlatformServer server = TestSupport.server();
        // The trampoline target resolves against the server base, and the web view must load that
        // same server URL.
        server.setInitActions("[{'type':'trampoline','target':'{base}game'}]");
        TestSupport.Init init = TestSupport.init("10086", "a1b2c3d4e5f60718", 20_000);
        // The next activity comes from the InitActivity, not from the host.
        Intent next = shadowOf(init.initActivity).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), next.getComponent().getClassName());
        WebGameActivity game = Robolectric.buildActivity(WebGameActivity.class, next).setup().get();
        WebView view = game.findViewById(ResourceUtils.getIdentifier("web_game_view", "id"));
        assertEquals(server.url("game"), shadowOf(view).getLastLoadedUrl());
    }
}
