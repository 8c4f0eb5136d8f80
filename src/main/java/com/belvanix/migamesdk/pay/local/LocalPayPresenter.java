/*
 * Presenter contract for the local pay screen, adding nothing to BasePresenter.
 */
package com.belvanix.migamesdk.pay.local;

import com.belvanix.migamesdk.base.BasePresenter;

public interface LocalPayPresenter extends BasePresenter {
}
