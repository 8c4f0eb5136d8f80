/*
 * Drives the pay dialog as a player would, from a Robolectric host activity. Before each test,
 * setUp resets the server and the SDK's static flags, then records the order ids that already
 * exist, so newOrders reports only the orders made since. A guest login comes first. pay then
 * opens the dialog, and helpers wait for a given screen inside a given dialog through its
 * content_fl child. The game's callbacks land in the ok and fail lists. The tests cover a paid
 * order and an unpaid one with polling, invalid payment info, paying while logged out, and the
 * hidden WeChat channel that hands over to the weixin app.
 */
package com.belvanix.migamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvanix.migamesdk.TestSupport;
import com.belvanix.migamesdk.bean.cp.LoginInfo;
import com.belvanix.migamesdk.bean.cp.PaymentInfo;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.login.LoginViewDialogFrame;
import com.belvanix.migamesdk.login.first.FirstLoginFragment;
import com.belvanix.migamesdk.login.wyaccount.UserAgreementFragment;
import com.belvanix.migamesdk.pay.local.LocalPayFragment;
import com.belvanix.migamesdk.pay.web.CheckPayStatusFragment;
import com.belvanix.migamesdk.pay.web.WebPayFragment;
import com.belvanix.migamesdk.result.IResult;
import com.belvanix.migamesdk.utils.ResourceUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

