/*
 * Sends the old and new passwords as given and delivers the raw reply body to an Observer.
 */
package com.belvanix.migamesdk.login.wyaccount.changepwd;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface ChangePwdRemote {

    void changePassword(String oldPwd, String newPwd, Observer<ResponseBody> observer);
}
