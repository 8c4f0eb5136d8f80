/*
 * Shared singleton that adapts the OaidListener of utils.OaidHelper to OaidCallback, so callers
 * receive the OAID through onOaidResult.
 */
package com.belvanix.migamesdk.utils.oaid;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 获取 OAID, 交给 utils.OaidHelper 完成
 */
public class OaidHelper {

    private static final OaidHelper instance = new OaidHelper();

    public static OaidHelper getInstance() {
        return instance;
    }

    public boolean requestOaid(Context context, final OaidCallback callback) {
        // A new utils.OaidHelper is made for each request, and the boolean from its fetchOaid is
        // returned to the caller unchanged.
        return new com.belvanix.migamesdk.utils.OaidHelper(new com.belvanix.migamesdk.utils.OaidHelper.OaidListener() {
            @Override
            public void OnIdsAvalid(@NonNull String oaid) {
                callback.onOaidResult(oaid);
            }
        }).fetchOaid(context);
    }
}
