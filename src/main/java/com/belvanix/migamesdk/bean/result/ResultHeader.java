package com.belvanix.migamesdk.bean.result;

/**
 * Head of a ResultContent reply. No caller reads any of its parts, so it declares none.
 */
public class ResultHeader {
}
