/*
 * Empty implementation of the local payment component interface, holding no state.
 */
package com.belvanix.migamesdk.pay.local;

public class LocalPayComponentImpl implements  LocalPayComponent {
}
