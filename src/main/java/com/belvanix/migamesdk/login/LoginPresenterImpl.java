/*
 * Drives the login flow between a LoginView and a LoginDataSource. start shows first login when no
 * account is stored; otherwise it schedules an auto-login of the first stored account, which comes
 * back through checkToken. login sends the stored credentials. On an "ok" reply with a user, it
 * copies uid and token into the AccountInfo, saves it, notifies the game's login callback and
 * picks the follow-up screen from the server's action list. Parse, status and transport failures
 * show a toast, hide loading and return to first login. A reply without a user opens account
 * switching instead. AppConfig.userToken and AppConfig.loginUrl are written here as shared state.
 */
package com.belvanix.migamesdk.login;

import android.text.format.DateUtils;

import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.bean.cp.LoginInfo;
import com.belvanix.migamesdk.bean.result.ResultLogin.ResulLoginActions;
import com.belvanix.migamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SpUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

public class LoginPresenterImpl implements LoginPresenter{
    private LoginView view;
    private LoginDataSource model;

    public LoginPresenterImpl(LoginView view, LoginDataSource model) {
        this.view = view;
        this.model = model;
        // The constructor registers itself with the view, so creating the presenter is enough to
        // wire it; the view holds the only long-lived reference.
        view.setPresenter(this);
    }

    /**登录结果处理*/
    protected void handleLoginResult(final AccountInfo accountInfo, ResultLoginBody resultBody, String unionId) {

        // flag stays empty when the reply has no actions, and that case ends in finishLogin.
        String flag = "";
        view.dismissLoading();

        // The token is published globally and the account saved before the game callback runs. Any
        // follow-up screens chosen below come after the game already has its LoginInfo.
        AppConfig.userToken = accountInfo.getToken();
        model.saveAccount(accountInfo);
        notifyLoginSuccess(accountInfo,unionId);

        List<ResulLoginActions> actionsList = resultBody.getActions();
        if (actionsList != null && actionsList.size() > 0) {
            String mobileFlag = "";
            String realnameFlag = "";
            // Each action sets one of two flags, and a later action of the same type overwrites an
            // earlier one. A force value of "1" selects the _must variant.
            for (ResulLoginActions action : actionsList) {
                if(action.getType().equals("mobile")){
                    if(action.getForce().equals("1")){
                        mobileFlag="mobile_must";
                    }else{
                        mobileFlag="mobile";
                    }
                }else if(action.getType().equals("real_name")){
                    if(action.getForce().equals("1")){
                        realnameFlag="real_name_must";
                    }else{
                        realnameFlag="real_name";
                    }
                }
            }
            // Both flags are joined with "&" in mobile-then-real-name order. For example,
            // mobile_must and real_name give "mobile_must&real_name"; a single flag is used alone.
            if(!mobileFlag.equals("") && !realnameFlag.equals("")){
                flag=mobileFlag+"&"+realnameFlag;
            }else if(mobileFlag.equals("") && realnameFlag.equals("")){
                flag="";
            }else{
                flag=mobileFlag+realnameFlag;
            }
        }

        // All eight strings the loop can build have a case; default only covers any other value.
        if (!flag.equals("")) {
            switch (flag) {
                case "mobile":
                    // Optional phone binding is skipped for one day after "no remind again" is
                    // saved. Example: with the time saved at T, a login at T+5 hours finishes
                    // directly, and one at T+25 hours asks again.
                    boolean noRemindAgain = SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getIdentifier("key_no_remind_again", "string")), false);
                    if (noRemindAgain) {
                        long savedTime = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - savedTime < DateUtils.DAY_IN_MILLIS) {
                                view.finishLogin();
                        }else{
                            view.showAskBindPhone(accountInfo, "mobile");
                        }
                    }else{
                        view.showAskBindPhone(accountInfo, "mobile");
                    }
                    break;

                // Forced phone binding ignores the no-remind preference.
                case "mobile_must":
                    /**强制开启-开启手机号实名*/
                    view.showAskBindPhone(accountInfo, "mobile_must");
                    break;

                case "real_name":
                    view.showRealName(accountInfo, false);
                    break;

                case "real_name_must":
                    view.showRealName(accountInfo, true);
                    break;

