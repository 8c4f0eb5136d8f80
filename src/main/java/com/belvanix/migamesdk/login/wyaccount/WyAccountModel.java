/*
 * Data source for the account register and login screen: login comes from LoginRepository, and
 * register sends the account name and password as a register request.
 */
package com.belvanix.migamesdk.login.wyaccount;

import com.belvanix.migamesdk.login.LoginRepository;
import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

/**
 * 账号注册与登录的数据源：登录沿用LoginRepository（账号登录类型），注册发送注册请求
 */
public class WyAccountModel extends LoginRepository {

    public void register(String account, String pwd, Observer<ResponseBody> observer) {
        // The body is built as JSON by SdkRequestBuilder, and the reply goes to the given observer
        // without being parsed here.
        HttpClient.getInstance().register(SdkRequestBuilder.getInstance().registerJson(account, pwd), observer);
    }
}
