package com.belvanix.migamesdk.login;

import com.belvanix.migamesdk.bean.AccountInfo;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface LoginDataSource {
    void saveAccount(AccountInfo accountInfo);
    void requestLogin(String token, String pwd, String openType, Observer<ResponseBody> request);
    boolean isAccountTableEmpty();
    AccountInfo getFirstAccount();
}
