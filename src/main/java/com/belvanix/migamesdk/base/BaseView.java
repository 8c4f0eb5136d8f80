/*
 * View contract that is handed its presenter of type T.
 */
package com.belvanix.migamesdk.base;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
