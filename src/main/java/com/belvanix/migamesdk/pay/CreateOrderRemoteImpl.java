/*
 * Turns the PaymentInfo into order JSON with SdkRequestBuilder and posts it through HttpClient's
 * generic post call; the caller's observer receives the reply.
 */
package com.belvanix.migamesdk.pay;

import android.support.annotation.NonNull;

import com.belvanix.migamesdk.bean.cp.PaymentInfo;
import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class CreateOrderRemoteImpl implements CreateOrderRemote {


    @Override
    public void createOrder(@NonNull PaymentInfo info, Observer<ResponseBody> observer) {
        HttpClient.getInstance().post(SdkRequestBuilder.getInstance().createOrderJson(info), observer);
    }
}
