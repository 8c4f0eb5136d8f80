/*
 * Wraps the ad SDK behind static methods that load and show reward videos and express banners.
 * init sets up the SDK once, and createAdNative then builds the shared TTAdNative loader. Both
 * must run before any load call, because loadRewardVideo and loadBanner use that loader directly.
 * Loaded ads get listeners that log lifecycle events and show download-progress toasts; for reward
 * videos, they also forward completion and errors to BelvaNix.sOnRewardAdListener. Static fields
 * hold the loader, the current banner, a banner load timestamp and a download-tip flag that the
 * reward and banner download listeners share.
 */
package com.belvanix.migamesdk.ad.ttad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.config.AppAdConfig;
import com.belvanix.migamesdk.utils.ToastUtils;

import java.util.List;

public class TtAdHelper {
    /**
     * Set only by createAdNative and null until then, so a load call made earlier throws
     * NullPointerException.
     */
    private static TTAdNative adNative;

    /**
     * Shared by both download listeners so the "downloading" toast appears once per download; only
     * the reward listener's onIdle resets it to false.
     */
    private static boolean downloadTipShown = false;

    /**
     * The banner currently bound to a layout; on each successful banner load, the previous one is
     * destroyed and this is replaced.
     */
    private static TTNativeExpressAd bannerAd;

    /**
     * Wall-clock milliseconds stamped right after a banner's render() is requested; the render
     * callbacks log the time elapsed since this stamp.
     */
    private static long lastBannerLoadTime = 0L;

    /**
     * Guards initSdk so TTAdSdk.init runs at most once; getAdManager refuses to return the manager
     * while this is false.
     */
    private static boolean initialized;


    /**
     * Reads AppAdConfig.appId at call time, so that value must be set before init.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(AppAdConfig.appId)         // 应用代码
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
    }

    /**
     * Shows an already loaded reward video in a custom scene; the null check covers only the
     * loader, so ad must be non-null by the time this is reached.
     */
    public static void showRewardVideo(Activity activity, TTAdNative adNativeLoader,TTRewardVideoAd ad) {
        if (adNativeLoader == null) {
            ToastUtils.show("请先加载广告");
            return;
        }
        //展示广告，并传入广告展示的场景
        ad.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
    }

