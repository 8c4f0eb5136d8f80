/*
 * Presenter for the account register/login screen. submit reads the fields from the fragment,
 * checks them, encrypts the password and sends either a login or a register request. Both requests
 * share one observer that parses the reply as a login result; on success it fills in the account's
 * uid and token and hands over to the inherited handleLoginResult, and every failure ends in a
 * toast on the fragment.
 */
package com.belvanix.migamesdk.login.wyaccount;

import android.text.TextUtils;

import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.belvanix.migamesdk.login.LoginPresenterImpl;
import com.belvanix.migamesdk.login.LoginViewDialogFrame;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.PasswordEncryptUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * 账号注册/登录Presenter，登录成功后的处理与自动登录相同
 */
public class WyAccountPresenter extends LoginPresenterImpl {
    /**
     * Kept, unlike the frame passed to the parent, because input is read from and toasts are shown
     * on this fragment.
     */
    private WyAccountRegisterOrLoginFragment view;
    private WyAccountModel model;

    public WyAccountPresenter(WyAccountRegisterOrLoginFragment view, WyAccountModel model) {
        super(LoginViewDialogFrame.getInstance(), model);
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    /**
     * 提交账号密码：登录界面登录，注册界面注册
     */
    public void submit(boolean isLoginView) {
        String account = view.getAccount();
        String pwd = view.getPwd();
        // Checks run in order and stop at the first failure: an empty account, then a password
        // that is too short, each with its own toast.
        if (TextUtils.isEmpty(account)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResId("please_enter_account", "string")));
            return;
        }
        // The minimum length comes from the pwd_min_length integer resource; if it is 6, a trimmed
        // password of "abc12" (5 characters) stops here.
        if (pwd.length() < ResourceUtils.getInteger(ResourceUtils.getResId("pwd_min_length", "integer"))) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResId("pwd_length", "string")));
            return;
        }
        String loginType = ResourceUtils.getString(ResourceUtils.getResId("login_type_account", "string"));
        // The password is encrypted once and the same value is sent to the server and kept in
        // accountInfo; uid and token start empty and are filled from the reply.
        AccountInfo accountInfo = new AccountInfo("", account, PasswordEncryptUtils.encrypt(pwd), "", loginType, "", System.currentTimeMillis());
        if (isLoginView) {
            // Login and register share one observer, so a register reply must have the same shape
            // as a login reply to count as a success.
            model.requestLogin(account, accountInfo.getPwd(), loginType, resultObserver(accountInfo));
        } else {
            model.register(account, accountInfo.getPwd(), resultObserver(accountInfo));
        }
    }

    private Observer<ResponseBody> resultObserver(final AccountInfo accountInfo) {
        return new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() reads the whole body in one go; a failed read or a parse exception
                    // falls through to the catch below.
                    ResultLoginBody resultBody = JsonUtils.fromJson(responseBody.string(), ResultLoginBody.class);
                    if (resultBody != null) {
                        // Success needs status "ok" and a user object; a null status throws here
                        // and ends in the catch, which shows the login_fail toast.
                        if (resultBody.getStatus().equals("ok") && resultBody.getUser() != null) {
                            accountInfo.setUid(resultBody.getUser().getId());
                            accountInfo.setToken(resultBody.getUser().getToken());
                            // uid and token must be set before this call, which receives the
                            // completed account along with the reply and its unionid.
                            handleLoginResult(accountInfo, resultBody, resultBody.getUser().getUnionid());
                        } else {
                            // A reply that is not a success shows the server's errmsg as the toast
                            // text.
                            LogUtils.error(resultBody.getErrmsg());
                            view.showToast(resultBody.getErrmsg());
                        }
                    } else {
                        // A null parse result gets the generic login_fail toast.
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors get a separate toast that asks the user to check the network.
                view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail_please_check_network", "string")));
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
