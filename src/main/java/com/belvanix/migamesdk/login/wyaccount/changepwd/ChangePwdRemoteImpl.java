/*
 * Builds the change-password JSON with SdkRequestBuilder from the two passwords as given and sends
 * it through HttpClient's changePassword call; the reply goes to the caller's observer.
 */
package com.belvanix.migamesdk.login.wyaccount.changepwd;

import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

/**
 * 请求更换密码
 */
public class ChangePwdRemoteImpl implements ChangePwdRemote {

    @Override
    public void changePassword(String oldPwd, String newPwd, Observer<ResponseBody> observer) {
        HttpClient.getInstance().changePassword(SdkRequestBuilder.getInstance().changePwdJson(oldPwd, newPwd), observer);
    }
}