    /**
     * Requests one reward video for the given code id and orientation, then plays it on the given
     * activity as soon as the SDK reports it cached. Load errors are only logged, so callers get
     * no failure signal from this method.
     */
    public static void loadRewardVideo(final Activity activity,String codeId,int adOrientation){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(adOrientation)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Holds the loaded ad between the load and cache callbacks; it is assigned only in
            // onRewardVideoAdLoad, so playback on cache depends on that callback having run first.
            TTRewardVideoAd ttRewardVideoAd;
            @Override
            public void onError(int code, String message) {
                Log.e("RewardVideoActivity", "Callback --> " + "onError: " + code + ", " + message );
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("RewardVideoActivity", "Callback --> " + "onRewardVideoCached");
                // The shared loader is passed only to satisfy the null check in showRewardVideo.
                showRewardVideo(activity, adNative, ttRewardVideoAd);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("RewardVideoActivity", "Callback --> " + "onRewardVideoAdLoad");
                Log.e("RewardVideoActivity", "rewardVideoAd loaded 广告类型：" + rewardTypeName(ad.getRewardVideoAdType()));
                ttRewardVideoAd = ad;
                // Listeners are attached at load time, before the ad is shown, so playback events
                // reach them.
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("RewardVideoActivity", "Callback --> " + "rewardVideoAd show");

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("RewardVideoActivity", "Callback --> " + "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("RewardVideoActivity", "Callback --> " + "rewardVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("RewardVideoActivity", "Callback --> " + "rewardVideoAd complete");
                        // BelvaNix.sOnRewardAdListener must be set before a reward video plays,
                        // because it is called without a check.
                        BelvaNix.sOnRewardAdListener.onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("RewardVideoActivity",  "Callback --> " + "rewardVideoAd error");
                        // Same precondition as onVideoComplete: BelvaNix.sOnRewardAdListener must
                        // already be set.
                        BelvaNix.sOnRewardAdListener.onVideoError();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                        // Reward verification is only logged here; the game is notified through
                        // onVideoComplete and onVideoError instead.
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e("RewardVideoActivity", "Callback --> " + logString);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("RewardVideoActivity", "Callback --> " + "rewardVideoAd has onSkippedVideo");
                    }
                });
                ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resetting the flag lets the next download show its first-progress toast
                        // again.
                        downloadTipShown = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        // Progress reports repeat, so the flag limits the toast to the first
                        // update.
                        if (!downloadTipShown) {
                            downloadTipShown = true;
                            ToastUtils.show("下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        ToastUtils.show("下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        ToastUtils.show("下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        ToastUtils.show("下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                        ToastUtils.show("安装完成，点击下载区域打开");
                    }
                });
            }
        });

    }

    /**
     * Clears the layout, requests one express banner sized width by height, and on success swaps
     * it in as the current bannerAd. The view joins the layout only once rendering succeeds, so
     * the layout stays empty while loading and after an error.
     */
    public static void loadBanner(final FrameLayout layout, String codeId, final Activity activity,float width,float height) {
        layout.removeAllViews();


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width,height)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("RewardVideoActivity", "load error : " + code + ", " + message);
                layout.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list keeps the previous bannerAd object, while the layout stays
                // emptied.
                if (ads == null || ads.size() == 0){return;}
                // The old banner is destroyed before the field is overwritten, so its resources
                // are released before the reference is lost.
                destroyBanner();
                bannerAd = ads.get(0);
                // 30 * 1000 = 30000, the slide interval handed to the SDK.
                bannerAd.setSlideIntervalTime(30 * 1000);
                // Listeners go on before render() so that the render result reaches
                // onRenderSuccess or onRenderFail.
                bindBannerAd(bannerAd, activity, layout);
                bannerAd.render();
                lastBannerLoadTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Attaches render and dislike listeners to a banner, plus download listeners for download-type
     * ads; the rendered view replaces the layout's content only in onRenderSuccess.
     */
    public static void bindBannerAd(TTNativeExpressAd ad, final Activity activity, final FrameLayout layout) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("RewardVideoActivity", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("RewardVideoActivity", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("RewardVideoActivity", "render fail:" + (System.currentTimeMillis() - lastBannerLoadTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("RewardVideoActivity", "render suc:" + (System.currentTimeMillis() - lastBannerLoadTime));

                // Clearing first keeps at most one banner view in the layout, even if rendering
                // succeeds more than once.
                layout.removeAllViews();
                layout.addView(view);
            }
        });
        bindDislike(ad, activity, layout);
        // only download-type ads get a download listener
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d("RewardVideoActivity", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Uses the same flag as the reward listener; because this listener's onIdle does
                // not reset it, a tip already shown by either ad type suppresses this one until
                // the reward listener resets it.
                if (!downloadTipShown){
                    downloadTipShown = true;
                    ToastUtils.show("下载中，点击暂停");

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                ToastUtils.show("下载暂停，点击继续");

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                ToastUtils.show("下载失败，点击重新下载");

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                ToastUtils.show("点击安装");

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                ToastUtils.show("安装完成，点击图片打开");

            }
        });
    }

    /**
     * Maps the SDK's reward video type to a log label: 0, 1 and 2 have names, and any other value
     * falls to the unknown label, so 5 gives the unknown text ending in "type=5".
     */
    private static String rewardTypeName(int rewardType) {
        switch (rewardType) {
            case 0:
                return "普通激励视频，type=" + rewardType;
            case 1:
                return "Playable激励视频，type=" + rewardType;
            case 2:
                return "纯Playable，type=" + rewardType;
            default:
                return "未知类型+type=" + rewardType;
        }
    }

    /**
     * Runs TTAdSdk.init only once; later calls, even with another context, are ignored.
     */
    private static void initSdk(Context context) {
        if (!initialized) {
            //强烈建议在应用对应的Application#onCreate()方法中调用，避免出现content为null的异常
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    /**
     * 设置广告的不喜欢
     */
    private static void bindDislike(TTNativeExpressAd ad, Activity activity, final FrameLayout layout) {
        // Choosing a dislike reason empties the layout, but bannerAd is kept; it is destroyed only
        // by the next successful load or by destroyBanner.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.d("RewardVideoActivity", "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                layout.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.d("RewardVideoActivity", "点击取消 ");
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    /**
     * Public entry point for SDK setup; it must be called before createAdNative.
     */
    public static void init(Context context) {
        initSdk(context);
    }

    /**
     * Builds the shared loader from the application context rather than the context passed in; it
     * throws a RuntimeException through getAdManager if init has not run.
     */
    public static void createAdNative(Context context) {
        //step2:创建TTAdNative对象
        TTAdManager ttAdManager = TTAdSdk.getAdManager();

        // getAdManager is used here both for its initialization check and for the permission
        // request.
        getAdManager().requestPermissionIfNecessary(context);

        adNative = ttAdManager.createAdNative(context.getApplicationContext());
    }

    /**
     * Does nothing until a banner has loaded.
     */
    public static void destroyBanner() {
        if (bannerAd != null){
            bannerAd.destroy();
        }
    }

    /**
     * Unlike calling TTAdSdk.getAdManager directly, this throws when initSdk has not run, so a
     * missing init surfaces as an immediate error.
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }
}
