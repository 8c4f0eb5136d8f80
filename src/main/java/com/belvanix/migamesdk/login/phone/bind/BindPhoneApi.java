package com.belvanix.migamesdk.login.phone.bind;

import io.reactivex.q;

import okhttp3.ResponseBody;

/**
 * Network calls for binding. Results are delivered to the given handler rather than returned.
 */
public interface BindPhoneApi {

    void sendSmsCode(String phoneNum, q<ResponseBody> respHandler);

    void bindPhoneNumber(String phoneNum, String smsCode, String userId,
                         q<ResponseBody> respHandler);
}
