/*
 * View contract that the first-login presenter drives, covering screen switches and a progress
 * indicator.
 */
package com.belvanix.migamesdk.login.first;

import com.belvanix.migamesdk.base.BaseView;

public interface FirstLoginView extends BaseView<FirstLoginPresenter> {
    void showVisitorLogin();
    void showAccountLogin(boolean isLogin);
    void showVisitorRegister(String wxLoginCode);

    void showProgress();
}
