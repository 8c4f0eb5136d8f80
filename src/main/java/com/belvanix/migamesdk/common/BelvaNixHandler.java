/*
 * Holds the SDK's shared static state and the steps behind each BelvaNix call. The three ICallBack
 * fields receive init, login and pay outcomes, update isInitialized or isLoggedIn, and pass the
 * outcome on to the listener BelvaNix stored. Init must succeed before startLogin opens a dialog,
 * and login before pay, logout, switchAccountFlow or sendRoleInfo do anything. Login and pay
 * dialogs hide the float ball while open, and their dismiss hooks show it again. Float ball, test
 * ball, marquee, popup and web dialog live in static fields, built on first use and reused until
 * cleared.
 */
package com.belvanix.migamesdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.belvanix.migamesdk.ball.FloatBallManager;
import com.belvanix.migamesdk.ball.ShakeListener;
import com.belvanix.migamesdk.ball.TestEnv.TestEnvBall;
import com.belvanix.migamesdk.ball.WebDialog;
import com.belvanix.migamesdk.bean.cp.LoginInfo;
import com.belvanix.migamesdk.bean.cp.PaymentInfo;
import com.belvanix.migamesdk.bean.cp.RoleInfo;
import com.belvanix.migamesdk.bean.result.ResultSendRoleInfo.ResultSendRoleInfoBody;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.init.InitActivity;
import com.belvanix.migamesdk.login.LoginViewDialogFrame;
import com.belvanix.migamesdk.pay.PayDialogFrame;
import com.belvanix.migamesdk.result.ICallBack;
import com.belvanix.migamesdk.subscribe.Marquee.MarqueeFrameView;
import com.belvanix.migamesdk.subscribe.MqttPopup.PopupFrameView;
import com.belvanix.migamesdk.subscribe.MqttServiceUtils;
import com.belvanix.migamesdk.subscribe.WyMqttService;
import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.view.CustomDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public final class BelvaNixHandler {
    /**
     * Handed to every pay dialog, and retryPendingPay reopens payment only when it is not empty.
     * Nothing in this class writes it.
     */
    public static String payExtra = "";
    /**
     * Set by initSdk and startLogin. It owns the test-environment alert, the login dialog and the
     * web dialog, so one of those two calls must have run first.
     */
    public static Activity currentActivity;
    public static boolean isTestEnv;
    private static boolean isInitialized;
    private static boolean isLoggedIn;
    /**
     * While true, pay turns down new payments and retryPendingPay may reopen the dialog; nothing
     * in this class changes it.
     */
    public static boolean isPaying;
    private static LoginViewDialogFrame loginDialog;
    private static PayDialogFrame payDialog;
    @SuppressLint("StaticFieldLeak")
    private static FloatBallManager floatBall;
    @SuppressLint("StaticFieldLeak")
    private static TestEnvBall testEnvBall;
    @SuppressLint("StaticFieldLeak")
    private static MarqueeFrameView marqueeView;
    @SuppressLint("StaticFieldLeak")
    private static PopupFrameView popupView;
    @SuppressLint("StaticFieldLeak")
    private static WebDialog webDialog;

    /**
     * Success sets isInitialized before notifying the game, so a login started from inside the
     * game's onSuccess already passes startLogin's check. In the test environment both outcomes
     * show an alert, with an OK button that does nothing, on the activity initSdk stored.
     */
    public static ICallBack<String> initCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String desc) {
            isInitialized = true;
            if (BelvaNix.sIResultInit != null) {
                BelvaNix.sIResultInit.onSuccess(desc);
            }

            if (isTestEnv) {
                AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                builder.setTitle("当前为测试环境，请在发布时修改为正式环境");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }

        @Override
        public void onFail(String desc) {
            // Failure clears isInitialized, so later startLogin calls only show the
            // not-initialized toast. The toast shows the failure text even when the game set no
            // listener.
            isInitialized = false;
            ToastUtils.showToast(desc);
            if (BelvaNix.sIResultInit != null) {
                BelvaNix.sIResultInit.onFail(desc);
            }

            if (isTestEnv) {
                AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                builder.setTitle("当前为测试环境，请在发布时修改为正式环境");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    };

    /**
     * Success runs in this order: store the uid, mark logged in, attach the float ball, subscribe
     * to messages with uid and token, then notify the game. Failure only clears isLoggedIn and
     * notifies; it does not touch the float ball or the message connection.
     */
    public static ICallBack<LoginInfo> loginCallBack = new ICallBack<LoginInfo>() {

        @Override
        public void onSuccess(LoginInfo loginInfo) {
            // The uid is kept as the user id. clearLoginState empties it again on logout or
            // account switch.
            AppConfig.userId = loginInfo.getUid();
            isLoggedIn = true;
            showFloatBall();
            MqttServiceUtils.subscribe(loginInfo.getUid(), loginInfo.getToken());
            if (BelvaNix.sIResultLoginInfo != null) {
                BelvaNix.sIResultLoginInfo.onSuccess(loginInfo);
            }

            //测试,登录成功后的次数
            BelvaNix.sLoginSuccessTimes++;
            Log.i("MgGameTimes", "登录成功次数: " + BelvaNix.sLoginSuccessTimes);

            // The test ball appears only when serverRunEnv is exactly "test" and an activity has been
            // set.
            if (currentActivity != null && AppConfig.serverRunEnv.equals("test")) {
                showTestEnvBall();
            }
        }

        @Override
        public void onFail(String desc) {
            isLoggedIn = false;
            if (BelvaNix.sIResultLoginInfo != null) {
                BelvaNix.sIResultLoginInfo.onFail(desc);
            }
        }
    };

    public static ICallBack<String> payCallBack = new ICallBack<String>() {

        @Override
        public void onSuccess(String desc) {
            // The success toast appears only when a pay listener is registered. Neither outcome
            // changes isPaying or closes the pay dialog; the dialog closes through
            // onPayDialogDismissed.
            if (BelvaNix.sIResultPay != null) {
                BelvaNix.sIResultPay.onSuccess(desc);
                ToastUtils.showToast(desc);
            }
        }

        @Override
        public void onFail(String desc) {
            if (BelvaNix.sIResultPay != null) {
                BelvaNix.sIResultPay.onFail(desc);
            }
        }
    };


    //退出游戏提示
    protected static void showExitGameDialog(@NonNull Activity activity) {
        CustomDialog.customDialogExitGameUtils(activity);
    }


    /**
     * 显示动态弹窗
     */
    public static void showPopup(Context context, int switchEnterTime, int subSequentTime, String content, boolean isSubscribeDialog) {
        // Empty content is ignored. The first call builds the popup through PopupFrameView.get()
        // and keeps it, and later calls add to that same view until removePopup(true) drops it.
        if (!TextUtils.isEmpty(content)) {
            if (null == popupView) {
                popupView = PopupFrameView.get().add(context, switchEnterTime, subSequentTime, content, isSubscribeDialog);
            } else {
                popupView.add(context, switchEnterTime, subSequentTime, content, isSubscribeDialog);
            }
        }
    }

    /**
     * 显示滚动条
     */
    public static void showMarquee(Context context, String containsContentTitle,
                                   String greenButtonTitle, String greenButtonJumpLink,
                                   String roseButtonTitle, String roseButtonJumpLink,
                                   String redButtonTitle,
                                   String covertShowLink, String goMessCenter,
                                   boolean addResetContent, String addResetContentTitle, String messageTime
    ) {
        // Same pattern as showPopup but with no check for empty content: the first call keeps the
        // view from MarqueeFrameView.get(), and later calls add to it until removeMarquee(true).
        if (null == marqueeView) {
            marqueeView = MarqueeFrameView.get().add(context,
                    containsContentTitle,
                    greenButtonTitle, greenButtonJumpLink,
                    roseButtonTitle, roseButtonJumpLink,
                    redButtonTitle,
                    covertShowLink, goMessCenter,
                    addResetContent, addResetContentTitle, messageTime
            );
        } else {
            marqueeView.add(context,
                    containsContentTitle,
                    greenButtonTitle, greenButtonJumpLink,
                    roseButtonTitle, roseButtonJumpLink,
                    redButtonTitle,
                    covertShowLink, goMessCenter,
                    addResetContent, addResetContentTitle, messageTime
            );
        }
    }


    protected static void sendRoleInfo(@NonNull RoleInfo roleInfo) {
        // Role info is sent only after a successful login; otherwise the user gets the
        // please-login message and nothing is posted.
        if (!isLoggedIn) {
            ToastUtils.showMessage(ResourceUtils.getString(ResourceUtils.getResId("please_login_first", "string")));
            return;
        }

        HttpClient.getInstance().postRoleInfo(SdkRequestBuilder.getInstance().sendRoleInfoJson(roleInfo), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // A parse failure, or a null status making equals throw, ends up in the catch
                    // and is only printed. Network errors reach the empty onError, so the game
                    // gets no result either way.
                    ResultSendRoleInfoBody resultSendRoleInfoBody = JsonUtils.fromJson(responseBody.string(), ResultSendRoleInfoBody.class);
                    if (null != resultSendRoleInfoBody) {
                        String status = resultSendRoleInfoBody.getStatus();

                        // Only in the test environment does an ok reply update shareTitle. For
                        // example, role name Hero, id 42, level 7 gives "name:Hero; id:42; Lev:7".
                        if (status.equals("ok") && AppConfig.serverRunEnv.equals("test")) {
                            AppConfig.shareTitle = "name:" + roleInfo.getRoleName() + "; id:" + roleInfo.getRoleId() + "; Lev:" + roleInfo.getRoleLev();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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


    //悬浮球红点通知
    public static void showBallMessage(String pushRed) {
        // Before the first login, or after destroyFloatBall, there is no ball and the red-dot
        // state is dropped.
        if (floatBall != null) {
            floatBall.setRedViewState(pushRed);
        }

    }

    protected static void initSdk(String appId, String appSecret, @NonNull Activity activity) {
        currentActivity = activity;

        // currentActivity is already set even when init is rejected here. The message reports
        // which argument was present, for example "true  false" means only appSecret was empty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            String errorMsg = "初始化失败，传入参数异常: " + !TextUtils.isEmpty(appId) + "  " + !TextUtils.isEmpty(appSecret);
            ToastUtils.showToast(errorMsg);
            LogUtils.log("Failed init, passed parameter exception:appId is " + !TextUtils.isEmpty(appId) + "  appSecret is " + !TextUtils.isEmpty(appSecret));
            return;
        }

        // Both values go into AppConfig for this process and into SpUtils under MG_APP_ID and
        // MG_APP_SECRET before InitActivity starts. The game's init listener is not called from
        // this method.
        AppConfig.appId = appId;
        SpUtils.getInstance().putString("MG_APP_ID", appId);
        AppConfig.appSecret = appSecret;
        SpUtils.getInstance().putString("MG_APP_SECRET", appSecret);

        activity.startActivity(new Intent(activity, InitActivity.class));
        LogUtils.log("WyGameHandler", "init: startActivity");
    }

    /**
     * Token, login url and user id are emptied together. logout and switchAccountFlow each call
     * this right after clearing isLoggedIn.
     */
    private static void clearLoginState() {
        AppConfig.userToken = "";
        AppConfig.loginUrl = "";
        AppConfig.userId = "";
    }

    protected static void startLogin(@NonNull Activity activity) {
        currentActivity = activity;

        // currentActivity is updated even when init has not succeeded, so later dialogs opened by
        // switchAccountFlow or the type helpers use the last activity passed here or to initSdk.
        if (isInitialized) {
            showLoginView("0");
        } else {
            ToastUtils.showToast("未初始化，请重新打开游戏");
        }
    }

    /**
     * Open types passed to showLoginView: startLogin uses "0", switchAccountFlow "1",
     * showChangePassword "2" and showBindPhone "3". What each type shows is left to the dialog.
     */
    private static void startLoginTypeOne() {
        showLoginView("1");
    }

    public static void startLoginTypeTwo() {
        showLoginView("2");
    }

    public static void startLoginTypeThree() {
        showLoginView("3");
    }

    public static void showChangePassword() {
        startLoginTypeTwo();
    }

    public static void showBindPhone() {
        startLoginTypeThree();
    }

    //打开支付界面
    private static void startPay(Activity activity, PaymentInfo paymentInfo) {
        // The earlier reference is replaced, not dismissed; only onPayDialogDismissed dismisses a
        // pay dialog. Unlike the login dialog, this one uses the activity passed in, not
        // currentActivity.
        if (null != payDialog) {
            payDialog = null;
        }
        payDialog = PayDialogFrame.getInstance();
        payDialog.show(activity, paymentInfo, payExtra);
        // canShowFloatBall stays false and the float ball stays hidden while the dialog is open.
        // onPayDialogDismissed undoes both.
        InitActivity.canShowFloatBall = false;
        hideFloatBallView();
    }

    protected static void switchAccountFlow() {
        if (!isLoggedIn) {
            ToastUtils.showMessage(ResourceUtils.getString(ResourceUtils.getResId("please_login_first", "string")));
            return;
        }

        // Login state is cleared and the message connection closed before the login dialog opens
        // with type "1". If isLoggingIn is already set, showLoginView only shows a toast, and the
        // state cleared here stays cleared.
        isLoggedIn = false;
        clearLoginState();

        WyMqttService.getInstance().disconnect();
        startLoginTypeOne();
    }

    private static void showLoginView(String openType) {
        //设置Login常量
        if (!LoginViewDialogFrame.isLoggingIn) {
            LoginViewDialogFrame.isLoggingIn = true;
            if (null != loginDialog) {
                loginDialog = null;
            }
            loginDialog = LoginViewDialogFrame.getInstance();
            loginDialog.show(currentActivity, openType);
            InitActivity.canShowFloatBall = false;
            hideFloatBallView();
        } else {
            ToastUtils.showMessage("正在登录中");
        }
    }

    public static void onLoginDialogDismissed() {
        //设置Login常量
        LoginViewDialogFrame.isLoggingIn = false;
        if (null != loginDialog) {
            loginDialog.dismissDialog();
            loginDialog = null;
        }
        // canShowFloatBall is restored first. refreshFloatBall then shows the ball only if one
        // exists and hideFloatBall is off.
        InitActivity.canShowFloatBall = true;
        refreshFloatBall();
    }

    public static void onPayDialogDismissed() {
        if (null != payDialog) {
            payDialog.dismissDialog();
            payDialog = null;
        }
        InitActivity.canShowFloatBall = true;
        refreshFloatBall();
    }

    protected static void pay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo) {
        // The isPaying check comes before the login check, so a user who is paying sees the paying
        // message even when logged out.
        if (isPaying) {
            ToastUtils.showMessage("支付中，请稍后再试，如多次尝试后无效，请重进游戏");
            return;
        }

        if (!isLoggedIn) {
            ToastUtils.showMessage(ResourceUtils.getString(ResourceUtils.getResId("please_login_first", "string")));
            return;
        }
        startPay(activity, paymentInfo);
    }

    //支付中时重新打开支付界面
    public static void retryPendingPay(@NonNull Activity activity) {
        // Called on every BelvaNix.onResume. new Handler() binds to the calling thread's looper;
        // after 700 ms startPay reopens the dialog with a null PaymentInfo and the stored
        // payExtra, on the activity that resumed.
        if (isPaying && !TextUtils.isEmpty(payExtra)) {
            //延迟后再打开支付界面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPay(activity, null);
                }
            }, 700);
        }
    }

    protected static void logout() {
        if (!isLoggedIn) {
            ToastUtils.showMessage(ResourceUtils.getString(ResourceUtils.getResId("please_login_first", "string")));
            return;
        }
        // Unlike switchAccountFlow, logout opens no dialog. The float ball is hidden but its
        // manager is kept, so the next login reattaches the same one.
        isLoggedIn = false;
        clearLoginState();

        WyMqttService.getInstance().disconnect();
        hideFloatBallView();
        ToastUtils.showMessage(ResourceUtils.getString(ResourceUtils.getResId("please_login_exit", "string")));
    }


    //删除滚动条控件
    public static void removeMarquee(boolean removeState) {
        // remove() runs whenever a view exists. true also drops the reference, so the next
        // showMarquee builds a new view; false keeps it for the next call to add to.
        if (null != marqueeView) {
            marqueeView.remove();
            if (removeState) {
                marqueeView = null;
            }
        }
    }

    //删除动态弹窗控件
    public static void removePopup(boolean removeState) {
        // Same rule as removeMarquee: true makes the next showPopup build a new view through
        // PopupFrameView.get().
        if (null != popupView) {
            popupView.remove();
            if (removeState) {
                popupView = null;
            }
        }
    }

    //显示悬浮小球
    private static void showFloatBall() {
        // No ball at all when the init config hides it.
        if (AppConfig.hideFloatBall) {
            return;
        }
        // The first login creates the manager through
        // FloatBallManager.getInstance().attachToCurrent(). Later logins reattach the stored
        // manager instead of fetching a new one.
        if (floatBall == null) {
            floatBall = FloatBallManager.getInstance().attachToCurrent();
        } else {
            floatBall.attachToCurrent();
        }
    }


    /**
     * Once this runs, refreshFloatBall, hideFloatBallView and showBallMessage do nothing until a
     * login calls showFloatBall again.
     */
    public static void destroyFloatBall() {
        if (floatBall != null) {
            floatBall.destroy();
            floatBall = null;
        }
    }

    public static void showTestEnvBall() {
        if (testEnvBall == null) {
            testEnvBall = TestEnvBall.getInstance().attachToCurrent();
        } else {
            testEnvBall.attachToCurrent();
        }
    }

    public static void destroyTestEnvBall() {
        if (testEnvBall != null) {
            testEnvBall.destroy();
            testEnvBall = null;
        }
    }


    /**
     * Shows the ball again after a dialog closes. hideFloatBallView is the matching hide. Neither
     * creates a ball, so both do nothing before the first login.
     */
    public static void refreshFloatBall() {
        if (AppConfig.hideFloatBall) {
            return;
        }
        if (floatBall != null) {
            floatBall.setVisible(true);
        }
    }

    public static void hideFloatBallView() {
        if (floatBall != null) {
            floatBall.setVisible(false);
        }
    }

    // Runs on each activity resume while no SDK dialog is open.
    public static void resumeFloatBall() {
        refreshFloatBall();
        ShakeListener.start();
    }

    public static void stopShakeListener() {
        ShakeListener.stop();
    }

    /**
     * Hides rather than destroys: the ball keeps its manager, and the marquee and popup keep their
     * references, so later show calls reuse them.
     */
    public static void hideFloatViews() {
        hideFloatBallView();
        removeMarquee(false);
        removePopup(false);
    }

    // The sidebar hands in the application context; the dialog window needs the game activity.
    public static void showWebDialog(Context context, int width, int height, String url, boolean shadeClose) {
        if (null == webDialog) {
            webDialog = new WebDialog(currentActivity);
        }
        webDialog.show(width, height, url, shadeClose);
    }

    /**
     * false keeps the dialog object, so the next showWebDialog reuses it. true makes that call
     * build a new one on whatever currentActivity is then.
     */
    public static void closeWebDialog(boolean removeState) {
        if (null != webDialog) {
            webDialog.dismiss();
            if (removeState) {
                webDialog = null;
            }
        }
    }

}
