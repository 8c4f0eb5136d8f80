/*
 * Contract the login presenter uses to save and read locally stored accounts and to send login
 * requests answered through an RxJava observer.
 */
package com.belvanix.migamesdk.login;

import com.belvanix.migamesdk.bean.AccountInfo;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface LoginDataSource {
    void saveAccount(AccountInfo accountInfo);
    void requestLogin(String account, String pwd, String loginType, Observer<ResponseBody> observer);
    boolean isAccountTableEmpty();
    AccountInfo getFirstAccount();
}
