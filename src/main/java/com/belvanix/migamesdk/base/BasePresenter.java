/*
 * Presenter contract with a single start entry point.
 */
package com.belvanix.migamesdk.base;

public interface BasePresenter {

    void start();
}
