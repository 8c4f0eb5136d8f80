/*
 * Everything the recovery presenter needs from its screen: reading the three inputs, showing
 * toasts, starting the code countdown, and switching to the account and password display after a
 * reset.
 */
package com.belvanix.migamesdk.login.phone.recover;

import com.belvanix.migamesdk.base.BaseView;

public interface RecoverPwdView extends BaseView<RecoverPwdPresenter> {
    /**
     * 显示toast
     */
    void showToast(String text);

    /**
     * 显示恢复后的帐号密码
     */
    void showAccountInfo(String account, String pwd);

    /**
     * 获取输入的新密码
     */
    String getPassword();

    /**
     * 按钮倒计时
     */
    void startCountDown();

    /**
     * 获取输入的手机号
     */
    String getPhoneNumber();

    /**
     * 获取输入的验证码
     */
    String getVerificationCode();
}
