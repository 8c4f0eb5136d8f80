/*
 * What the order presenter needs from the payment dialog: the order input, a failure exit and the
 * switch to local pay.
 */
package com.belvanix.migamesdk.pay;

import com.belvanix.migamesdk.base.BaseView;
import com.belvanix.migamesdk.bean.cp.PaymentInfo;

public interface PayView extends BaseView<PayPresenter> {

    PaymentInfo getPaymentInfo();

    void onPayFail(String msg);

    void showLocalPay(String orderId);
}
