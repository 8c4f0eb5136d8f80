/*
 * What the bind phone presenter can do to its screen: read the inputs, show toasts, start the
 * countdown and report success.
 */
package com.belvanix.migamesdk.login.phone.bind;

import com.belvanix.migamesdk.base.BaseView;

public interface BindPhoneView extends BaseView<BindPhoneListener> {
    void showToast(String message);

    void startCountdown();

    String getPhoneNumber();

    String getVerificationCode();

    void onBindSuccess();
}
