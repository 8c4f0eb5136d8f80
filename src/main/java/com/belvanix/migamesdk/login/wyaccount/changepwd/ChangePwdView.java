/*
 * What the change-password presenter needs from its screen: the two typed passwords, an error
 * display and the success exit.
 */
package com.belvanix.migamesdk.login.wyaccount.changepwd;

import com.belvanix.migamesdk.base.BaseView;

public interface ChangePwdView extends BaseView<ChangePwdPresenter> {

    void showError(String msg);

    String getNewPwd();

    String getOldPwd();

    void onChangeSuccess();
}
