/*
 * Bind-phone network calls: send an SMS code, then bind the user id, phone and code; responses go
 * to RxJava Observers.
 */
package com.belvanix.migamesdk.login.phone.bind;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface BindPhoneApi {

    void sendBindCode(String phoneNum, Observer<ResponseBody> respHandler);

    void bindPhone(String userId, String phoneNum, String smsCode,
                         Observer<ResponseBody> respHandler);
}
