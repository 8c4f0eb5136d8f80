/*
 * Actions the recovery screen forwards to its presenter: asking for an SMS code and submitting the
 * reset.
 */
package com.belvanix.migamesdk.login.phone.recover;

import com.belvanix.migamesdk.base.BasePresenter;

public interface RecoverPwdPresenter extends BasePresenter {
    /**
     * 请求短信验证码
     */
    void requestVerificationCode();

    /**
     * 提交重置密码
     */
    void submitReset();
}
