/*
 * Runs a moquette broker on a free loopback port and points the platform server at it. setUp then
 * initialises the SDK and logs a guest in from a plain game activity. Robolectric records started
 * services rather than running them, so runServices hands each start intent by hand to the SDK's
 * MqttServiceUtils or to Paho's MqttService. Paho's binding is routed to that real MqttService
 * instance. A broker interceptor appends each subscribe, unsubscribe, publish and disconnect to
 * events, which the tests poll. Tests publish JSON to the guest's topic and check the marquee,
 * red-dot and alert UI. Others check the lifecycle: unsubscribe in background, disconnect on
 * logout, resubscribe after a broker restart, publishing, and stopping before any start.
 */
package com.belvanix.migamesdk.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvanix.migamesdk.TestSupport;
import com.belvanix.migamesdk.bean.cp.LoginInfo;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.init.WebGameActivity;
import com.belvanix.migamesdk.login.LoginViewDialogFrame;
import com.belvanix.migamesdk.login.first.FirstLoginFragment;
import com.belvanix.migamesdk.result.IResult;
import com.belvanix.migamesdk.utils.ResourceUtils;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Pushed notices from a real in-process broker (moquette) to a guest who just logged in. */
@RunWith(RobolectricTestRunner.class)
public class MqttTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the broker saw: "sub <topic>", "unsub <topic>", "pub <topic>", "disconnect". */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Replaced with a new broker by startBroker, including the restart test.
     */
    private Server broker;
    private Properties brokerConfig;
    private MqttService paho;
    /**
     * One controller for the SDK's service, created from the first start intent and reused, so
     * later starts reach the same running instance.
     */
    private ServiceController<MqttServiceUtils> sdkService;
    private Activity game;
    /**
     * The guest's topic, "mgsdk/user/" followed by the uid from the login result.
     */
    private String topic;

    @Before
    public void setUp() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free loopback port. The socket closes right away
        // so the broker can bind that port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        brokerConfig = new Properties();
        brokerConfig.setProperty("host", "127.0.0.1");
        brokerConfig.setProperty("port", String.valueOf(port));
        // No websocket listener, anonymous clients allowed, nothing persisted between runs.
        brokerConfig.setProperty("websocket_port", "disabled");
        brokerConfig.setProperty("allow_anonymous", "true");
        brokerConfig.setProperty("persistence_enabled", "false");
        startBroker();
        TestSupport.server().reset();
        // The broker's address is given to the platform server after its reset, which must come
        // first.
        TestSupport.server().setBroker("127.0.0.1", port);
        LoginViewDialogFrame.isLoggingIn = false;
        TestSupport.initSdk();
        // The game's own activity comes to the front after init, as on a device.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Paho's client binds its service: let the binding reach a real MqttService.
        paho = Robolectric.buildService(MqttService.class).create().get();
        // Any bindService call for the MqttService component now receives paho's binder, so the
        // Paho client talks to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), paho.onBind(new Intent()));

        List<LoginInfo> logins = new CopyOnWriteArrayList<>();
        BelvaNix.login(game, new IResult<LoginInfo>() {
            public void onSuccess(LoginInfo info) {
                logins.add(info);
            }

            public void onFail(String error) {
            }
        });
        TestSupport.waitFor(() -> firstLoginView() != null, 15_000);
        firstLoginView().performClick();
        TestSupport.waitFor(() -> logins.size() == 1, 15_000);
        // For example, a uid of u1 gives the topic mgsdk/user/u1.
        topic = "mgsdk/user/" + logins.get(0).getUid();
        // runServices always returns true, so each poll first delivers any newly started services
        // and then checks for the broker seeing this topic's subscribe.
        TestSupport.waitFor(() -> runServices() && events.contains("sub " + topic), 15_000);
    }

    private void startBroker() throws Exception {
        broker = new Server();
        // Broker callbacks come from broker threads while the test thread reads events, which is
        // why events is a CopyOnWriteArrayList.
        broker.startServer(new MemoryConfig(brokerConfig), Collections.singletonList(new AbstractInterceptHandler() {
            public String getID() {
                return "MqttTest";
            }

            public void onSubscribe(InterceptSubscribeMessage m) {
                events.add("sub " + m.getTopicFilter());
            }

            public void onUnsubscribe(InterceptUnsubscribeMessage m) {
                events.add("unsub " + m.getTopicFilter());
            }

            public void onPublish(InterceptPublishMessage m) {
                events.add("pub " + m.getTopicName());
            }

            public void onDisconnect(InterceptDisconnectMessage m) {
                events.add("disconnect");
            }

            // Session loop errors are ignored, so broker stops and restarts don't fail the test
            // through this handler.
            public void onSessionLoopError(Throwable error) {
            }
        }));
    }

    @After
    public void tearDown() {
        // The guest screen stays open after login; close it so the next test gets a fresh dialog.
        BelvaNixHandler.onLoginDialogDismissed();
        BelvaNix.logout();
        // The broker stops last, after logout has had its chance to disconnect.
        broker.stopServer();
    }

    /**
     * Same content_fl lookup as the dialog screens use. It returns null until the first-login
     * screen has its view, then returns the visitor icon.
     */
    private View firstLoginView() {
        for (android.app.Fragment f : game.getFragmentManager().getFragments()) {
            if (f instanceof LoginViewDialogFrame && f.isAdded()) {
                android.app.Fragment top = f.getChildFragmentManager().findFragmentById(ResourceUtils.getResId("content_fl", "id"));
                if (top instanceof FirstLoginFragment && top.getView() != null) {
                    return top.getView().findViewById(ResourceUtils.getResId("visitor_login_iv", "id"));
                }
            }
        }
        return null;
    }

    /** Runs the services started so far, as Android would: one running instance each. */
    private boolean runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(MqttServiceUtils.class.getName())) {
                if (sdkService == null) {
                    sdkService = Robolectric.buildService(MqttServiceUtils.class, intent).create();
                }
                sdkService.withIntent(intent).startCommand(0, 1);
            } else {
                paho.onStartCommand(intent, 0, 1);
            }
        }
        return true;
    }

    private void publish(String json) {
        // The broker publishes on the guest's topic at QoS 1, not retained, under the client id
        // "test".
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(json, StandardCharsets.UTF_8)).build(), "test");
    }

    /**
     * Depth-first search that checks a view before its children. It returns the first TextView
     * whose text equals the given text, or null.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Searches the game activity's decor view, where the SDK's overlays such as the marquee show
     * up.
     */
    private View inGame(String text) {
        return find(game.getWindow().getDecorView(), text);
    }

    @Test
    public void marqueeShowsTextStyledAndOpensItsUrl() {
        // Frames follow the looper clock, so the scrolling does not fast-forward it.
        ShadowChoreographer.setPaused(true);
        publish("{\"type\":\"marquee\",\"speed\":\"80\",\"count\":\"2\",\"position\":\"bottom\",\"direction\":\"left\","
                + "\"style\":{\"text\":{\"color\":\"#FFFF00\",\"font\":{\"size\":\"18\"}},\"background\":{\"color\":\"#000000\",\"alpha\":\"0.5\"}},"
                + "\"click\":{\"action\":\"jump\",\"url\":\"http://127.0.0.1/notice\"},\"message\":\"今晚维护公告\"}");
        TestSupport.waitFor(() -> inGame("今晚维护公告") != null, 15_000);
        TextView text = (TextView) inGame("今晚维护公告");
        assertEquals(Color.YELLOW, text.getCurrentTextColor());
        // Expected size in pixels is 18 sp times scaledDensity. For example, a scaledDensity of
        // 1.0 gives 18 px, within 0.5.
        assertEquals(18f * app.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.5f);

        ((View) text.getParent()).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice", web.getStringExtra("webGameUrl"));
        assertNull(inGame("今晚维护公告"));
    }

    @Test
    public void redDotShowsOnTheFloatBall() {
        // The float ball's two dot views exist in the game after login, and neither is visible
        // before the message arrives.
        View left = game.findViewById(ResourceUtils.getResId("wy_read_left_view", "id"));
        View right = game.findViewById(ResourceUtils.getResId("wy_read_right_view", "id"));
        assertNotNull("float ball in the game", left);
        assertFalse(left.getVisibility() == View.VISIBLE || right.getVisibility() == View.VISIBLE);
        publish("{\"type\":\"red_dot\",\"action\":\"show\"}");
        // Either side may show the dot, so either one becoming visible is enough.
        TestSupport.waitFor(() -> left.getVisibility() == View.VISIBLE || right.getVisibility() == View.VISIBLE, 15_000);
    }

    private Dialog alert() {
        // One alert with three buttons, one for each click action: close, jump and exit.
        publish("{\"type\":\"alert\",\"title\":\"公告\",\"message\":\"新区开放\",\"buttons\":["
                + "{\"label\":\"知道了\",\"click\":{\"action\":\"close\"}},"
                + "{\"label\":\"去看看\",\"click\":{\"action\":\"jump\",\"url\":\"http://127.0.0.1/event\"}},"
                + "{\"label\":\"退出游戏\",\"click\":{\"action\":\"exit\"}}]}");
        // Waits until the latest dialog is showing and holds the message text, so an older dialog
        // is not taken for this one.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新区开放") != null, 15_000);
        return ShadowDialog.getLatestDialog();
    }

    private void click(Dialog dialog, String label) {
        find(dialog.getWindow().getDecorView(), label).performClick();
        // Every button, whatever its action, must also close the dialog.
        TestSupport.waitFor(() -> !dialog.isShowing(), 5_000);
    }

    @Test
    public void alertButtonsCloseJumpAndExit() {
        // Drains activity starts left from setUp, so the checks below see only what the buttons
        // start.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        click(alert(), "知道了");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        click(alert(), "去看看");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), web.getComponent().getClassName());
        // A jump from an alert also stores the URL in AppConfig.trampolineUrl.
        assertEquals("http://127.0.0.1/event", AppConfig.trampolineUrl);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        click(alert(), "退出游戏");
        // The exit action kills the current process, which the shadow records without ending the
        // test.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backgroundUnsubscribesAndForegroundResubscribes() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Reports this app's process as cached, so the SDK treats the app as in the background
        // when onStop runs.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(info));
        BelvaNix.onStop(game);
        TestSupport.waitFor(() -> events.contains("unsub " + topic), 15_000);

        BelvaNix.onResume(game);
        // Requires a subscribe later in events than the first unsubscribe, meaning the resume
        // subscribed again.
        TestSupport.waitFor(() -> events.lastIndexOf("sub " + topic) > events.indexOf("unsub " + topic), 15_000);
    }

    @Test
    public void logoutDisconnectsAndStopsTheService() {
        BelvaNix.logout();
        TestSupport.waitFor(() -> events.contains("disconnect"), 15_000);
        // Logout leaves the client disconnected and stops the SDK's service.
        assertFalse(MqttServiceUtils.mqttAndroidClient.isConnected());
        assertEquals(MqttServiceUtils.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void brokerRestartReconnectsAndSubscribesAgain() throws Exception {
        broker.stopServer();
        // Cleared after the old broker stops, so only a subscribe made against the new broker
        // satisfies the wait. The 30 s limit gives the reconnect time.
        events.clear();
        startBroker();
        TestSupport.waitFor(() -> events.contains("sub " + topic), 30_000);
    }

    @Test
    public void publishSendsOnThePublishTopic() throws Exception {
        // The private static publish topics are set by reflection for this test and put back to an
        // empty array in finally, so later tests see the field as before.
        Field publishTopic = MqttServiceUtils.class.getDeclaredField("PUBLISH_TOPIC");
        publishTopic.setAccessible(true);
        publishTopic.set(null, new String[]{"mgsdk/report"});
        try {
            MqttServiceUtils.publish("{\"type\":\"report\"}");
            TestSupport.waitFor(() -> events.contains("pub mgsdk/report"), 15_000);
        } finally {
            publishTopic.set(null, new String[0]);
        }
    }

    @Test
    public void stopServiceBeforeAnyStartDoesNotThrow() {
        // A null intent stands for no earlier start. stopService must still mark the service as
        // stopped without throwing.
        MqttServiceUtils.mqttIntent = null;
        MqttServiceUtils.stopService();
        assertTrue(MqttServiceUtils.isStopMqttService);
    }

}
