/*
 * Creates an order from the view's PaymentInfo and turns the server reply into payment-method
 * settings. On an "ok" reply that has an order and a pay_method list, the list entries are copied
 * into the four AppConfig payment slots, and the view is told to show local pay for the new order
 * id. Every other outcome ends in view.onPayFail, including a null parse, an exception or a
 * transport error.
 */
package com.belvanix.migamesdk.pay;

import com.belvanix.migamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.belvanix.migamesdk.bean.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

public class CreateOrderPresenter implements PayPresenter {
    private PayView view;
    private CreateOrderRemote remote;

    /**
     * Only registers itself with the view; nothing is sent until start is called, as
     * PayDialogFrame.onCreate does right after construction.
     */
    public CreateOrderPresenter(PayView view, CreateOrderRemote remote) {
        this.view = view;
        this.remote = remote;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The reply is handled once, in onNext; onSubscribe and onComplete do nothing.
        remote.createOrder(view.getPaymentInfo(), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    // The body is read fully into a string before parsing; a read or parse
                    // exception lands in the catch block.
                    ResultCreateOrderBody orderBody = JsonUtils.fromJson(body.string(),
                            ResultCreateOrderBody.class);
                    if (orderBody != null) {
                        // A null status throws here and ends in the catch block with
                        // pay_request_fail.
                        if (orderBody.getStatus().equals("ok")) {
                            // An ok reply with no order or no pay_method fails with whatever
                            // errmsg the reply carries.
                            if (orderBody.getOrder() != null && orderBody.getOrder().getPay_method() != null) {
                                List<ResultCreateOrderPaymentMethod> pay_method = orderBody.getOrder().getPay_method();
                                // Each entry's name is compared with entries 0 to 3 in turn, and
                                // the first match wins. A later index is read only when the
                                // earlier names differ, so a one-entry list reads only get(0).
                                // Earlier branches blank fields that later branches fill, so list
                                // order decides the final values. With entries A, B, C: A clears
                                // alipayLogo, platformCurrencyLogo and otherPayLogo; B sets
                                // alipayLogo and clears platformCurrencyLogo and otherPayLogo; C
                                // sets platformCurrencyLogo and clears otherPayLogo.
                                for (ResultCreateOrderPaymentMethod payment_method : pay_method) {
                                    // Two more cases follow from the chain. An entry past the
                                    // fourth with a new name matches nothing and sets nothing. An
                                    // entry whose name repeats an earlier one fills that earlier
                                    // slot again: with names X, Y, X, the third entry matches
                                    // get(0) and overwrites the wechatPay fields.
                                    if (payment_method.getName().equals(pay_method.get(0).getName())) {
                                        AppConfig.wechatPayLogo = payment_method.getLogo();
                                        AppConfig.wechatPayName = payment_method.getName();
                                        AppConfig.wechatPayUrl = payment_method.getOrder_url();
                                        AppConfig.wechatPayType = payment_method.getType();
                                        AppConfig.alipayLogo = "";
                                        AppConfig.platformCurrencyLogo = "";
                                        AppConfig.otherPayLogo = "";
                                    } else if (payment_method.getName().equals(pay_method.get(1).getName())) {
                                        AppConfig.alipayLogo = payment_method.getLogo();
                                        AppConfig.alipayName = payment_method.getName();
                                        AppConfig.alipayUrl = payment_method.getOrder_url();
                                        AppConfig.alipayType = payment_method.getType();
                                        AppConfig.platformCurrencyLogo = "";
                                        AppConfig.otherPayLogo = "";
                                    } else if (payment_method.getName().equals(pay_method.get(2).getName())) {
                                        AppConfig.platformCurrencyLogo = payment_method.getLogo();
                                        AppConfig.platformCurrencyName = payment_method.getName();
                                        AppConfig.platformCurrencyUrl = payment_method.getOrder_url();
                                        AppConfig.platformCurrencyType = payment_method.getType();
                                        AppConfig.otherPayLogo = "";
                                    } else if (payment_method.getName().equals(pay_method.get(3).getName())) {
                                        AppConfig.otherPayLogo = payment_method.getLogo();
                                        AppConfig.otherPayName = payment_method.getName();
                                        AppConfig.otherPayUrl = payment_method.getOrder_url();
                                        AppConfig.otherPayType = payment_method.getType();
                                    }
                                }
                                // The payment methods reach the next page only through the
                                // AppConfig fields set above; showLocalPay receives just the order
                                // id.
                                view.showLocalPay(orderBody.getOrder().getId());
                            } else {
                                view.onPayFail(orderBody.getErrmsg());
                            }
                        } else {
                            LogUtils.log(orderBody.getErrmsg());
                            view.onPayFail(orderBody.getErrmsg());
                        }
                    } else {
                        // A null parse result uses the local pay_request_fail text rather than a
                        // server message.
                        view.onPayFail(ResourceUtils.getString(ResourceUtils.getResId("pay_request_fail", "string")));
                    }
                } catch (Exception e) {
                    // 请求发生异常
                    e.printStackTrace();
                    view.onPayFail(ResourceUtils.getString(ResourceUtils.getResId("pay_request_fail", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors use the same text; onPayFail in PayDialogFrame also closes the
                // dialog.
                view.onPayFail(ResourceUtils.getString(ResourceUtils.getResId("pay_request_fail", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
