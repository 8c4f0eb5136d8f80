/*
 * Static entry point the game calls. Each method either hands work to BelvaNixHandler, AdBridge,
 * AppConfig or DeviceUtils, or only logs. Calls that report a result later (init, login, pay,
 * reward video, exit) first store the caller's listener in a public static field, and the
 * handler's callbacks read that field, so each new call replaces the previous listener. onStop and
 * onResume share isForeground: one marks a background report and the next marks the matching
 * foreground report, and between them message subscriptions are dropped and restored.
 */
package com.belvanix.migamesdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.belvanix.migamesdk.ad.AdBridge;
import com.belvanix.migamesdk.bean.cp.LoginInfo;
import com.belvanix.migamesdk.bean.cp.PaymentInfo;
import com.belvanix.migamesdk.bean.cp.RoleInfo;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.result.IResult;
import com.belvanix.migamesdk.result.OnExitListener;
import com.belvanix.migamesdk.result.OnRewardAdListener;
import com.belvanix.migamesdk.result.SwitchAccountListener;
import com.belvanix.migamesdk.subscribe.WyMqttService;
import com.belvanix.migamesdk.utils.DeviceUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;

/**
 * 外部调用的主要方法入口
 */
public class BelvaNix {

    //SDK初始化接口回调
    public static IResult<String> sIResultInit;
    //SDK登录接口回调
    public static IResult<LoginInfo> sIResultLoginInfo;
    //SDK支付接口回调
    public static IResult<String> sIResultPay;
    //广告回调监听
    public static OnRewardAdListener sOnRewardAdListener;
    //退出游戏回调监听
    public static OnExitListener sOnExitListener;
    //游戏是否切到前台
    public static boolean isForeground = true;
    //测试，登录成功次数统计
    public static int sLoginSuccessTimes;
    //测试，调用登录的总次数
    private static int sInvokeLoginTimes;

    //切换账号回调监听
    public static SwitchAccountListener sSwitchAccountListener;

    //SDK 初始化
    public static void init(String appId, String appSecret, @NonNull Activity activity, IResult<String> iResult) {
        // The callback is stored before initSdk runs so initCallBack can reach it. If appId or
        // appSecret is empty, init stops in initSdk and this callback is never called.
        LogUtils.log("init: " + activity.toString());
        sIResultInit = iResult;
        BelvaNixHandler.initSdk(appId, appSecret, activity);
    }

    //广告初始化
    public static void initAd(Context context) {
        AdBridge.init(context);
    }

    //交叉推广广告位
    public static String getMgCampaignId() {
        LogUtils.log("getMiCampaignId");
        // These getters return AppConfig's current value as it stands; they do not wait for init
        // or check that the field has been filled.
        return AppConfig.mgCampaignId;
    }

    //免广广告位
    public static String getMgPackageId() {
        LogUtils.log("getMgPackageId");
        return AppConfig.mgPackageId;
    }

    //全区排行榜url
    public static String getH5GameUrl() {
        return AppConfig.h5GameUrl;
    }

    /**
     * banner广告
     *
     * @param adContains 父容器
     */
    public static void showBanner(Activity activity, FrameLayout adContains, float adWith, float adHeight) {
        AdBridge.showBanner(activity, adContains, adWith, adHeight);
    }

    //激励视频广告
    public static void showRewardVideo(Activity activity, int ad, OnRewardAdListener listener) {
        // The listener is stored before loading so ad events can reach it through
        // sOnRewardAdListener; a second call replaces the first listener even if its ad has not
        // finished.
        sOnRewardAdListener = listener;
        AdBridge.loadRewardVideo(activity, ad);
    }

    /**
     * 当activity创建后
     *
     * @param activity
     */
    public static void onCreate(@NonNull Activity activity) {
        LogUtils.log("onCreate: ");
    }

    /**
     * 当activity恢复后
     *
     * @param activity
     */
    public static void onResume(@NonNull Activity activity) {
        LogUtils.log("onResume: ");
        // In this file only onStop sets isForeground to false, so this block runs once per return
        // from the background, not on every resume. It restores subscriptions and puts the open
        // time in the first slot of reportOpenClose with the close slot empty. The pending-pay
        // retry below runs on every resume, whether or not this block ran.
        if (!isForeground) {
            WyMqttService.getInstance().subUnTopic();
            String currentTime = String.valueOf(System.currentTimeMillis());
            //前台的时间戳
            DeviceUtils.reportOpenClose(currentTime, "");
            //游戏处于前台
            isForeground = true;
        }
        //支付中时延迟重新打开支付界面
        BelvaNixHandler.retryPendingPay(activity);
    }

