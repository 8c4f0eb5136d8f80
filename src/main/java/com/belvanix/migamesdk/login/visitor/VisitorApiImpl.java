/*
 * Implements VisitorApi by turning each login call into a SdkRequestBuilder.loginJson body and
 * sending it through the shared HttpClient. The login type is read from a string resource and is
 * passed both inside the body and as the request's second argument. The caller's Observer receives
 * the raw response body unparsed. Token and account writes go straight to AccountTable without any
 * network call.
 */
package com.belvanix.migamesdk.login.visitor;

import android.support.annotation.NonNull;

import com.belvanix.migamesdk.db.AccountTable;
import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class VisitorApiImpl implements VisitorApi {

    @Override
    public void loginVisitor(Observer<ResponseBody> observer) {
        // Fresh visitor registration: uid, account, password and code are all empty, so only the
        // visitor type is filled in.
        HttpClient.getInstance().request(SdkRequestBuilder.getInstance().loginJson("","","",ResourceUtils.getString(ResourceUtils.getResId("login_type_visitor","string")),""),
                ResourceUtils.getString(ResourceUtils.getResId("login_type_visitor","string")),observer);
    }

    @Override
    public void loginWx(String code,Observer<ResponseBody> observer) {
        // Same request shape as the visitor login, but with the Wx type and the authorization code
        // in the last slot.
        HttpClient.getInstance().request(SdkRequestBuilder.getInstance().loginJson("","","",ResourceUtils.getString(ResourceUtils.getResId("wy_login_type_wx","string")),code),
                ResourceUtils.getString(ResourceUtils.getResId("wy_login_type_wx","string")),observer);
    }

    @Override
    public void updateToken(@NonNull String uid, @NonNull String token) {
        // Local write only; the server is not contacted here.
        AccountTable.updateToken(uid,token);
    }

    @Override
    public void checkToken(String uid,String account,String pwd,Observer<ResponseBody> observer) {
        // The type is resolved once so the body and the request carry the same string.
        String loginType = ResourceUtils.getString(ResourceUtils.getResId("login_type_check_token","string"));
        HttpClient.getInstance().request(SdkRequestBuilder.getInstance().loginJson(uid,account,pwd,loginType,""),loginType,observer);
    }

    @Override
    public void saveAccount(@NonNull String uid, @NonNull String account, @NonNull String pwd, @NonNull String token, @NonNull String type, @NonNull String phone) {
        // All six values are stored as given; callers pass an already encrypted password.
        AccountTable.saveAccount(uid,account,pwd,token,type,phone);
    }
}
