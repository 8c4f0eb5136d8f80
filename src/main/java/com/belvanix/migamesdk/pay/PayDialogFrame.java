/*
 * Runs one payment as a full-screen, non-cancelable dialog held in a static singleton. onCreate
 * picks the path from the fields that show sets. With an order id it either polls the order status
 * on a timer or shows CheckPayStatusFragment. Without one it checks PaymentInfo and starts
 * CreateOrderPresenter, whose success swaps LocalPayFragment into content_fl and whose failures
 * come back through onPayFail. The polling timer, task and count are static, so at most one
 * polling run exists across instances, and each end of polling goes through stopStatusCheck, which
 * resets the pay state in BelvaNixHandler.
 */
package com.belvanix.migamesdk.pay;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvanix.migamesdk.bean.cp.PaymentInfo;
import com.belvanix.migamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.init.InitActivity;
import com.belvanix.migamesdk.pay.local.LocalPayComponentImpl;
import com.belvanix.migamesdk.pay.local.LocalPayFragment;
import com.belvanix.migamesdk.pay.local.LocalPayPresenterImpl;
import com.belvanix.migamesdk.pay.web.CheckPayStatusFragment;
import com.belvanix.migamesdk.result.ICallBack;
import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;
import com.belvanix.migamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

public class PayDialogFrame extends DialogFragment implements PayView {


    private PaymentInfo paymentInfo;
    /**
     * Volatile for the double-checked locking in getInstance; dismissDialog sets it back to null,
     * so the next getInstance builds a fresh dialog.
     */
    public static volatile PayDialogFrame instance;
    private String orderId;
    /**
     * Non-null only while a polling run is active; scheduleStatusCheck starts nothing while it is
     * set.
     */
    private static Timer pollTimer;
    private static TimerTask pollTask;
    /**
     * Counts the polls sent in the current run; the sixth poll stops the run.
     */
    private static int checkCount;

    /**
     * This runs whenever polling stops. It clears the paying flag and tells BelvaNixHandler the
     * dialog is gone.
     */
    private void resetPayState() {
        BelvaNixHandler.isPaying = false;
        BelvaNixHandler.onPayDialogDismissed();
    }

