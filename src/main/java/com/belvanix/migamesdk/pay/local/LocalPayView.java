/*
 * View contract for the local pay screen, typed to LocalPayPresenter through BaseView.
 */
package com.belvanix.migamesdk.pay.local;

import com.belvanix.migamesdk.base.BaseView;

public interface LocalPayView extends BaseView<LocalPayPresenter> {
}
