/*
 * Receives the result of a WeChat authorisation request. It stores the returned auth code in
 * SpUtils under userInfoCodeKey when a login is waiting for it, and it finishes on every response.
 * onCreate builds the IWXAPI with AppConfig.wxAppId and hands it the launching intent, and the API
 * then calls onReq or onResp on this activity. The shared loginPending flag decides whether
 * closing also shows the floating ball again, and every response leaves it false.
 */
package com.alvavio.huaby.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.belvanix.migamesdk.ball.FloatBallSidebarFrameLayout;
import com.belvanix.migamesdk.ball.FloatingMagnetView;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权的登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static String userInfoCodeKey = "wx_user_info_code";// 缓存存储code的key
    /**
     * While true, a result clears this flag and closes the screen with a plain finish. While
     * false, a result closes the screen and brings the floating ball back.
     */
    public static boolean loginPending = false;

    private IWXAPI wxApi;

    /**
     * Shows the floating ball before finishing. It is used for any response that no pending login
     * waits for.
     */
    private void closeWithBall(){
        FloatingMagnetView.showBall();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The false argument turns off the SDK's signature check for this app id.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, false);
        // A failure here is only logged, so no response arrives and nothing calls finish, and the
        // activity stays open.
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests are ignored, and this path never finishes the activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Set on every response, before the result code is examined.
        FloatBallSidebarFrameLayout.closeOnRotate = true;

        // All four branches close in the same way, and only ERR_OK reads the code. For example,
        // with loginPending true a cancel clears the flag and finishes, while with it false the
        // same cancel shows the ball and finishes.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.show("未授权");
                if (loginPending) {
                    loginPending = false;
                    finish();
                } else {
                    closeWithBall();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show("未授权");
                if (loginPending) {
                    loginPending = false;
                    finish();
                } else {
                    closeWithBall();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                String code = ((SendAuth.Resp) baseResp).code;
                // The code is stored only when it is non-empty and a login is pending. An empty
                // code, or one no login waits for, closes the screen as a refusal does.
                if (!TextUtils.isEmpty(code)) {
                    if(loginPending) {
                        SpUtils.getInstance().putString(userInfoCodeKey, code);
                    }
                }
                // The store above runs first, so the code is saved before the flag is cleared and
                // the screen closes.
                if (loginPending) {
                    loginPending = false;
                    finish();
                } else {
                    closeWithBall();
                }
                break;
            // Any other error code is handled exactly like a refusal.
            default:
                ToastUtils.show("未授权");
                if (loginPending) {
                    loginPending = false;
                    finish();
                } else {
                    closeWithBall();
                }
                break;
        }
    }

}