/** The pay dialog driven as a player does, against the stand-in billing server (which answers unpaid unless told). */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Each onSuccess and onFail result is appended here, so tests check both what was reported and
     * how many times.
     */
    private final List<String> ok = new ArrayList<>();
    private final List<String> fail = new ArrayList<>();
    private PlatformServer server;
    private Activity host;
    /**
     * Snapshot of the server's order ids. Tests that place a second order take it again, so only
     * that order counts as new.
     */
    private List<String> oldOrders;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The snapshot is taken after the reset, so it holds whatever orders the reset leaves.
        server.reset();
        oldOrders = server.orderIds();
        // Clears static SDK state that an earlier test may have left: a login or payment marked as
        // in progress, a stored order id, or a pay dialog instance.
        LoginViewDialogFrame.isLoggingIn = false;
        BelvaNixHandler.isPaying = false;
        BelvaNixHandler.payExtra = "";
        PayDialogFrame.instance = null;
        host = TestSupport.initSdk();
    }

    @After
    public void tearDown() {
        BelvaNix.logout();
    }

    private static String str(String name) {
        return ResourceUtils.getString(ResourceUtils.getResId(name, "string"));
    }

    /**
     * Returns the screen shown inside the first added fragment of the given dialog class, meaning
     * the child fragment in content_fl. It returns null while no such dialog is added.
     */
    private Fragment top(Class<? extends Fragment> dialog) {
        for (Fragment f : host.getFragmentManager().getFragments()) {
            if (dialog.isInstance(f) && f.isAdded()) {
                return f.getChildFragmentManager().findFragmentById(ResourceUtils.getResId("content_fl", "id"));
            }
        }
        return null;
    }

    /**
     * Returns the server's current ids minus the snapshot. For example, a snapshot of [A] and a
     * server list of [A, B] gives [B].
     */
    private List<String> newOrders() {
        List<String> ids = server.orderIds();
        ids.removeAll(oldOrders);
        return ids;
    }

    /**
     * The pay dialog is added to the host under the tag "pay", so a missing tag means the dialog
     * has closed.
     */
    private boolean payOpen() {
        return host.getFragmentManager().findFragmentByTag("pay") != null;
    }

    /** Waits until the dialog shows that screen, then returns its view with that id. */
    private View view(Class<? extends Fragment> dialog, Class<? extends Fragment> screen, String id) {
        // top is called again on each poll because the screen inside the dialog changes as the
        // flow moves on. The view is read only after that screen has created it.
        TestSupport.waitFor(() -> screen.isInstance(top(dialog)) && top(dialog).getView() != null, 15_000);
        return top(dialog).getView().findViewById(ResourceUtils.getResId(id, "id"));
    }

    private void guestLogin() {
        List<LoginInfo> logins = new ArrayList<>();
        BelvaNix.login(host, new IResult<LoginInfo>() {
            public void onSuccess(LoginInfo info) {
                logins.add(info);
            }

            public void onFail(String error) {
            }
        });
        // Guest login: tap the visitor icon, wait for the one onSuccess, accept the agreement,
        // then wait until the login dialog is gone and its static in-progress flag is cleared.
        view(LoginViewDialogFrame.class, FirstLoginFragment.class, "visitor_login_iv").performClick();
        TestSupport.waitFor(() -> logins.size() == 1, 15_000);
        view(LoginViewDialogFrame.class, UserAgreementFragment.class, "agree_btn").performClick();
        // Both conditions must hold so that a following pay starts only once the login flow has
        // fully ended.
        TestSupport.waitFor(() -> top(LoginViewDialogFrame.class) == null && !LoginViewDialogFrame.isLoggingIn, 15_000);
    }

    /**
     * Builds an order with a fixed amount, subject, server and role, and only the bill number
     * varies. The empty bill number in the invalid-info test is what makes the order incomplete.
     */
    private void pay(String billNo) {
        PaymentInfo info = new PaymentInfo();
        info.setCpBillNo(billNo);
        info.setOrderAmount("600");
        info.setSubject("60钻石");
        info.setServerId("s1");
        info.setRoleId("r1");
        BelvaNix.pay(host, info, new IResult<String>() {
            public void onSuccess(String result) {
                ok.add(result);
            }

            public void onFail(String error) {
                fail.add(error);
            }
        });
        // Runs the work that pay posted to the main looper before returning, so the dialog or the
        // refusal exists when the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, pays, picks the visible H5 channel and leaves its page by the return_game URL: the check page is up. */
    private String payUntilCheckPage() {
        guestLogin();
        return payToCheckPage();
    }

    /** The same, already logged in. */
    private String payToCheckPage() {
        // nanoTime gives each order its own bill number, so two orders in one test don't share
        // one.
        pay("B" + System.nanoTime());
        View alipay = view(PayDialogFrame.class, LocalPayFragment.class, "alipay_ll");
        assertEquals(View.VISIBLE, alipay.getVisibility());
        TextView tel = (TextView) view(PayDialogFrame.class, LocalPayFragment.class, "customer_service_phone_tv");
        assertEquals("400-800-8000", tel.getText().toString());
        alipay.performClick();
        WebView web = (WebView) view(PayDialogFrame.class, WebPayFragment.class, "pay_wv");
        // Once a channel is chosen, payExtra holds the order id the server created. It must be the
        // only new order.
        String orderId = BelvaNixHandler.payExtra;
        assertEquals(List.of(orderId), newOrders());
        // The WebView loaded the server's pay page for that very order.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url("pay/" + orderId)));
        assertTrue(BelvaNixHandler.isPaying);
        // Handing the return_game string to the page's client stands for the page navigating back
        // to the game. A true result means the client took the navigation over, and the check
        // screen follows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, str("return_game")));
        TextView qq = (TextView) view(PayDialogFrame.class, CheckPayStatusFragment.class, "please_call_customer_q_tv");
        assertTrue(qq.getText().toString().endsWith("800800800"));
        return orderId;
    }

    @Test
    public void paidOrderEndsInOnSuccessAndTheNextCheckPollsAsLong() {
        String orderId = payUntilCheckPage();
        // The order is marked paid before "already complete" is tapped, so the first status check
        // finds it paid.
        server.markPaid(orderId);
        view(PayDialogFrame.class, CheckPayStatusFragment.class, "already_complete_pay_tv").performClick();
        TestSupport.waitFor(() -> !ok.isEmpty() && !payOpen(), 15_000);
        assertEquals(List.of("支付成功"), ok);
        assertEquals(List.of(), fail);
        assertFalse(BelvaNixHandler.isPaying);

        // the next order is not paid: its check still polls six times, 0.5 + 5 × 2 s
        oldOrders = server.orderIds();
        payToCheckPage();
        view(PayDialogFrame.class, CheckPayStatusFragment.class, "already_complete_pay_tv").performClick();
        long start = System.currentTimeMillis();
        TestSupport.waitFor(() -> !payOpen(), 15_000);
        assertTrue(System.currentTimeMillis() - start > 9_500);
        // Still a single success: the unpaid second order adds nothing to ok.
        assertEquals(List.of("支付成功"), ok);
    }

    @Test
    public void unpaidOrderPollsThenClosesWithoutSuccess() {
        payUntilCheckPage();
        view(PayDialogFrame.class, CheckPayStatusFragment.class, "already_complete_pay_tv").performClick();
        assertEquals(View.VISIBLE, view(PayDialogFrame.class, CheckPayStatusFragment.class, "count_down_pb_ly").getVisibility());
        // Waits 3 s of wall time, then requires the dialog to still be open, so it must keep
        // polling past the first unpaid answers.
        long end = System.currentTimeMillis() + 3_000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end, 5_000);
        assertTrue("still polling after the first unpaid answers", payOpen());
        // The dialog then closes without any callback, and the in-progress flag is cleared.
        TestSupport.waitFor(() -> !payOpen(), 15_000);
        assertEquals(List.of(), ok);
        assertEquals(List.of(), fail);
        assertFalse(BelvaNixHandler.isPaying);
    }

    @Test
    public void invalidPaymentInfoFailsOnceWithoutOrder() {
        guestLogin();
        pay("");
        // The 2 s wait leaves room for a second callback or a late order to appear. Exactly one
        // fail and no order are required.
        long end = System.currentTimeMillis() + 2_000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end, 5_000);
        assertEquals(List.of(str("fill_in_completely")), fail);
        assertEquals(List.of(), ok);
        assertEquals(List.of(), newOrders());
        assertFalse(payOpen());
    }

    @Test
    public void payWhileLoggedOutIsRefused() {
        // No guestLogin here, so the SDK is logged out. The refusal shows only as a toast, with no
        // dialog, order or callback.
        pay("B1");
        assertFalse(payOpen());
        assertEquals(str("please_login_first"), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), newOrders());
        assertEquals(List.of(), ok);
        assertEquals(List.of(), fail);
    }

    /** Pays by the hidden WeChat channel until its page hands over to the weixin app; returns the order id. */
    private String payByWeixin() throws Exception {
        // One-element array, so the anonymous callback can hand back the WebView it finds.
        WebView[] web = new WebView[1];
        // Registered with recursion on, so WebPayFragment is seen even as a child fragment inside
        // the dialog. Its WebView stays reachable after the dialog closes.
        host.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof WebPayFragment) {
                    web[0] = v.findViewById(ResourceUtils.getResId("pay_wv", "id"));
                }
            }
        }, true);
        pay("B" + System.nanoTime());
        view(PayDialogFrame.class, LocalPayFragment.class, "wechat_ll").performClick();
        // Hidden mode: the dialog closes on the page's first resume while the page goes on loading.
        TestSupport.waitFor(() -> web[0] != null && !payOpen(), 15_000);
        String orderId = BelvaNixHandler.payExtra;
        assertEquals(List.of(orderId), newOrders());
        String page;
        try (InputStream in = new URL(shadowOf(web[0]).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("weixin://[^\"']+").matcher(page);
        assertTrue(page, m.find());
        // Giving that link to the page's client must make it start an ACTION_VIEW activity with
        // exactly that link as its data.
        assertTrue(shadowOf(web[0]).getWebViewClient().shouldOverrideUrlLoading(web[0], m.group()));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(m.group(), sent.getDataString());
        assertTrue(BelvaNixHandler.isPaying);
        return orderId;
    }

    @Test
    public void wechatChannelHandsOverToWeixinAndResumePollReportsThenTheNextPollsAsLong() throws Exception {
        guestLogin();
        payByWeixin();

        // Resuming the game starts the status poll for the pending WeChat order. The order was
        // never paid, so it ends in one onFail, an empty payExtra and the in-progress flag
        // cleared.
        BelvaNix.onResume(host);
        TestSupport.waitFor(() -> !fail.isEmpty() && !payOpen(), 15_000);
        assertEquals(List.of("支付失败"), fail);
        assertEquals(List.of(), ok);
        assertEquals("", BelvaNixHandler.payExtra);
        assertFalse(BelvaNixHandler.isPaying);

        // the next order's payment is still under way: the resume poll asks six times, 0.5 + 5 × 2 s
        oldOrders = server.orderIds();
        // The second order is marked pending, so the poll keeps running for all its attempts
        // instead of ending at once.
        server.markPending(payByWeixin());
        BelvaNix.onResume(host);
        // Timing starts only once the poll dialog is open.
        TestSupport.waitFor(this::payOpen, 5_000);
        long start = System.currentTimeMillis();
        TestSupport.waitFor(() -> !payOpen(), 15_000);
        assertTrue(System.currentTimeMillis() - start > 9_500);
        // The fail list still holds only the first order's result.
        assertEquals(List.of("支付失败"), fail);
    }
}
