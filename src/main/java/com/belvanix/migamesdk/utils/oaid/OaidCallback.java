/*
 * Receives the OAID string once it is available.
 */
package com.belvanix.migamesdk.utils.oaid;

public interface OaidCallback {

    void onOaidResult(String oaid);
}
