/*
 * Screens and feedback the login presenter can drive: toasts and loading, the first-login,
 * switch-account, change-password, phone-binding and real-name screens, and ending the login.
 */
package com.belvanix.migamesdk.login;

import com.belvanix.migamesdk.base.BaseView;
import com.belvanix.migamesdk.bean.AccountInfo;

public interface LoginView extends BaseView<LoginPresenter> {

    void finishLogin();

    void showSwitchAccount(AccountInfo accountInfo);

    void showAskBindPhone(AccountInfo accountInfo, String realNameAction);

    void showRealName(AccountInfo accountInfo, boolean isCoerce);

    void showToast(String string);

    void dismissLoading();

    void scheduleAutoLogin(AccountInfo accountInfo);

    void showBindPhone();

    void showFirstLogin();

    void showChangePwd();

}
