package com.belvanix.migamesdk.init;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belvanix.migamesdk.R;
import com.belvanix.migamesdk.ball.FloatBallManager;
import com.belvanix.migamesdk.ball.FloatBallSidebarFrameLayout;
import com.belvanix.migamesdk.ball.TestEnv.TestEnvBall;
import com.belvanix.migamesdk.base.BaseActivity;
import com.belvanix.migamesdk.bean.result.ResultAdConfig.ResultAdCode;
import com.belvanix.migamesdk.bean.result.ResultInit.ResultInitActions;
import com.belvanix.migamesdk.bean.result.ResultInit.ResultInitApiList;
import com.belvanix.migamesdk.bean.result.ResultInit.ResultInitBody;
import com.belvanix.migamesdk.bean.result.ResultSendApl.ResultSendAplBody;
import com.belvanix.migamesdk.download.ApkDownloader;
import com.belvanix.migamesdk.download.DownloadListener;
import com.belvanix.migamesdk.download.DownloadProgressDialog;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppAdConfig;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.login.LoginViewDialogFrame;
import com.belvanix.migamesdk.pay.PayDialogFrame;
import com.belvanix.migamesdk.subscribe.Marquee.MarqueeFrameView;
import com.belvanix.migamesdk.subscribe.MqttPopup.PopupFrameView;
import com.belvanix.migamesdk.utils.DeviceUtils;
import com.belvanix.migamesdk.utils.FileUtils;
import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.view.CustomMyDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

public class InitActivity extends BaseActivity {
    private boolean splashFinished = false;
    private int retryCount = 0;
    public static boolean canShowFloatBall = true;
    private DownloadProgressDialog progressDialog;
    private CustomMyDialog updateDialog;
    private boolean initFinished = false;
    // SDK views on whose appearance the float views are hidden
    private List<String> sdkViewNames;
    // activities declared by the host app
    private List<String> activityNames;
    private ApkDownloader apkDownloader;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (InitActivity.canShowFloatBall) {
                BelvaNixHandler.resumeFloatBall();
            }
            FloatBallManager.getInstance().attachToActivity(activity);
            TestEnvBall.getInstance().attachToActivity(activity);
            MarqueeFrameView.get().attach(activity);
            PopupFrameView.get().attach(activity);

            String name = activity.getClass().getName();
            boolean isHostActivity = false;
            Iterator<String> it = activityNames.iterator();
            while (it.hasNext()) {
                if (name.equals(it.next())) {
                    isHostActivity = true;
                    break;
                }
            }
            if (!isHostActivity) {
                BelvaNixHandler.hideFloatViews();
            }
            Iterator<String> it2 = sdkViewNames.iterator();
            while (it2.hasNext()) {
                if (name.equals(it2.next())) {
                    BelvaNixHandler.hideFloatViews();
                    break;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (!ResourceUtils.isAppInForeground()) {
                BelvaNixHandler.hideFloatViews();
            }
        }
    };
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStarted() {
            InitActivity.this.progressDialog.show();
        }

        @Override
        public void onDownloadSucceed(String apkPath) {
            Log.e("tag", "newest apk download finish. apkPath: " + apkPath);
            InitActivity.this.hideProgressDialog();
        }

        @Override
        public void onDownloadFailed() {
            ToastUtils.showMessage("update failed.");
            InitActivity.this.hideProgressDialog();
        }

        @Override
        public void onDownloadException() {
            ToastUtils.showMessage("update exception.");
            InitActivity.this.hideProgressDialog();
        }

        @Override
        public void onDownloadCancled() {
            ToastUtils.showMessage("update cancled.");
            InitActivity.this.hideProgressDialog();
        }

