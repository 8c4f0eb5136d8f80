package com.ly.sdk.jni;

/**
 * Stand-in for the game's native side (the Cocos2d-x game's C++ that receives SDK results).
 * Each callback is printed as one line:
 *   nativeCallback method=<method> ok=<true|false> code=<resultCode> msg=<resultMsg>
 * so a run shows what the game received.
 */
public class LYSDKJavaCallCC {
	public static void nativeCallback(String method, boolean isSuccess, int resultCode, String resultMsg) {
		System.out.println("nativeCallback method=" + method + " ok=" + isSuccess + " code=" + resultCode + " msg=" + resultMsg);
	}
}