                case "mobile&real_name":
                    boolean noRemindAgain2 = SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getIdentifier("key_no_remind_again", "string")), false);
                    if (noRemindAgain2) {
                        long savedTime = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - savedTime < DateUtils.DAY_IN_MILLIS) {
                                // Within the day the phone prompt is skipped, but the optional
                                // real-name screen still shows.
                                view.showRealName(accountInfo, false);
                        }else{
                            view.showAskBindPhone(accountInfo, "mobile&real_name");
                        }
                    }else{
                        view.showAskBindPhone(accountInfo, "mobile&real_name");
                    }
                    break;

                case "mobile&real_name_must":
                    boolean noRemindAgain3 = SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getIdentifier("key_no_remind_again", "string")), false);
                    if (noRemindAgain3) {
                        long savedTime = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - savedTime < DateUtils.DAY_IN_MILLIS) {
                                // The forced real-name screen still shows when the phone prompt is
                                // suppressed.
                                view.showRealName(accountInfo, true);
                        }else{
                            view.showAskBindPhone(accountInfo, "mobile&real_name_must");
                        }
                    }else{
                        view.showAskBindPhone(accountInfo, "mobile&real_name_must");
                    }
                    break;

                case "mobile_must&real_name":
                    // Forced phone binding ignores the one-day suppression, and the whole flag
                    // travels to the prompt as realNameAction.
                    view.showAskBindPhone(accountInfo, "mobile_must&real_name");
                    break;

                case "mobile_must&real_name_must":
                    view.showAskBindPhone(accountInfo, "mobile_must&real_name_must");
                    break;
                default:
                    view.finishLogin();
                    break;
            }
        } else {
            view.finishLogin();
        }
    }

    /**
     * 通知游戏已登录成功
     */
    private void notifyLoginSuccess(final AccountInfo accountInfo, String unionId) {
        // When no login callback is registered, nothing is reported and AppConfig.loginUrl keeps
        // its old value.
        if (BelvaNixHandler.loginCallBack != null) {
            // loginUrl receives the account name; showBindPhone in the dialog reads it back as the
            // account.
            AppConfig.loginUrl = accountInfo.getAccount();
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken(), unionId);
            BelvaNixHandler.loginCallBack.onSuccess(loginInfo);
        }
    }

    /**
     * 使用帐号密码请求服务器登录
     */
    protected void login(final AccountInfo accountInfo, final String loginType) {
        model.requestLogin(accountInfo.getAccount(),
                accountInfo.getPwd(),
                loginType,
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // A read or parse exception lands in the catch below and is handled
                            // like a network failure.
                            ResultLoginBody resultBody = JsonUtils.fromJson(
                                    responseBody.string(), ResultLoginBody.class);

                            if (resultBody != null) {
                                // Any status other than "ok" is a rejection: its errmsg is shown
                                // and logged, and the user returns to first login.
                                if (resultBody.getStatus().equals("ok")) {
                                    if (resultBody.getUser() != null) {

                                        // The AccountInfo passed in is updated in place, so the
                                        // object that gets saved carries the new uid and token and
                                        // an empty phone.
                                        accountInfo.setUid(resultBody.getUser().getId());
                                        accountInfo.setToken(resultBody.getUser().getToken());
                                        accountInfo.setPhone("");
                                        String unionId = resultBody.getUser().getUnionid();
                                        handleLoginResult(accountInfo, resultBody, unionId);

                                    } else {
                                        // An "ok" reply without a user offers account switching
                                        // rather than first login, which keeps the stored account
                                        // selectable.
                                        view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail_please_check_network", "string")));
                                        view.dismissLoading();
                                        view.showSwitchAccount(accountInfo);
                                    }

                                } else {

                                    view.showToast(resultBody.getErrmsg());
                                    view.dismissLoading();
                                    view.showFirstLogin();

                                    LogUtils.error(resultBody.getErrmsg());
                                }

                            } else {
                                view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail_please_check_network", "string")));
                                view.dismissLoading();
                                view.showFirstLogin();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail_please_check_network", "string")));
                            view.dismissLoading();
                            view.showFirstLogin();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors get the same toast, loading dismissal and first-login
                        // screen as the failure paths in onNext.
                        view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("login_fail_please_check_network", "string")));
                        view.dismissLoading();
                        view.showFirstLogin();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onChangePwd() {
        view.showChangePwd();
    }

    @Override
    public void onBindPhone() {
        view.showBindPhone();
    }

    @Override
    public void checkToken() {
        // Logs in again with the first stored account using the token-check login type. It expects
        // at least one stored account.
        AccountInfo accountInfo = model.getFirstAccount();
        String loginType = ResourceUtils.getString(ResourceUtils.getIdentifier("login_type_check_token", "string"));
        AppConfig.userToken = accountInfo.getToken();
        login(accountInfo, loginType);
    }

    @Override
    public void onSwitchAccount() {
        // Also reads the first stored account, so the table must not be empty when it is called.
        AccountInfo accountInfo = model.getFirstAccount();
        view.showSwitchAccount(accountInfo);
    }

    /**开始登录流程*/
    @Override
    public void start() {
        // An empty account table leads to manual login; otherwise the view delays an auto-login
        // that ends in checkToken.
        if (model.isAccountTableEmpty()) view.showFirstLogin();
        else view.scheduleAutoLogin(model.getFirstAccount());
    }
}
