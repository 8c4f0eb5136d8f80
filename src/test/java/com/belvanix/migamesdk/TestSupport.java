package com.belvanix.migamesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.init.InitActivity;
import com.belvanix.migamesdk.result.IResult;
import com.ly.sdk.util.LYSDKUtil;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.PlatformServer;

/** Shared test support: the stand-in platform server, waiting on the main looper, and SDK init. Call from inside a test or @Before. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The stand-in server, started once per JVM on the port of the wy_api_server setting (waits up to 3 min for the port). */
    public static PlatformServer server() {
        try {
            return PlatformServer.start(URI.create(AppConfig.SERVER_API).getPort(), 180_000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (its clock in step with real time) until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What BelvaNix.init reported, with the host activity and the InitActivity it started. */
    public static class Init implements IResult<String> {
        public final List<String> success = new ArrayList<>();
        public final List<String> fail = new ArrayList<>();
        public Activity host;
        public InitActivity initActivity;

        @Override
        public void onSuccess(String result) {
            success.add(result);
        }

        @Override
        public void onFail(String error) {
            fail.add(error);
        }

        public boolean done() {
            return !success.isEmpty() || !fail.isEmpty();
        }
    }

    /** Launches a host activity and runs BelvaNix.init with these values until it calls back (or timeoutMs). */
    public static Init init(String appId, String appKey, long timeoutMs) {
        server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Init init = new Init();
        init.host = Robolectric.buildActivity(Activity.class).setup().get();
        BelvaNix.init(appId, appKey, init.host, init);
        Intent next = shadowOf(init.host).getNextStartedActivity();
        if (next != null) {
            init.initActivity = Robolectric.buildActivity(InitActivity.class, next).setup().get();
        }
        waitFor(init::done, timeoutMs);
        return init;
    }

    /** Launches a host activity and inits the SDK with the manifest's app id and key; asserts init_success. */
    public static Activity initSdk() {
        Init init = init(LYSDKUtil.parseSDKAppId(RuntimeEnvironment.getApplication()),
                LYSDKUtil.parseSDKAppKey(RuntimeEnvironment.getApplication()), 20_000);
        assertEquals("init: " + init.fail, 1, init.success.size());
        return init.host;
    }
}
