/*
 * Login actions a view can trigger, on top of the base presenter contract.
 */
package com.belvanix.migamesdk.login;

import com.belvanix.migamesdk.base.BasePresenter;

public interface LoginPresenter extends BasePresenter {

    void onChangePwd();

    void onBindPhone();

    void checkToken();

    void onSwitchAccount();

}
