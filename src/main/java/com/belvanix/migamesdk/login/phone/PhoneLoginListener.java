/*
 * Presenter callback that the phone login screen calls when its next button is clicked.
 */
package com.belvanix.migamesdk.login.phone;

import com.belvanix.migamesdk.base.BasePresenter;

public interface PhoneLoginListener extends BasePresenter {
    void onNextClick();
}
