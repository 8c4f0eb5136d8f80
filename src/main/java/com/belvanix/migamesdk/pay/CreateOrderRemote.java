/*
 * Sends an order request for a PaymentInfo and delivers the raw reply body to the given Observer.
 */
package com.belvanix.migamesdk.pay;

import android.support.annotation.NonNull;

import com.belvanix.migamesdk.bean.cp.PaymentInfo;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface CreateOrderRemote {

    void createOrder(@NonNull PaymentInfo info, Observer<ResponseBody> observer);
}
