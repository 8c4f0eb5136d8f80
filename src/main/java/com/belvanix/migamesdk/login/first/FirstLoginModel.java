/*
 * Model contract for the first login screen; it declares no methods.
 */
package com.belvanix.migamesdk.login.first;

public interface FirstLoginModel {
}
