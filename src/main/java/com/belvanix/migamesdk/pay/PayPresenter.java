/*
 * Presenter type for the payment dialog; it adds nothing to BasePresenter.
 */
package com.belvanix.migamesdk.pay;

import com.belvanix.migamesdk.base.BasePresenter;

public interface PayPresenter extends BasePresenter {

}
