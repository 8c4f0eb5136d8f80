/*
 * Routes the game's ad calls to TtAdHelper, but only when AppAdConfig.adOid equals the OPENSDK
 * value; with any other value, every method here does nothing. init must run before the load and
 * show methods, because those reach TtAdHelper's static adNative loader, which only createAdNative
 * sets.
 */
package com.belvanix.migamesdk.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.belvanix.migamesdk.ad.ttad.TtAdHelper;
import com.belvanix.migamesdk.config.AppAdConfig;

public class AdBridge {
    public static void destroyBanner(){
        if (AppAdConfig.adOid.equals(AppAdConfig.AdOid.OPENSDK.getValue())) {
            TtAdHelper.destroyBanner();
        }
    }

    public static void loadRewardVideo(Activity activity, int orientation){
        if (AppAdConfig.adOid.equals(AppAdConfig.AdOid.OPENSDK.getValue())) {
            TtAdHelper.loadRewardVideo(activity,AppAdConfig.rewardVideoCodeId,orientation);
        }
    }

    public static void showBanner(Activity activity,FrameLayout mExpressContainer,float width,float height){
        if (AppAdConfig.adOid.equals(AppAdConfig.AdOid.OPENSDK.getValue())) {
            TtAdHelper.loadBanner(mExpressContainer, AppAdConfig.bannerCodeId, activity, width, height);
        }

    }


    /**
     * TtAdHelper.init must come before createAdNative, because createAdNative throws a
     * RuntimeException if the SDK has not been initialized yet.
     */
    public static void init(Context context){
        if (AppAdConfig.adOid.equals(AppAdConfig.AdOid.OPENSDK.getValue())) {
            TtAdHelper.init(context);
            TtAdHelper.createAdNative(context);
        }
    }
}
