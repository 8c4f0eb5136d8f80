/*
 * Presenter contract for the change-password page; submit sends the typed passwords.
 */
package com.belvanix.migamesdk.login.wyaccount.changepwd;

import com.belvanix.migamesdk.base.BasePresenter;

public interface ChangePwdPresenter extends BasePresenter {

    void submit();
}