    /**
     * The order id is passed under the key read from the wy_order_id string resource.
     */
    private void showCheckStatusPage(String orderId) {
        Fragment fragment = new CheckPayStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("wy_order_id", "string")), orderId);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(ResourceUtils.getResId("content_fl", "id"), fragment);
        transaction.commit();

    }

    private void startOrderCheck(final String order_checkout_url) {
        // The countdown lasts check_order_count_down seconds with 1-second ticks, but both
        // callbacks are empty, so it has no effect on polling.
        CountDownTimer countDownTimer = new CountDownTimer(ResourceUtils.getInteger(ResourceUtils.getResId("check_order_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
        // With a null or empty URL no polling starts and stopStatusCheck is never reached, so the
        // pay state is left as it was.
        if (order_checkout_url != null && !order_checkout_url.equals("")) {
            scheduleStatusCheck(order_checkout_url);
        }
    }

    private void scheduleStatusCheck(final String order_checkout_url) {
        // The no-argument Handler binds to the calling thread's Looper, so checkOrderStatus and
        // the count run on that thread; the timer thread only posts messages.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    checkOrderStatus(order_checkout_url);
                    checkCount++;
                    // The first poll is sent at 500 ms and the rest every 2000 ms after it, so the
                    // sixth goes out at 10,500 ms and the run stops. Replies are asynchronous, so
                    // a reply may still arrive after the stop.
                    if (checkCount == 6) {
                        stopStatusCheck();
                        checkCount = 0;
                    }
                }
                super.handleMessage(msg);
            }
        };
        // Keeps a second timer from starting while a run is active.
        if (pollTimer == null) {
            // A new run counts its own polls, whatever ended the last one
            checkCount = 0;
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            // The timer runs on a daemon thread, so it does not keep the process alive.
            pollTimer = new Timer(true);
            pollTimer.schedule(pollTask, 500, 2000);
        }
    }

    /**
     * Lazily creates the dialog under the class lock; callers get it here before show, since show
     * displays instance rather than this.
     */
    public static PayDialogFrame getInstance() {
        if (null == instance) {
            synchronized (PayDialogFrame.class) {
                if (null == instance) {
                    instance = new PayDialogFrame();
                }
            }
        }
        return instance;
    }

    /**
     * Both the CP bill number and the order amount are required. If either is empty, the user sees
     * fill_in_completely and the pay callback fails. onPayFail already closes the dialog, so the
     * next dismissDialog finds instance null and does nothing. Returns false in that case.
     */
    private boolean validatePaymentInfo() {
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo()) ||
                TextUtils.isEmpty(paymentInfo.getOrderAmount())) {
            showError(ResourceUtils.getString(ResourceUtils.getResId("fill_in_completely", "string")));
            onPayFail(ResourceUtils.getString(ResourceUtils.getResId("fill_in_completely", "string")));
            dismissDialog();
            return false;
        }
        return true;
    }


    /**
     * Can be called more than once: the null check skips the cancel, but resetPayState runs every
     * time.
     */
    private void stopStatusCheck() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        resetPayState();
    }

    public void show(Activity activity, PaymentInfo info, String orderId) {
        // Stored before showing, because onCreate reads paymentInfo and orderId to pick its path.
        this.paymentInfo = info;
        this.orderId = orderId;
        if (activity != null) {
            instance.show(activity.getFragmentManager(), "pay");
            // Not cancelable, so back presses and outside touches do not close the dialog.
            instance.setCancelable(false);
        } else {
            // A null activity gets only a toast and a log message; no dialog appears and no pay
            // callback fires.
            ToastUtils.showLong("支付参数异常,检测到空值参数");
            LogUtils.log("支付参数异常，检测到空值参数");
        }
    }

    /**
     * The presenter is not kept; onCreate builds and starts CreateOrderPresenter directly.
     */
    @Override
    public void setPresenter(PayPresenter presenter) {

    }

    @Override
    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    /**
     * Shows a toast only; unlike onPayFail, it neither calls back nor closes the dialog.
     */
    public void showError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onPayFail(String msg) {
        // Runs in this order: toast, the pay callback if one is registered, float ball allowed and
        // refreshed, then the dialog closed.
        ToastUtils.show(msg);
        ICallBack<String> callBack = BelvaNixHandler.payCallBack;
        if (callBack != null) {
            callBack.onFail(msg);
        }
        InitActivity.canShowFloatBall = true;
        // 关闭支付界面
        BelvaNixHandler.refreshFloatBall();
        dismissDialog();
    }

    @Override
    public void showLocalPay(String orderId) {
        // The fragment gets the PaymentInfo as a parcelable under "paymentInfo" and the order id
        // under the key named by the wy_order_id string.
        LocalPayFragment fragment = LocalPayFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("paymentInfo", paymentInfo);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("wy_order_id", "string")), orderId);
        fragment.setArguments(bundle);
        // The presenter constructor wires itself to the fragment; no reference to it is kept here.
        new LocalPayPresenterImpl(new LocalPayComponentImpl(), fragment);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(ResourceUtils.getResId("content_fl", "id"), fragment);
        transaction.commit();
    }

    //检测订单支付状态
    public void checkOrderStatus(final String order_checkout_url) {
        // Sends one status query; scheduleStatusCheck calls this once per timer message.
        HttpClient.getInstance().query(SdkRequestBuilder.getInstance().checkOrderJson(order_checkout_url), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody mResultCheckOrderBody) {
                try {
                    String resultCheckOrder = mResultCheckOrderBody.string();
                    ResultCheckOrderBody checkOrder = JsonUtils.fromJson(resultCheckOrder, ResultCheckOrderBody.class);
                    if (checkOrder != null) {
                        if (checkOrder.getStatus().equals("ok")) {
                            checkOrder.getOrder().getId();
                            String order_pay_status = checkOrder.getOrder().getPay_status();
                            // Pay status "1" reports success and sets splashEnabled to true, and
                            // "0" reports failure; both clear payExtra and fall through to
                            // stopStatusCheck. Any other value returns early, and the next tick
                            // queries again.
                            if (order_pay_status.equals("1")) {
                                BelvaNixHandler.payCallBack.onSuccess("支付成功");
                                AppConfig.splashEnabled = true;
                                BelvaNixHandler.payExtra = "";
                            } else if (order_pay_status.equals("0")) {
                                BelvaNixHandler.payCallBack.onFail("支付失败");
                                BelvaNixHandler.payExtra = "";
                            } else {
                                // 其他状态继续轮询
                                return;
                            }
                        } else {
                            // A non-ok status reports cancellation and ends the run at once.
                            BelvaNixHandler.payCallBack.onFail("支付取消");
                            BelvaNixHandler.payExtra = "";
                            stopStatusCheck();
                            LogUtils.log(checkOrder.getErrmsg());
                            return;
                        }
                    }
                    // Reached after a "1" or "0" status, and also when the reply parses to null.
                    stopStatusCheck();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a null status or order, ends the run.
                    stopStatusCheck();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("DDDD", "订单查询错误，请检查");
                // A failed request also ends the run rather than waiting for the next tick.
                stopStatusCheck();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void dismissDialog() {
        // Dismisses through the static instance and clears it; with no instance, nothing happens.
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog's view is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getResId("FullScreenTheme", "style"));
        if (!TextUtils.isEmpty(orderId)) {
            // With an order id and splashEnabled true, the order id itself is passed on as the
            // checkout URL for polling.
            if (AppConfig.splashEnabled) {
                startOrderCheck(orderId);
            } else {
                // With splashEnabled false, the status page is shown instead and the flag is set
                // to true, so the next dialog with an order id polls.
                showCheckStatusPage(orderId);
                BelvaNixHandler.payExtra = "";
                AppConfig.splashEnabled = true;
            }
        } else {
            if (paymentInfo != null) {
                // If validation fails, validatePaymentInfo has already closed the dialog, so
                // onCreate stops here.
                if (!validatePaymentInfo()) {
                    return;
                }
                // The presenter's reply lands in showLocalPay or onPayFail on this dialog.
                new CreateOrderPresenter(this, new CreateOrderRemoteImpl()).start();
            } else {
                // Neither an order id nor PaymentInfo was given: the error is shown and onPayFail
                // closes the dialog.
                showError(ResourceUtils.getString(ResourceUtils.getResId("fill_in_completely", "string")));
                onPayFail(ResourceUtils.getString(ResourceUtils.getResId("fill_in_completely", "string")));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The child fragment transactions replace into content_fl, which must be part of this
        // layout.
        return inflater.inflate(ResourceUtils.getResId("wy_activity_pay", "layout"), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
