/*
 * Callbacks the presenter uses to drive the visitor screen: messages, account display, screen
 * switches and the two ways a successful login is finished.
 */
package com.belvanix.migamesdk.login.visitor;

import com.belvanix.migamesdk.base.BaseView;
import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.bean.result.ResultLogin.ResultLoginBody;

public interface VisitorView extends BaseView<VisitorPresenter> {
    void checkPrivacyAgreement();
    void showSwitchAccount(AccountInfo accountInfo);
    /**
     * Used for a new visitor to run the screenshot and countdown before onLoginSuccess; the other
     * routes call onLoginSuccess directly.
     */
    void handleLoginResult(AccountInfo accountInfo, ResultLoginBody loginBody);
    void showToast(String tips);
    void onLoginSuccess(AccountInfo accountInfo, ResultLoginBody loginBody);
    void showPassword(String pwd);
    void showAccount(String account);
}
