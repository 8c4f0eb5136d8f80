/*
 * Contract for the visitor login screen's data access: three calls send login requests and hand
 * the raw response body to an RxJava Observer, while the other two take no observer and, in
 * VisitorApiImpl, write to the local AccountTable.
 */
package com.belvanix.migamesdk.login.visitor;

import android.support.annotation.NonNull;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface VisitorApi {
    void loginVisitor(Observer<ResponseBody> observer);
    void loginWx(String code, Observer<ResponseBody> observer);
    void updateToken(@NonNull String uid,@NonNull String token);
    void checkToken(String uid,String account,String pwd,Observer<ResponseBody> observer);
    void saveAccount(@NonNull String uid,@NonNull String account, @NonNull String pwd,@NonNull String token,@NonNull String type,@NonNull String phone);
}
