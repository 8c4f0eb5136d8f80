/*
 * Presenter actions from the bind phone screen: request a code, or bind the phone to a user id.
 */
package com.belvanix.migamesdk.login.phone.bind;

import android.support.annotation.NonNull;

import com.belvanix.migamesdk.base.BasePresenter;

public interface BindPhoneListener extends BasePresenter {
    void onSendCodeClicked();

    void onBindClicked(@NonNull String userId);

}
