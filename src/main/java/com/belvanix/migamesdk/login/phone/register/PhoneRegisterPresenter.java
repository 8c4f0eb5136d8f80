package com.belvanix.migamesdk.login.phone.register;

import com.belvanix.migamesdk.base.BasePresenter;

/**
 * 手机验证登录界面的presenter
 */

public interface PhoneRegisterPresenter extends BasePresenter {

    /**
     * 请求发送短信验证码[用于点击短信验证码按钮]
     * @param phoneNum
     */
    void requestCode(String phoneNum);

    /**
     * 由延时任务调用
     * @param phoneNum
     */
    void sendCode(String phoneNum);

    /**
     * 短信验证码登录[用于点击登录按钮]
     */
    void login();
}
