/*
 * Implements BindPhoneApi over the network. Each call builds a JSON request with the
 * SdkRequestBuilder singleton and hands it, with the caller's Observer, to the HttpClient
 * singleton.
 */
package com.belvanix.migamesdk.login.phone.bind;

import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class BindPhoneRemoteSource implements BindPhoneApi {

    @Override
    public void sendBindCode(String phoneNumber, Observer<ResponseBody> callback) {
        // The verification_code_bind_phone resource passed as the second argument is the only
        // difference from the password-recovery code request.
        String json = SdkRequestBuilder.getInstance().smsCodeJson(phoneNumber, ResourceUtils.getString(
                ResourceUtils.getResourceId("verification_code_bind_phone", "string")));
        HttpClient.getInstance().requestSmsCode(json, callback);
    }

    @Override
    public void bindPhone(String userId, String phoneNumber, String verificationCode, Observer<ResponseBody> callback) {
        String json = SdkRequestBuilder.getInstance().bindPhoneJson(userId, phoneNumber, verificationCode);
        HttpClient.getInstance().bindPhone(json, callback);
    }
}
