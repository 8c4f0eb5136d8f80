/*
 * Empty marker interface for the local payment component; it declares no methods.
 */
package com.belvanix.migamesdk.pay.local;

public interface LocalPayComponent {
}
