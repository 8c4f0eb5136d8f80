/*
 * Implementation of FirstLoginModel that holds no state or behaviour.
 */
package com.belvanix.migamesdk.login.first;

public class FirstLoginModelImpl implements FirstLoginModel {
}
