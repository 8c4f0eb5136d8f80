// Stand-in for the device-id (OAID) SDK com.bun.miitmdid, which no registry serves.
// No device-id provider runs here, so every request answers "not supported".
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    //  Result of InitSdk: 0 means the request was accepted; DEVICE_NOT_SUPPORTED means no provider.
    public static final int DEVICE_NOT_SUPPORTED = 1;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return DEVICE_NOT_SUPPORTED;
    }
}
