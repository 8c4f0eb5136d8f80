/*
 * Plays one whole session of the game app under Robolectric: permissions, visitor login, a role
 * report, an H5 payment left unpaid, then logout and exit, printing each step with a [start]
 * prefix. A PlatformServer runs on the port from AppConfig.SERVER_API and an in-memory Moquette
 * MQTT broker on a free port. Robolectric only records the activities and services the app starts,
 * so host launches them. until calls host on every poll, so every wait, including those in tap,
 * also lets these launches happen.
 */
package com.valberio.fish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvanix.migamesdk.TestSupport;
import com.belvanix.migamesdk.ball.FloatingMagnetView;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.subscribe.MqttServiceUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.unit.LYSDKUnit;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.PlatformServer;

/**
 * The start (not part of the plain test run): the game app's launcher activity under Robolectric, with the stand-in
 * platform server and an MQTT broker on this machine, driven as the game script drives the SDK unit. Android's part
 * (starting activities and services) and the player's taps are done here; all else is the app's own code.
 * Run: mvn -B test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    /**
     * Robolectric's application, whose shadow records every activity and service the app starts
     * and every permission granted.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Paho's MqttService, created by hand and bound for any bindService call to that class, so the
     * app's Paho client reaches it.
     */
    private MqttService paho;
    /**
     * Built on the first start intent for the SDK's own service, then reused so later intents go
     * to the same instance.
     */
    private ServiceController<MqttServiceUtils> sdkService;
    /**
     * Every activity created, in order; searched after login for a shown floating ball.
     */
    private final List<Activity> screens = new ArrayList<>();
    private ActivityController<AppActivity> gameController;
    /** The activity the app started over the game, until it finishes. */
    private ActivityController<? extends Activity> over;
    /**
     * Counts the times an activity over the game finished; the first return marks the end of the
     * permission and init step.
     */
    private int gameReturns;

    @Test
    public void play() throws Exception {
        PlatformServer server = PlatformServer.start(URI.create(AppConfig.SERVER_API).getPort(), 180_000);
        Server broker = startBroker(server);
        watchScreens();
        gameController = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity game = gameController.get();
        paho = Robolectric.buildService(MqttService.class).create().get();
        // Any bind to MqttService now gets this service's binder without Robolectric starting a
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), paho.onBind(new Intent()));
        LYSDKUnit unit = LYSDKManager.getInstance().getSDKUnit();
        say("unit " + unit.getClass().getName());

        // game only prints what the game script would call; the real call to unit follows.
        game("doReport", "{\"action\":\"doPermission\"}");
        unit.doReport("{\"action\":\"doPermission\"}");
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        say("player allows " + Arrays.toString(asked));
        shadowOf(app).grantPermissions(asked);
        // A new int array is all zeros (PERMISSION_GRANTED), so every permission counts as
        // granted.
        game.onRequestPermissionsResult(7, asked, new int[asked.length]);
        until(() -> gameReturns == 1, "init");

        game("doLogin", "");
        unit.doLogin("");
        tap(game, "visitor_login_iv");
        tap(game, "agree_btn");
        // The login dialog counts as closed once no fragment shows content_fl.
        until(() -> view(game, "content_fl") == null, "login dialog closed");
        // Looks only at the direct children of each activity's content view and notes finished
        // activities too.
        for (Activity a : screens) {
            ViewGroup content = a.findViewById(android.R.id.content);
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof FloatingMagnetView && content.getChildAt(i).isShown()) {
                    say("float ball shows on " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finished)" : ""));
                }
            }
        }

        String role = "{\"action\":\"report\",\"scene\":\"createRole\",\"roleId\":\"10001\",\"userName\":\"渔夫\",\"lv\":\"1\"}";
        game("doReport", role);
        unit.doReport(role);
        until(() -> !server.roles.isEmpty(), "role report");
        say("server got role " + server.roles.get(0));

        String pay = "{\"order\":\"G1001\",\"ext\":\"x\",\"amount\":600,\"productName\":\"60钻石\",\"productDesc\":\"60钻石\","
                + "\"callbackUrl\":\"http://127.0.0.1/cb\",\"rechargeId\":\"6\",\"roleId\":\"10001\",\"userName\":\"渔夫\",\"lv\":\"1\"}";
        game("doPay", pay);
        unit.doPay(pay);
        tap(game, "alipay_ll");
        until(() -> view(game, "pay_wv") != null, "H5 pay page");
        WebView page = (WebView) view(game, "pay_wv");
        say("pay page " + shadowOf(page).getLastLoadedUrl());
        say("player comes back to the game without paying (billing answers unpaid)");
        // Hands the app's return_game string to the page's WebViewClient as the URL it is going
        // to, as the page would when the player goes back.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, ResourceUtils.getString(ResourceUtils.getResId("return_game", "string")));
        tap(game, "already_complete_pay_tv");
        // The wait ends once no fragment tagged "pay" remains.
        until(() -> game.getFragmentManager().findFragmentByTag("pay") == null, "pay dialog closed");
        say("pay dialog closed, the order still unpaid");

        game("doReport", "");
        unit.doReport("");
        // The condition is already true, so this wait only gives host a turn to launch whatever
        // the report started.
        until(() -> true, "");
        game("doLogout", "");
        unit.doLogout("");
        game("doExit", "");
        unit.doExit();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        say("exit dialog: " + shadowOf(exit).getMessage() + " -> player confirms");
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> true, "");
        say("game activity finishing: " + game.isFinishing());
        // Both servers are stopped at the end so nothing outlives the run.
        broker.stopServer();
        server.stop();
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    private static void game(String call, String msg) {
        say("game calls " + call + "(" + msg + ")");
    }

    private Server startBroker(PlatformServer server) throws Exception {
        int port;
        // Binding port 0 on loopback finds a free port; the socket is closed so the broker can
        // take that port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        // No websocket listener, anonymous clients allowed and nothing persisted, so each run's
        // broker starts empty.
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(p));
        // The platform server is given the broker's address and port.
        server.setBroker("127.0.0.1", port);
        say("MQTT broker on 127.0.0.1:" + port + ", platform server on " + AppConfig.SERVER_API);
        return broker;
    }

    /** Prints each activity and each screen (fragment) that opens. */
    private void watchScreens() {
        // Registered before the game activity is built, so the game is recorded too. The true flag
        // makes nested child fragments report their views as well.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) {
                say("screen " + a.getClass().getSimpleName());
                screens.add(a);
                a.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle s) {
                        say("screen " + f.getClass().getSimpleName());
                    }
                }, true);
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle s) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    /**
     * Android's part while time passes: starts the activities and services the app asked for. An activity the app
     * starts goes over the game, which is paused and stopped under it and resumed when it finishes.
     */
    private void host() {
        // Pauses the finished activity, brings the game back with restart and resume, then stops
        // and destroys the finished one, then counts the return.
        if (over != null && over.get().isFinishing()) {
            over.pause();
            gameController.restart().resume();
            over.stop().destroy();
            over = null;
            gameReturns++;
            say("game back in front");
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // An intent without a component names no activity class, so it is only printed.
            if (intent.getComponent() == null) {
                say("system gets " + intent);
            } else {
                // The game is paused before the new activity is set up and stopped after it, in
                // the order of a real launch. The new activity becomes over.
                gameController.pause();
                over = Robolectric.buildActivity(className(intent), intent).setup();
                gameController.stop();
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Start intents for the SDK's MqttServiceUtils go to one controller made on first use;
            // every other service intent goes to Paho's service. Both get start id 1.
            if (intent.getComponent().getClassName().equals(MqttServiceUtils.class.getName())) {
                if (sdkService == null) {
                    sdkService = Robolectric.buildService(MqttServiceUtils.class, intent).create();
                }
                sdkService.withIntent(intent).startCommand(0, 1);
            } else {
                paho.onStartCommand(intent, 0, 1);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> className(Intent intent) {
        try {
            // The cast is unchecked, so a class that is not an Activity fails only when it is
            // built.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Polls for up to 60 s, running host before each check. A timeout's AssertionError is rethrown
     * naming what was awaited, with the original as its cause.
     */
    private void until(BooleanSupplier condition, String what) {
        try {
            TestSupport.waitFor(() -> {
                host();
                return condition.getAsBoolean();
            }, 60_000);
        } catch (AssertionError e) {
            throw new AssertionError("waiting for " + what, e);
        }
    }

    /** The view with this id in any SDK dialog or screen over the game, or null. */
    private static View view(Activity game, String id) {
        int res = ResourceUtils.getResId(id, "id");
        for (Fragment f : game.getFragmentManager().getFragments()) {
            View found = find(f, res);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(Fragment f, int res) {
        // The fragment's own view is used only if it holds the id and that view is shown;
        // otherwise child fragments are searched depth-first, so views in nested fragments are
        // found.
        if (f.getView() != null && f.getView().findViewById(res) != null && f.getView().findViewById(res).isShown()) {
            return f.getView().findViewById(res);
        }
        for (Fragment child : f.getChildFragmentManager().getFragments()) {
            View found = find(child, res);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The player taps the view with this id once it shows. */
    private void tap(Activity game, String id) {
        // The view is looked up again after the wait, so the click goes to the instance shown at
        // that moment.
        until(() -> view(game, id) != null, id);
        say("player taps " + id);
        view(game, id).performClick();
    }
}