    /**
     * 当activity启动后
     *
     * @param activity
     */
    public static void onStart(@NonNull Activity activity) {
        LogUtils.log("onStart: ");
    }

    /**
     * 当activity重新启动后
     *
     * @param activity
     */
    public static void onRestart(@NonNull Activity activity) {
        LogUtils.log("onRestart: ");
    }

    /**
     * 当activity停止后
     *
     * @param activity
     */
    public static void onStop(@NonNull Activity activity) {
        LogUtils.log("onStop: ");
        // isForeground takes whatever ResourceUtils.isAppForeground reports at stop time, and only
        // a false result runs the block. In that case subscriptions are dropped, the marquee is
        // removed and its reference cleared so the next showMarquee builds a new view, and the
        // close time goes in the second slot of reportOpenClose.
        isForeground = ResourceUtils.isAppForeground();
        if (!isForeground) {
            //前后台判断
            WyMqttService.getInstance().unsub();
            BelvaNixHandler.removeMarquee(true);
            //后台的时间戳
            String currentTime = String.valueOf(System.currentTimeMillis());
            DeviceUtils.reportOpenClose("", currentTime);
        }
    }

    /**
     * 当activity暂停后
     *
     * @param activity
     */
    public static void onPause(@NonNull Activity activity) {
        LogUtils.log("onPause: ");
    }

    /**
     * 当activity销毁后
     *
     * @param activity
     */
    public static void onDestroy(@NonNull Activity activity) {
        // Destroying the float ball also drops the handler's reference, so the next successful
        // login builds a new one. The banner goes through adDestroy, which the game can also call
        // on its own.
        LogUtils.log("onDestroy: ");

        //删除悬浮球
        BelvaNixHandler.destroyFloatBall();

        adDestroy();
    }

    public static void adDestroy() {
        AdBridge.destroyBanner();
    }

    /**
     * 登录
     *
     * @param activity
     */
    public static void login(@NonNull Activity activity, IResult<LoginInfo> iResult) {
        // Counts every call, including ones the handler turns away because init has not succeeded
        // or a login dialog is already open. sLoginSuccessTimes counts only successes, so the gap
        // between the two is the failed or turned-away attempts.
        sInvokeLoginTimes += 1;
        LogUtils.log("login总次数: " + sInvokeLoginTimes);
        sIResultLoginInfo = iResult;
        BelvaNixHandler.startLogin(activity);
    }

    /**
     * 登出
     */
    public static void logout() {
        LogUtils.log("logout");
        BelvaNixHandler.logout();
    }

    /**
     * 当activity申请权限后的回调
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.log("onRequestPermissionsResult:" + "requestCode:" + requestCode);
    }

    /**
     * 在activity返回后，获取返回的内容
     */
    public static void onActivityResult(@NonNull Activity activity, @NonNull int requestCode, @NonNull int resultCode, @NonNull Intent data) {
        LogUtils.log("onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
    }

    public static void onNewIntent(@NonNull Activity activity, @NonNull Intent intent) {
        LogUtils.log("onNewIntent: ");
    }

    /**
     * 提交角色信息
     */
    public static void commitRoleInfo(@NonNull RoleInfo roleInfo) {
        LogUtils.log("commitRoleInfo");
        BelvaNixHandler.sendRoleInfo(roleInfo);
    }

    public static void pay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo, IResult<String> iResult) {
        // The listener is stored before the handler's checks. A pay call turned away because a
        // payment is running or no user is logged in still replaces the listener of the earlier
        // payment.
        sIResultPay = iResult;
        BelvaNixHandler.pay(activity, paymentInfo);
    }

    //设置切换账号状态监听
    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        LogUtils.log("setSwitchAccountListener");
        sSwitchAccountListener = switchAccountListener;
    }

    //切换账号操作
    public static void switchAccount() {
        LogUtils.log("switchAccount");
        BelvaNixHandler.switchAccountFlow();
    }

    //退出游戏操作
    public static void exit(@NonNull Activity activity, OnExitListener onExitListener) {
        LogUtils.log("exit");
        sOnExitListener = onExitListener;
        BelvaNixHandler.showExitGameDialog(activity);
    }

    //悬浮球红点通知
    public static void floatBallNotification(String pushRed) {
        // Has no effect before a login has created the float ball, or after onDestroy has removed
        // it.
        BelvaNixHandler.showBallMessage(pushRed);
    }

    public static String getOaid() {
        return DeviceUtils.getOaid();
    }
}