        @Override
        public void onDownloadProgressChanged(int progress) {
            InitActivity.this.progressDialog.updateProgress(progress);
        }
    };

    private void hideProgressDialog() {
        this.progressDialog.updateProgress(0);
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    private void handleInitResult(ResultInitBody resultInitBody) {
        String failMsg;
        if (!AppConfig.appId.equals(ResourceUtils.getString(ResourceUtils.getResourceId("default_app_id", "string"))) && !AppConfig.appSecret.equals(ResourceUtils.getString(ResourceUtils.getResourceId("default_app_secret_id", "string")))) {
            if (!AppConfig.versionId.equals(ResourceUtils.getString(ResourceUtils.getResourceId("default_version_id", "string"))) && !AppConfig.packageId.equals(ResourceUtils.getString(ResourceUtils.getResourceId("default_package_id", "string"))) && !AppConfig.campaignId.equals(ResourceUtils.getString(ResourceUtils.getResourceId("default_campaign_id", "string")))) {
                if (resultInitBody.getDevice() != null && resultInitBody.getDevice().getId() != null) {
                    AppConfig.deviceId = resultInitBody.getDevice().getId();
                    if (!TextUtils.isEmpty(resultInitBody.getDevice().getId())) {
                        SpUtils.getInstance().putString("DEFAULT_FILENAME_DEVICE_ID", resultInitBody.getDevice().getId());
                        FileUtils.writeFile("mgsdkdatadeviceid.xml", resultInitBody.getDevice().getId());
                    }
                }
                List<ResultInitActions> actions = resultInitBody.getActions();
                if (actions != null && actions.size() > 0) {
                    // init finishes here, once, unless an update, trampoline or close action finishes it
                    boolean complete = true;
                    for (final ResultInitActions resultInitActions : actions) {
                        if (!TextUtils.isEmpty(resultInitActions.getType())) {
                            if (resultInitActions.getType().equals("app_list")) {
                                if (!TextUtils.isEmpty(resultInitActions.getTarget())) {
                                    uploadAppList(resultInitActions.getTarget());
                                } else {
                                    LogUtils.log("AppListUrl is null");
                                }
                            }
                            if (resultInitActions.getType().equals("open_close")) {
                                if (!TextUtils.isEmpty(resultInitActions.getTarget())) {
                                    AppConfig.urlOpenCloseApp = resultInitActions.getTarget();
                                    saveString("BaseUrlOpenCloseApp", AppConfig.urlOpenCloseApp);
                                } else {
                                    LogUtils.log("OpenCloseUrl is null");
                                }
                            }
                            String type = resultInitActions.getType();
                            int c = -1;
                            switch (type) {
                                case "update":
                                    c = 2;
                                    break;
                                case "mqtt":
                                    c = 0;
                                    break;
                                case "close":
                                    c = 4;
                                    break;
                                case "proxy":
                                    c = 1;
                                    break;
                                case "trampoline":
                                    c = 3;
                                    break;
                                default:
                                    break;
                            }
                            if (c == 0 || c == 1) {
                                continue;
                            }
                            if (c == 2) {
                                AppConfig.updateUrl = resultInitActions.getTarget();
                                if (!TextUtils.isEmpty(AppConfig.updateUrl)) {
                                    // a forced update offers no way to go on without updating
                                    if (resultInitActions.getForce().equals("1")) {
                                        showUpdateDialog(AppConfig.updateUrl, resultInitActions.getMessage(), null);
                                    } else {
                                        showUpdateDialog(AppConfig.updateUrl, resultInitActions.getMessage(), resultInitBody);
                                    }
                                    complete = false;
                                }
                                continue;
                            }
                            if (c == 3) {
                                AppConfig.trampolineUrl = resultInitActions.getTarget();
                                if (!TextUtils.isEmpty(AppConfig.trampolineUrl)) {
                                    openWebGame();
                                    complete = false;
                                }
                                continue;
                            }
                            if (c == 4) {
                                showCloseDialog(resultInitActions.getMessage());
                                complete = false;
                                continue;
                            }
                        }
                    }
                    if (complete) {
                        saveInitConfig(resultInitBody);
                        onInitSuccess();
                    }
                } else {
                    saveInitConfig(resultInitBody);
                    onInitSuccess();
                }
                if (!TextUtils.isEmpty(AppConfig.urlOpenCloseApp)) {
                    DeviceUtils.reportOpenClose(String.valueOf(System.currentTimeMillis()), "");
                } else {
                    saveString("BaseUrlOpenCloseApp", "");
                }
                return;
            }
            failMsg = "初始化失败，配置文件参数为默认参数，请检查 ";
        } else {
            failMsg = "初始化失败，初始化传入参数为默认参数，请检查 ";
        }
        Log.e("DDDD", failMsg);
        onInitFail(failMsg);
    }

    private void saveString(String key, String value) {
        SpUtils.getInstance().putString(key, value);
    }

    private void showUpdateDialog(final String url, String message, final ResultInitBody resultInitBody) {
        if (this.updateDialog != null && this.updateDialog.isShowing()) {
            this.updateDialog.dismiss();
        }
        if (resultInitBody == null) {
            this.updateDialog = new CustomMyDialog(this, "版本更新", message, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InitActivity.this.downloadApk(url);
                    InitActivity.this.updateDialog.dismiss();
                }
            });
            this.updateDialog.setCanotBackPress();
        } else {
            this.updateDialog = new CustomMyDialog(this, "版本更新", message, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InitActivity.this.saveInitConfig(resultInitBody);
                    InitActivity.this.onInitSuccess();
                    InitActivity.this.updateDialog.dismiss();
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InitActivity.this.downloadApk(url);
                    InitActivity.this.updateDialog.dismiss();
                }
            }, "确定");
            this.updateDialog.setCanotBackPress();
        }
        this.updateDialog.setCanceledOnTouchOutside(false);
        this.updateDialog.show();
    }

    private void requestInit() {
        HttpClient.getInstance().init(SdkRequestBuilder.getInstance().initJson(), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    String json = body.string();
                    LogUtils.log("初始化回调数据:" + json);
                    ResultInitBody resultInitBody = JsonUtils.fromJson(json, ResultInitBody.class);
                    if (resultInitBody != null) {
                        if (resultInitBody.getStatus().equals("ok")) {
                            InitActivity.this.handleInitResult(resultInitBody);
                            return;
                        } else if (!resultInitBody.getStatus().equals("redirect")) {
                            LogUtils.log(resultInitBody.getErrmsg());
                            InitActivity.this.onInitFail(resultInitBody.getErrmsg());
                            return;
                        } else if (resultInitBody.getUrl() != null) {
                            AppConfig.redirectUrl = resultInitBody.getUrl();
                            InitActivity.this.saveString("mgRedirectUrl", AppConfig.redirectUrl);
                            InitActivity.this.requestRedirectInit();
                            return;
                        } else {
                            LogUtils.log(ResourceUtils.getString(ResourceUtils.getResourceId("init_fail", "string")));
                            InitActivity.this.onInitFail(ResourceUtils.getString(ResourceUtils.getResourceId("init_fail", "string")));
                            return;
                        }
                    } else {
                        InitActivity.this.onInitFail(ResourceUtils.getString(ResourceUtils.getResourceId("init_fail", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("Exception: 回调初始化失败:" + e);
                    InitActivity.this.onInitFail("" + e);
                }
            }

            @Override
            public void onError(Throwable e) {
                InitActivity.this.retryCount++;
                LogUtils.log("Init onError:重试" + InitActivity.this.retryCount + "次，" + e);
                if (InitActivity.this.retryCount >= 3) {
                    InitActivity.this.onInitFail("无法连接到服务器");
                    LogUtils.log("Init onError: 回调初始化失败:" + e);
                    InitActivity.this.retryCount = 0;
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InitActivity.this.requestInit();
                    }
                }, 500);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void saveInitConfig(ResultInitBody resultInitBody) {
        if (resultInitBody.getApi_list() != null) {
            ResultInitApiList apiList = resultInitBody.getApi_list();
            AppConfig.urlRegister = apiList.getRegister();
            saveString("BaseUrlRegister", AppConfig.urlRegister);
            AppConfig.urlLogin = apiList.getLogin();
            saveString("BaseUrlLogin", AppConfig.urlLogin);
            AppConfig.urlGuestLogin = apiList.getLogin_guest();
            saveString("BaseUrlGuestLogin", AppConfig.urlGuestLogin);
            AppConfig.urlTokenLogin = apiList.getLogin_token();
            saveString("BaseUrlTokenLogin", AppConfig.urlTokenLogin);
            AppConfig.urlWxLogin = apiList.getLogin_weixin();
            saveString("BaseUrlWxLogin", AppConfig.urlWxLogin);
            AppConfig.urlSmsCode = apiList.getSms_code();
            saveString("BaseUrlSmscode", AppConfig.urlSmsCode);
            AppConfig.urlBindPhone = apiList.getMobile();
            saveString("BaseUrlBindPhone", AppConfig.urlBindPhone);
            AppConfig.urlCreateOrder = apiList.getOrder();
            saveString("BaseUrlCreateOrder", AppConfig.urlCreateOrder);
            AppConfig.urlCheckOrder = apiList.getOrder_check();
            saveString("BaseUrlCheckOrder", AppConfig.urlCheckOrder);
            AppConfig.urlSendRoleInfo = apiList.getRole();
            saveString("BaseUrlSendRoleInfo", AppConfig.urlSendRoleInfo);
            AppConfig.urlRealName = apiList.getReal_name();
            saveString("BaseUrlRealName", AppConfig.urlRealName);
            AppConfig.urlResetPassword = apiList.getPassword_reset();
            saveString("BaseUrlResetPassword", AppConfig.urlResetPassword);
            AppConfig.urlChangePassword = apiList.getPassword_change();
            saveString("BaseUrlChangePassword", AppConfig.urlChangePassword);
            AppConfig.urlWxBind = apiList.getWeixin_auth();
            saveString("BaseUrlWxBind", AppConfig.urlWxBind);
            AppConfig.urlGetAliInfo = apiList.getAlipay_info();
            saveString("BaseUrlGetAliInfo", AppConfig.urlGetAliInfo);
            AppConfig.urlAliBind = apiList.getAlipay_auth();
            saveString("BaseUrlAliBind", AppConfig.urlAliBind);
            AppConfig.urlSubscribe = apiList.getSubscribe();
            saveString("BaseUrlSubscribe", AppConfig.urlSubscribe);
        }
        if (resultInitBody.getConfig() != null) {
            if (resultInitBody.getConfig().getService() != null) {
                if (resultInitBody.getConfig().getService().getQq() != null) {
                    AppConfig.serviceQq = resultInitBody.getConfig().getService().getQq();
                }
                if (resultInitBody.getConfig().getService().getTel() != null) {
                    AppConfig.serviceTel = resultInitBody.getConfig().getService().getTel();
                }
                if (resultInitBody.getConfig().getService().getPrivacy() != null) {
                    AppConfig.privacyUrl = resultInitBody.getConfig().getService().getPrivacy();
                }
                if (resultInitBody.getConfig().getService().getAgreement() != null) {
                    AppConfig.agreementUrl = resultInitBody.getConfig().getService().getAgreement();
                }
            }
            if (resultInitBody.getServer() != null) {
                AppConfig.serverVersion = resultInitBody.getServer().getVersion();
                AppConfig.serverRunEnv = resultInitBody.getServer().getRun_env();
                AppConfig.serverTimestamp = resultInitBody.getServer().getTimestamp();
            }
            if (resultInitBody.getConfig().getUser_center() != null && resultInitBody.getConfig().getUser_center().getType().equals("web")) {
                AppConfig.floatH5Url = resultInitBody.getConfig().getUser_center().getUrl();
                if (!TextUtils.isEmpty(AppConfig.floatH5Url)) {
                    saveString("sFloatH5Url", AppConfig.floatH5Url);
                } else if (!TextUtils.isEmpty(SpUtils.getInstance().getString("sFloatH5Url"))) {
                    SpUtils.getInstance().remove("sFloatH5Url");
                }
                AppConfig.floatH5Width = "";
                Log.d("AA", "AA");
                if (!TextUtils.isEmpty(AppConfig.floatH5Width)) {
                    saveString("sFloatH5Width", AppConfig.floatH5Width);
                } else if (!TextUtils.isEmpty(SpUtils.getInstance().getString("sFloatH5Width"))) {
                    SpUtils.getInstance().remove("sFloatH5Width");
                }
            }
            if (resultInitBody.getConfig().getDocker() != null) {
                if (resultInitBody.getConfig().getDocker().getImage() != null) {
                    AppConfig.floatImageUrl = resultInitBody.getConfig().getDocker().getImage();
                    saveString("sFloatImageUrl", AppConfig.floatImageUrl);
                } else {
                    saveString("sFloatImageUrl", "");
                }
                if (resultInitBody.getConfig().getDocker().getLeft_image() != null) {
                    AppConfig.floatHideLeftImageUrl = resultInitBody.getConfig().getDocker().getLeft_image();
                    saveString("sFloatHideLeftImageUrl", AppConfig.floatHideLeftImageUrl);
                } else {
                    saveString("sFloatHideLeftImageUrl", "");
                }
                if (resultInitBody.getConfig().getDocker().getRight_image() != null) {
                    AppConfig.floatHideRightImageUrl = resultInitBody.getConfig().getDocker().getRight_image();
                    saveString("sFloatHideRightImageUrl", AppConfig.floatHideRightImageUrl);
                } else {
                    saveString("sFloatHideRightImageUrl", "");
                }
                if (resultInitBody.getConfig().getDocker().getStatus() != null && !TextUtils.isEmpty(resultInitBody.getConfig().getDocker().getStatus())) {
                    if ("0".equals(resultInitBody.getConfig().getDocker().getStatus()) || TextUtils.isEmpty(AppConfig.floatH5Url)) {
                        AppConfig.hideFloatBall = true;
                    } else {
                        AppConfig.hideFloatBall = false;
                    }
                }
                if (!(resultInitBody.getConfig().getDocker() == null || resultInitBody.getConfig().getDocker().getRed_dot() == null)) {
                    if (resultInitBody.getConfig().getDocker().getRed_dot().getImage() != null) {
                        AppConfig.floatRedDotImageUrl = resultInitBody.getConfig().getDocker().getRed_dot().getImage();
                        saveString("sFloatRedDotImageUrl", AppConfig.floatRedDotImageUrl);
                    }
                    if (resultInitBody.getConfig().getDocker().getRed_dot().getOffset() != null) {
                        if (resultInitBody.getConfig().getDocker().getRed_dot().getOffset().getX() != null) {
                            AppConfig.redDotOffsetX = Integer.parseInt(resultInitBody.getConfig().getDocker().getRed_dot().getOffset().getX());
                        }
                        if (resultInitBody.getConfig().getDocker().getRed_dot().getOffset().getY() != null) {
                            AppConfig.redDotOffsetY = Integer.parseInt(resultInitBody.getConfig().getDocker().getRed_dot().getOffset().getY());
                        }
                    }
                }
            }
            if (!(resultInitBody.getConfig().getAdaption() == null || resultInitBody.getConfig().getAdaption().getSkin() == null)) {
                if (resultInitBody.getConfig().getAdaption().getSkin().getLogo() != null) {
                    AppConfig.logoImageUrl = resultInitBody.getConfig().getAdaption().getSkin().getLogo();
                    saveString("mgLogoImUrl", AppConfig.logoImageUrl);
                } else {
                    saveString("mgLogoImUrl", "");
                }
                if (resultInitBody.getConfig().getAdaption().getSkin().getTheme() != null) {
                    if (resultInitBody.getConfig().getAdaption().getSkin().getTheme().getColor() != null) {
                        AppConfig.themeColor = resultInitBody.getConfig().getAdaption().getSkin().getTheme().getColor();
                    }
                    if (resultInitBody.getConfig().getAdaption().getSkin().getTheme().getFont() != null && resultInitBody.getConfig().getAdaption().getSkin().getTheme().getFont().getColor() != null) {
                        AppConfig.themeFontColor = resultInitBody.getConfig().getAdaption().getSkin().getTheme().getFont().getColor();
                    }
                    if (resultInitBody.getConfig().getAdaption().getSkin().getTheme().getBackground() != null && resultInitBody.getConfig().getAdaption().getSkin().getTheme().getBackground().getColor() != null) {
                        AppConfig.themeBackgroundColor = resultInitBody.getConfig().getAdaption().getSkin().getTheme().getBackground().getColor();
                    }
                }
                if (resultInitBody.getConfig().getAdaption().getSkin().getLogin() != null) {
                    if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getGuest() != null) {
                        if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getStatus() != null) {
                            AppConfig.guestLoginEnabled = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getStatus().equals("1");
                        }
                        if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getLabel() != null) {
                            if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getLabel().getText() != null) {
                                AppConfig.guestLoginText = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getLabel().getText();
                            }
                            if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getLabel().getColor() != null) {
                                AppConfig.guestLoginTextColor = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getLabel().getColor();
                            }
                        }
                        if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getImage() != null) {
                            AppConfig.guestLoginImageUrl = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getGuest().getImage();
                            saveString("mgGuestLoginImUrl", AppConfig.guestLoginImageUrl);
                        } else {
                            saveString("mgGuestLoginImUrl", "");
                        }
                    }
                    if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getRegister() != null) {
                        if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getStatus() != null) {
                            AppConfig.registerEnabled = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getStatus().equals("1");
                        }
                        if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getLabel() != null) {
                            if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getLabel().getText() != null) {
                                AppConfig.registerText = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getLabel().getText();
                            }
                            if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getLabel().getColor() != null) {
                                AppConfig.registerTextColor = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getLabel().getColor();
                            }
                        }
                        if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getImage() != null) {
                            AppConfig.registerImageUrl = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getRegister().getImage();
                        }
                        saveString("mgRegisterLoginImUrl", AppConfig.registerImageUrl);
                    }
                    if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getWeixin() != null) {
                        if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getStatus() != null) {
                            AppConfig.wxLoginEnabled = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getStatus().equals("1");
                        }
                        if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getAppid() != null) {
                            AppConfig.wxAppId = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getAppid();
                            saveString("wxAppId", AppConfig.wxAppId);
                        }
                        if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getLabel() != null) {
                            if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getLabel().getText() != null) {
                                AppConfig.wxLoginText = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getLabel().getText();
                            }
                            if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getLabel().getColor() != null) {
                                AppConfig.wxLoginTextColor = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getLabel().getColor();
                            }
                        }
                        if (resultInitBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getImage() != null) {
                            AppConfig.wxLoginImageUrl = resultInitBody.getConfig().getAdaption().getSkin().getLogin().getWeixin().getImage();
                            saveString("mgWxLoginImUrl", AppConfig.wxLoginImageUrl);
                        } else {
                            saveString("mgWxLoginImUrl", "");
                        }
                    }
                }
            }
            if (resultInitBody.getConfig().getAdconfig() != null) {
                if (resultInitBody.getConfig().getAdconfig().getOid() != null) {
                    AppAdConfig.adOid = resultInitBody.getConfig().getAdconfig().getOid();
                }
                if (resultInitBody.getConfig().getAdconfig().getApp_id() != null) {
                    AppAdConfig.appId = resultInitBody.getConfig().getAdconfig().getApp_id();
                }
                if (resultInitBody.getConfig().getAdconfig().getAd_code() != null) {
                    List<ResultAdCode> adCodes = resultInitBody.getConfig().getAdconfig().getAd_code();
                    if (adCodes != null && adCodes.size() > 0) {
                        for (ResultAdCode adCode : adCodes) {
                            int c;
                            switch (adCode.getId()) {
                                case "1":
                                    c = 0;
                                    break;
                                case "2":
                                    c = 1;
                                    break;
                                case "3":
                                    c = 2;
                                    break;
                                case "4":
                                    c = 3;
                                    break;
                                case "5":
                                    c = 4;
                                    break;
                                case "6":
                                    c = 5;
                                    break;
                                default:
                                    c = -1;
                                    break;
                            }
                            if (c == 0) {
                                AppAdConfig.bannerCodeId = adCode.getCode();
                            } else if (c == 1) {
                                AppAdConfig.rewardVideoCodeId = adCode.getCode();
                            } else if (c == 2) {
                                AppAdConfig.adCode3 = adCode.getCode();
                            } else if (c == 3) {
                                AppAdConfig.adCode4 = adCode.getCode();
                            } else if (c == 4) {
                                AppAdConfig.adCode5 = adCode.getCode();
                            } else if (c == 5) {
                                AppAdConfig.adCode6 = adCode.getCode();
                            }
                        }
                    }
                }
            }
        }
    }

    private void initActivityLists() {
        this.activityNames = new ArrayList<>();
        try {
            for (ActivityInfo activityInfo : ResourceUtils.getContext().getPackageManager().getPackageInfo(ResourceUtils.getContext().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                this.activityNames.add(activityInfo.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.sdkViewNames = new ArrayList<>();
        this.sdkViewNames.add(LoginViewDialogFrame.class.getName());
        this.sdkViewNames.add(PayDialogFrame.class.getName());
        this.sdkViewNames.add(FloatBallSidebarFrameLayout.class.getName());
    }

    private void onInitFail(final String msg) {
        BelvaNixHandler.initCallBack.onFail(msg);
        this.initFinished = true;
        if (!isFinishing() && this.initFinished && this.splashFinished) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private void uploadAppList(String url) {
        HttpClient.getInstance().sendAppList(url, SdkRequestBuilder.getInstance().sendAplJson(), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    ResultSendAplBody resultSendAplBody = JsonUtils.fromJson(body.string(), ResultSendAplBody.class);
                    if (resultSendAplBody != null) {
                        resultSendAplBody.getStatus().equals("ok");
                    } else {
                        ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("wy_net_work_error", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void onInitSuccess() {
        BelvaNixHandler.initCallBack.onSuccess(ResourceUtils.getString(ResourceUtils.getResourceId("init_success", "string")));
        this.initFinished = true;
        if (!isFinishing() && this.initFinished && this.splashFinished) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private void showCloseDialog(String message) {
        new AlertDialog.Builder(this).setTitle(message).setCancelable(false).setPositiveButton(ResourceUtils.getResourceId("confirm_exit", "string"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                InitActivity.this.onInitFail(ResourceUtils.getString(ResourceUtils.getResourceId("confirm_exit", "string")));
            }
        }).create().show();
    }

    @Override
    public void onBackPressed() {
    }

    private void requestRedirectInit() {
        HttpClient.getInstance().redirectInit(SdkRequestBuilder.getInstance().initJson(), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    ResultInitBody resultInitBody = JsonUtils.fromJson(body.string(), ResultInitBody.class);
                    if (resultInitBody != null) {
                        if (resultInitBody.getStatus().equals("ok")) {
                            InitActivity.this.handleInitResult(resultInitBody);
                            return;
                        } else if (resultInitBody.getStatus().equals("redirect")) {
                            AppConfig.redirectUrl = resultInitBody.getUrl();
                            InitActivity.this.requestRedirectInit();
                            return;
                        } else {
                            LogUtils.log(resultInitBody.getErrmsg());
                            InitActivity.this.onInitFail(resultInitBody.getErrmsg());
                            return;
                        }
                    } else {
                        InitActivity.this.onInitFail(ResourceUtils.getString(ResourceUtils.getResourceId("init_fail", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("Exception: 回调初始化失败:" + e);
                    InitActivity.this.onInitFail("" + e);
                }
            }

            @Override
            public void onError(Throwable e) {
                InitActivity.this.retryCount++;
                LogUtils.log("redirectInit onError:重试" + InitActivity.this.retryCount + "次，" + e);
                if (InitActivity.this.retryCount >= 3) {
                    InitActivity.this.onInitFail("无法连接到服务器");
                    LogUtils.log("redirectInit onError: 回调初始化失败:" + e);
                    InitActivity.this.retryCount = 0;
                    return;
                }
                InitActivity.this.requestRedirectInit();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void downloadApk(String url) {
        showProgressDialog(url);
        this.apkDownloader = ApkDownloader.getInstance();
        this.apkDownloader.download(url, this.downloadListener);
    }

    private void showProgressDialog(String url) {
        this.progressDialog = new DownloadProgressDialog(this);
        this.progressDialog.setContentView(R.layout.wy_common_progress_dialog);
        this.progressDialog.setTitle("更新");
        this.progressDialog.setMessage("更新中...");
        this.progressDialog.setMaxProgress(100);
        this.progressDialog.setIcon(R.mipmap.ic_launcher);
        this.progressDialog.setDisplayStyle(1);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setDownloadUrl(url);
    }

    private void openWebGame() {
        onInitFail("success");
        startActivity(new Intent(this, WebGameActivity.class));
    }

    private void showSplash() {
        final FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        final View splashView = LayoutInflater.from(this).inflate(ResourceUtils.getResourceId("wy_anim_splash", "layout"), frameLayout, false);
        // swallow touches while the splash is shown
        splashView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        frameLayout.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Animator loadAnimator = AnimatorInflater.loadAnimator(this, ResourceUtils.getResourceId("wy_splash", "animator"));
        loadAnimator.setTarget(splashView);
        loadAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                frameLayout.removeView(splashView);
                InitActivity.this.splashFinished = true;
                if (!InitActivity.this.isFinishing() && InitActivity.this.initFinished && InitActivity.this.splashFinished) {
                    InitActivity.this.finish();
                    InitActivity.this.overridePendingTransition(0, 0);
                }
            }
        });
        loadAnimator.start();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceUtils.getResourceId("wy_activity_init", "layout"));
        overridePendingTransition(0, 0);
        getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        initActivityLists();
        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppConfig.hasWriteStoragePermission = false;
                }
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AppConfig.hasReadStoragePermission = false;
                }
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    AppConfig.hasPhoneStatePermission = false;
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppConfig.hasWriteStoragePermission = true;
                }
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AppConfig.hasReadStoragePermission = true;
                }
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    AppConfig.hasPhoneStatePermission = true;
                    String imei = DeviceUtils.getImeiCompat();
                    if (!TextUtils.isEmpty(imei)) {
                        AppConfig.imei = imei.replaceAll(" ", "");
                        SpUtils.getInstance().putString(ResourceUtils.getString(ResourceUtils.getResourceId("user_info_imei", "string")), AppConfig.imei);
                        if (AppConfig.hasWriteStoragePermission && AppConfig.hasReadStoragePermission) {
                            FileUtils.writeFile("mgsdkdataimei.xml", AppConfig.imei);
                        }
                    }
                    // a missing storage permission was requested above: its result requests init
                    if (AppConfig.hasWriteStoragePermission && AppConfig.hasReadStoragePermission) {
                        requestInit();
                    }
                }
            }
        }
        showSplash();
        LogUtils.log("onCreate: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && permissions.length > 0) {
            for (String permission : permissions) {
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        AppConfig.hasWriteStoragePermission = false;
                    } else {
                        AppConfig.hasWriteStoragePermission = true;
                    }
                } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (grantResults.length <= 0 || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        AppConfig.hasReadStoragePermission = false;
                    } else {
                        AppConfig.hasReadStoragePermission = true;
                    }
                } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        AppConfig.hasPhoneStatePermission = true;
                        String imei = DeviceUtils.getImeiCompat();
                        if (!TextUtils.isEmpty(imei)) {
                            AppConfig.imei = imei.replaceAll(" ", "");
                            SpUtils.getInstance().putString(ResourceUtils.getString(ResourceUtils.getResourceId("user_info_imei", "string")), AppConfig.imei);
                            if (AppConfig.hasWriteStoragePermission && AppConfig.hasReadStoragePermission) {
                                FileUtils.writeFile("mgsdkdataimei.xml", AppConfig.imei);
                            }
                        }
                    }
                    requestInit();
                }
            }
        }
    }
}
