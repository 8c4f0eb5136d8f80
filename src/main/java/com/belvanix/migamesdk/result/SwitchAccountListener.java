/*
 * Listener with a single no-argument onLogout notification.
 */
package com.belvanix.migamesdk.result;

/**
 * Description: 账号登出回调
 */

public interface SwitchAccountListener {

    void onLogout();
}
