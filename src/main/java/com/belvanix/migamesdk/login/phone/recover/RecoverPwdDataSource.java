/*
 * Contract for the two network calls of password recovery; each hands its raw HTTP body to the
 * given RxJava Observer.
 */
package com.belvanix.migamesdk.login.phone.recover;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface RecoverPwdDataSource {
    void sendResetCode(String phoneNumber, Observer<ResponseBody> callback);

    void resetPassword(String phoneNumber, String verificationCode, String newPwd, Observer<ResponseBody> callback);
}
