/*
 * Requests the device OAID through MdidSdkHelper and passes it to an OaidListener when the device
 * reports support. fetchOaid returns true only when InitSdk returns 0; any other code is recorded
 * with MgApplication and logged. The identifier arrives through OnSupport, which ignores an
 * unsupported result or a missing supplier.
 */
package com.belvanix.migamesdk.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belvanix.migamesdk.app.MgApplication;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 通过移动安全联盟设备标识 SDK 获取 OAID
 */
public class OaidHelper implements IIdentifierListener {

    private final OaidListener listener;

    public OaidHelper(OaidListener listener) {
        this.listener = listener;
    }

    //  请求 OAID, 设备不支持时记录错误码; 返回请求是否被受理
    public boolean fetchOaid(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        if (code != 0) {
            // A non-zero code marks OAID as unsupported, and the code itself is stored along with
            // that flag.
            MgApplication.setIsSupportOaid(false, code);
            LogUtils.log("OAID not supported, code " + code);
        }
        return code == 0;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Both conditions must hold before the listener is called; otherwise nothing is reported.
        if (isSupport && supplier != null) {
            listener.OnIdsAvalid(supplier.getOAID());
        }
    }

    public interface OaidListener {
        void OnIdsAvalid(@NonNull String oaid);
    }
}
