/*
 * Robolectric tests that init the SDK against the PlatformServer and then call the ad methods on
 * the SDK entry class. They check what reaches the game: reward callbacks recorded in heard, and
 * banner views added to a container. The last test clears the ad config instead of running init
 * and checks that nothing is shown.
 */
package com.belvanix.migamesdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.belvanix.migamesdk.TestSupport;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.config.AppAdConfig;
import com.belvanix.migamesdk.result.OnRewardAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads as the game asks for them, with the ad config that init brings (the stand-in server's adconfig). */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * Holds callback names in arrival order, so comparing against a one-item list also catches
     * extra or repeated callbacks.
     */
    private final List<String> heard = new ArrayList<>();
    private final OnRewardAdListener rewardListener = new OnRewardAdListener() {
        @Override
        public void onVideoComplete() {
            heard.add("complete");
        }

        @Override
        public void onVideoError() {
            heard.add("error");
        }
    };

    private FrameLayout container(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        // Setting the container as content attaches it to the window, so a banner placed inside
        // can report isShown.
        activity.setContentView(container);
        return container;
    }

    @Test
    public void rewardVideoReportsCompletionToTheGame() {
        Activity host = TestSupport.initSdk();
        BelvaNix.initAd(host);
        BelvaNix.showRewardVideo(host, 1, rewardListener);
        // waitFor idles the main looper while polling, so posted ad work can run and call back.
        TestSupport.waitFor(() -> !heard.isEmpty(), 5_000);
        assertEquals(Collections.singletonList("complete"), heard);
    }

    @Test
    public void bannerLandsInTheContainerAndAdDestroyRemovesIt() {
        Activity host = TestSupport.initSdk();
        BelvaNix.initAd(host);
        FrameLayout container = container(host);
        BelvaNix.showBanner(host, container, 320, 50);
        TestSupport.waitFor(() -> container.getChildCount() == 1, 5_000);
        assertTrue(container.getChildAt(0).isShown());

        // The count is checked without idling, so the removal has to happen inside adDestroy
        // itself.
        BelvaNix.adDestroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void withoutAdConfigNothingIsShown() {
        // An empty adOid means no ad config. Init is skipped below, so nothing refills it.
        AppAdConfig.adOid = ""; // as in a process whose init brought no adconfig
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BelvaNix.initAd(host);
        FrameLayout container = container(host);
        BelvaNix.showBanner(host, container, 320, 50);
        BelvaNix.showRewardVideo(host, 1, rewardListener);
        // Idles once so any posted work has run before the test asserts that nothing appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertTrue(heard.isEmpty());
        // Releases whatever initAd set up, even though nothing was shown.
        BelvaNix.adDestroy();
    }
}
