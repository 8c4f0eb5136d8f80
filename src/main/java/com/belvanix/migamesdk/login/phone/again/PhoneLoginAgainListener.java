/*
 * Presenter callbacks for the repeat phone login screen: mode switches, sending a code, and
 * logging in with the chosen mode's credential.
 */
package com.belvanix.migamesdk.login.phone.again;

import com.belvanix.migamesdk.base.BasePresenter;

public interface PhoneLoginAgainListener extends BasePresenter {

    void sendVerificationCode(String phoneNum);

    void loginWithPhone(String phoneNum, boolean isPwdLogin);

    void onLoginClick(boolean isPwdLogin, String credential);

    void switchToPwdLogin();

    void switchToCodeLogin();
}
