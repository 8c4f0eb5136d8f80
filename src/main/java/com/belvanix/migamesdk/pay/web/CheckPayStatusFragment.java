/*
 * Shows the order-check screen reached after a visible web payment, with cancel, completed and QQ
 * customer-service actions. Cancel and the QQ action clear the global paying flag and dismiss the
 * pay dialog. Completed starts a countdown and, when an order id came in the arguments, polls that
 * order's status through HttpClient. The poll uses a static Timer that posts to a Handler on the
 * clicking thread; stopPolling cancels it and also dismisses the dialog. The back key is consumed
 * while this screen has focus.
 */
package com.belvanix.migamesdk.pay.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;
import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.ViewUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

public class CheckPayStatusFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout statusLayout;
    private LinearLayout adkPayLayout;
    private LinearLayout countDownLayout;
    private TextView cancelPayText;
    private TextView completePayText;
    private TextView countDownText;
    private TextView customerQqText;

    /**
     * Copied from the arguments in onCreateView; a null or empty value means completing runs the
     * countdown without any status query.
     */
    private String orderId = "";

    //重置支付状态并退出
    private void resetPayState() {
        // Clears the flag set by the payment screens before closing, so the next payment starts
        // from a not-paying state.
        BelvaNixHandler.isPaying = false;
        BelvaNixHandler.onPayDialogDismissed();
    }


    private void initViews(View view) {
        //初始化控件
        statusLayout = view.findViewById(ResourceUtils.getResId("pay_status_ly", "id"));
        adkPayLayout = view.findViewById(ResourceUtils.getResId("wy_adk_pay_ly", "id"));
        countDownLayout = view.findViewById(ResourceUtils.getResId("count_down_pb_ly", "id"));
        cancelPayText = view.findViewById(ResourceUtils.getResId("already_cancel_pay_tv", "id"));
        completePayText = view.findViewById(ResourceUtils.getResId("already_complete_pay_tv", "id"));
        countDownText = view.findViewById(ResourceUtils.getResId("count_down_tv", "id"));
        customerQqText = view.findViewById(ResourceUtils.getResId("please_call_customer_q_tv", "id"));
        //添加监听
        customerQqText.setOnClickListener(this);
        cancelPayText.setOnClickListener(this);
        completePayText.setOnClickListener(this);
        // The QQ row appears only when serviceQq is non-empty. The same value is put into the chat
        // link in onClick.
        if (!TextUtils.isEmpty(AppConfig.serviceQq)) {
            // The label is the wy_contact_customer_qq prefix followed directly by the number, with
            // no separator added.
            String prefixStr = ResourceUtils.getString(ResourceUtils.getResId("wy_contact_customer_qq", "string"));
            this.customerQqText.setText(prefixStr + AppConfig.serviceQq);
        } else {
            this.customerQqText.setVisibility(View.GONE);
        }
        ViewUtils.adaptView(statusLayout);
        ViewUtils.adaptView(adkPayLayout);
        ViewUtils.adaptView(countDownLayout);
        ViewUtils.adaptTextView(completePayText);
        ViewUtils.adaptTextView(cancelPayText);
        ViewUtils.adaptView(customerQqText);
    }

    /**
     * Static, so one polling run is shared by all instances: while it is non-null, startPolling
     * from any instance does nothing, and only stopPolling clears it.
     */
    private static Timer pollTimer;
    private static TimerTask pollTask;
    /**
     * Counts queries in the current run; startPolling resets it when a run begins, and the handler
     * resets it after the sixth.
     */
    private static int pollCount = 0;
    private void startPolling(final String orderId) {
        // Built on the thread that calls startPolling, the UI thread via onClick, so queries and
        // pollCount updates run there rather than on the Timer's background thread. A new Handler
        // is made on each call but used only when a new run starts.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    queryOrderStatus(orderId);
                    pollCount ++;
                    // Example: the first tick fires 500 ms after scheduling and later ones every
                    // 2000 ms, so the sixth query goes out at about 500 + 5 × 2000 = 10500 ms,
                    // then polling stops and the dialog is dismissed.
                    if (pollCount == 6) {
                        stopPolling();
                        pollCount = 0;
                    }
                }
                super.handleMessage(msg);
            }
        };

        if (CheckPayStatusFragment.pollTimer == null) {
            // A new run counts its own polls, whatever ended the last one
            pollCount = 0;
            pollTask = new TimerTask(){
                @Override
                public void run() {
                    Message message =new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            // A daemon timer, so its thread does not keep the process alive; schedule with a
            // period repeats with a fixed delay between runs.
            CheckPayStatusFragment.pollTimer = new Timer(true);
            pollTimer.schedule(pollTask,500,2 * 1000);
        }
    }

    private void onCancelPay() {
        resetPayState();
    }

    private void onCompletePay() {
        //更新UI
        adkPayLayout.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.VISIBLE);
        //倒计时
        CountDownTimer countDownTimer = new CountDownTimer(ResourceUtils.getInteger(ResourceUtils.getResId("check_order_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                CheckPayStatusFragment.this.countDownText.setText(millisUntilFinished/1000+"");
            }

            @Override
            public void onFinish() {
            }
        };
        //计时器开始
        countDownTimer.start();
        // The countdown still runs when no order id was passed, but no query is made.
        if(orderId == null || orderId.equals("")) return;
        //轮询
        startPolling(orderId);

    }

    //停止轮询
    private void stopPolling(){
        // Every stop, by count, paid status or error, also resets the global state and dismisses
        // the pay dialog; pollCount is reset by startPolling or the handler, not here.
        if(CheckPayStatusFragment.pollTimer != null){
            pollTimer.cancel();
            CheckPayStatusFragment.pollTimer = null;
        }
        //重置界面
        resetPayState();
    }
    //查询订单状态0(未完成充值) 1（已完成充值）
    public void queryOrderStatus(final String orderId) {
        // Status "ok" with pay_status "1" calls the success callback and stops; "ok" with "0" or
        // any other pay status waits for the next tick; a non-"ok" status logs errmsg and keeps
        // polling; a null parse result, an exception or a request error stops. Example: "ok" with
        // "0" on the third tick leaves three more ticks before the count limit.
        HttpClient.getInstance().query(SdkRequestBuilder.getInstance().checkOrderJson(orderId), new Observer<ResponseBody>() {
            @Override
            public void onNext(ResponseBody response) {
                try {
                    // response.string() consumes the body, so it can be read only once per
                    // response.
                    ResultCheckOrderBody resultCheckOrder = JsonUtils.fromJson(response.string(), ResultCheckOrderBody.class);
                    if (resultCheckOrder != null) {
                        if (!resultCheckOrder.getStatus().equals("ok")) {
                            LogUtils.log(resultCheckOrder.getErrmsg());
                            return;
                        } else {
                            String orderId = resultCheckOrder.getOrder().getId();
                            String payStatus = resultCheckOrder.getOrder().getPay_status();
                            if (payStatus.equals("1")) {
                                // If payCallBack is null this throws, and the catch below still
                                // stops polling.
                                BelvaNixHandler.payCallBack.onSuccess("支付成功");
                            } else if (payStatus.equals("0")) {
                                //未完成充值，继续轮询
                                return;
                            } else {
                                return;
                            }

                        }
                    }
                    // Reached after a paid status or when the body parsed to null.
                    stopPolling();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopPolling();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("DDDD", "订单查询错误，请检查");
                // A failed request ends the run at once instead of waiting for the next tick.
                stopPolling();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click; any other view falls through with no action.
        if (v.getId() == ResourceUtils.getResId("already_cancel_pay_tv", "id")) {
            //退出当前空间
            onCancelPay();
        } else if (v.getId() == ResourceUtils.getResId("already_complete_pay_tv", "id")) {
            //更新ＵＩ
            onCompletePay();
        } else if (v.getId() == ResourceUtils.getResId("please_call_customer_q_tv", "id")) {
            try {
                //获取qq
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.serviceQq + "&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                //退出当前空间
                resetPayState();
            } catch (ActivityNotFoundException e) {
                //发生异常	说明就设备没有安装QQ或QQ版本过低
                ToastUtils.show("请检查是否安装客户端");
                //退出当前空间
                resetPayState();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResId("wy_fragment_check_order", "layout"), container, false);
        root.setOnTouchListener(this);
        Bundle extra = getArguments();
        if (extra != null) {
            // Clearing the shared payExtra after copying it means a later finishWebPay sees it
            // empty and dismisses instead of opening another check screen. Without arguments
            // orderId stays empty.
            orderId = extra.getString(ResourceUtils.getString(ResourceUtils.getResId("wy_order_id", "string")));
            BelvaNixHandler.payExtra = "";
        }

        initViews(root);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 一定要初始化focus，否则不能获取返回键
        getView().setFocusableInTouchMode(true);
        // Only ACTION_UP of the back key is consumed; the down event returns false and passes on.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }
}
