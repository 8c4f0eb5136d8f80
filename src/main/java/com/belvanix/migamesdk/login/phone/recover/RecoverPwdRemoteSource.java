/*
 * Network implementation of RecoverPwdDataSource. Each call builds a JSON request with the
 * SdkRequestBuilder singleton and sends it through the HttpClient singleton, with the caller's
 * Observer.
 */
package com.belvanix.migamesdk.login.phone.recover;

import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class RecoverPwdRemoteSource implements RecoverPwdDataSource {
    @Override
    public void sendResetCode(String phoneNumber, Observer<ResponseBody> callback) {
        // Uses the same SMS request as phone binding, differing only in the
        // verification_code_forget_pwd resource passed as the second argument.
        String json = SdkRequestBuilder.getInstance().smsCodeJson(phoneNumber, ResourceUtils.getString(
                ResourceUtils.getResourceId("verification_code_forget_pwd", "string")));
        HttpClient.getInstance().requestSmsCode(json, callback);
    }

    @Override
    public void resetPassword(String phoneNumber, String verificationCode, String newPwd, Observer<ResponseBody> callback) {
        // newPwd is the value the presenter has already passed through PasswordEncryptUtils.
        String json = SdkRequestBuilder.getInstance().resetPwdJson(phoneNumber, verificationCode, newPwd);
        HttpClient.getInstance().resetPassword(json, callback);
    }
}
