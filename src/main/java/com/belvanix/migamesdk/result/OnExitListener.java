/*
 * Listener with one no-argument onExit notification and no result.
 */
package com.belvanix.migamesdk.result;

/**
 * Description: 退出回调
 */
public interface OnExitListener {
    void onExit();
}
