/*
 * Drives the three login routes of the visitor screen: a new visitor registration, a Wx code login
 * and a re-login of a saved account by token check. Each route sends its request through
 * VisitorApi and parses the body in an Observer into ResultLoginBody. Status ok with a user caches
 * the token in AppConfig.userToken, writes the account locally through the api and hands off to
 * the view. Failures show a toast and, in most branches, move on to the view's privacy step. View
 * and presenter link to each other in the constructor, so the view must accept setPresenter before
 * this object is built.
 */
package com.belvanix.migamesdk.login.visitor;

import android.util.Log;

import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.PasswordEncryptUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class VisitorPresenterImpl implements VisitorPresenter {
    private VisitorView view;
    private VisitorApi api;

    public VisitorPresenterImpl(VisitorView view,VisitorApi api) {
        this.view = view;
        this.api = api;
        // The view's presenter is set as soon as this object is constructed, so callers only need
        // to build the presenter.
        this.view.setPresenter(this);
    }

    /**
     * Nothing is loaded up front; each login starts from a view call.
     */
    @Override
    public void start() {

    }

    /**
     * Finishes a new visitor login: caches the token, shows the generated account and plain
     * password, stores the password encrypted under the visitor type, then lets the view run its
     * screenshot and countdown step instead of reporting success at once.
     */
    private void saveVisitorAccount(AccountInfo accountInfo,ResultLoginBody loginBody) {
        // 缓存token
        AppConfig.userToken = loginBody.getUser().getToken();
        String account = loginBody.getUser().getName();
        String pwd = loginBody.getUser().getPassword();

        view.showAccount(account);
        view.showPassword(pwd);
        // Phone is stored as an empty string; only the stored copy of the password is encrypted,
        // the one shown above stays plain.
        api.saveAccount(loginBody.getUser().getId(),account, PasswordEncryptUtils.encrypt(pwd),loginBody.getUser().getToken(),ResourceUtils.getString(ResourceUtils.getResId("login_type_visitor","string")),"");

        view.handleLoginResult(accountInfo,loginBody);

    }

    /**
     * Finishes a saved-account login: only the token changes, so it is updated for this uid rather
     * than the account being saved again, and success is reported straight away.
     */
    private void updateLoginToken(AccountInfo accountInfo,ResultLoginBody loginBody) {
        // 缓存token
        AppConfig.userToken = loginBody.getUser().getToken();

        api.updateToken(loginBody.getUser().getId(),loginBody.getUser().getToken());

        view.onLoginSuccess(accountInfo,loginBody);
    }

    /**
     * Finishes a Wx login like a new visitor save, but under the Wx type and without showing the
     * credentials or running the screenshot step.
     */
    private void saveWxAccount(AccountInfo accountInfo,ResultLoginBody loginBody) {
        // 缓存token
        AppConfig.userToken = loginBody.getUser().getToken();
        String account = loginBody.getUser().getName();
        String pwd = loginBody.getUser().getPassword();

        api.saveAccount(loginBody.getUser().getId(),account,PasswordEncryptUtils.encrypt(pwd),loginBody.getUser().getToken(),ResourceUtils.getString(ResourceUtils.getResId("wy_login_type_wx","string")),"");
        view.onLoginSuccess(accountInfo,loginBody);
    }

    @Override
    public void loginWithAccount(AccountInfo accountInfo) {
        // Re-logs a saved account by sending its uid, account and stored password for a token
        // check.
        api.checkToken(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() consumes the body, so it is read once here; a parse error or a null
                    // status throws and lands in the catch below as a generic failure.
                    ResultLoginBody loginBody = JsonUtils.fromJson(responseBody.string(),ResultLoginBody.class);
                    if(loginBody != null) {
                        if(loginBody.getStatus().equals("ok")) {
                            if(loginBody.getUser() != null) {
                                // The caller's AccountInfo is updated in place with the server's
                                // uid and token and an empty phone before it is passed on.
                                accountInfo.setUid(loginBody.getUser().getId());
                                accountInfo.setToken(loginBody.getUser().getToken());
                                accountInfo.setPhone("");
                                updateLoginToken(accountInfo,loginBody);
                            } else {
                                // Status ok without a user only shows the failure toast on this
                                // route; no follow-up step is started.
                                view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail","string")));
                            }
                        } else if (loginBody.getStatus().equals("relogin")) {
                            view.showToast(loginBody.getErrmsg());
                            LogUtils.logError(loginBody.getErrmsg());
                            // 弹出帐号密码登陆界面
                            view.showSwitchAccount(accountInfo);
                        } else {
                            // Any other status counts as a failure: the server's message is shown
                            // and logged.
                            view.showToast(loginBody.getErrmsg());
                            LogUtils.logError(loginBody.getErrmsg());
                            view.checkPrivacyAgreement();
                        }
                    } else {
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail","string")));
                        view.checkPrivacyAgreement();
                    }
                } catch (Exception e) {
                    // Covers read and parse errors and null fields met while handling the body.
                    e.printStackTrace();
                    view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail","string")));
                    view.checkPrivacyAgreement();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and request errors get the same generic failure handling as an
                // unreadable body.
                view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail","string")));
                view.checkPrivacyAgreement();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loginWithWx(String code) {
        // Logs in with a Wx authorization code; the subscribe and complete callbacks only write
        // debug logs.
        api.loginWx(code, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("visitorrp","onSubscribe  >>. ");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    ResultLoginBody loginBody = JsonUtils.fromJson(responseBody.string(),ResultLoginBody.class);
                    if(loginBody != null) {
                        if(loginBody.getStatus().equals("ok")) {
                            if(loginBody.getUser() != null) {
                                // A fresh AccountInfo is built from the server user, tagged with
                                // the Wx type, an empty phone and the current time in
                                // milliseconds.
                                AccountInfo accountInfo = new AccountInfo(loginBody.getUser().getId(),
                                        loginBody.getUser().getName(), loginBody.getUser().getPassword(),
                                        loginBody.getUser().getToken(),
                                        ResourceUtils.getString(ResourceUtils.getResId("wy_login_type_wx","string")),
                                        "", System.currentTimeMillis());
                                saveWxAccount(accountInfo, loginBody);
                            } else {
                                view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")));
                                view.checkPrivacyAgreement();
                            }
                        } else {
                            view.showToast(loginBody.getErrmsg());
                            LogUtils.logError(loginBody.getErrmsg());
                            view.checkPrivacyAgreement();
                        }
                    } else {
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail","string")));
                        view.checkPrivacyAgreement();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail","string")));
                    view.checkPrivacyAgreement();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail","string")));
                view.checkPrivacyAgreement();
            }

            @Override
            public void onComplete() {
                Log.e("visitorrp","onComplete  >>. ");
            }
        });
    }

    @Override
    public void loginVisitor() {
        // Registers a new visitor: the request carries no credentials, and the account name and
        // password come back in the response.
        api.loginVisitor(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    ResultLoginBody loginBody = JsonUtils.fromJson(responseBody.string(),ResultLoginBody.class);
                    if(loginBody != null) {
                        if(loginBody.getStatus().equals("ok")) {
                            if(loginBody.getUser() != null) {
                                // As in the Wx route but tagged with the visitor type;
                                // saveVisitorAccount then shows the credentials and starts the
                                // screenshot step.
                                AccountInfo accountInfo = new AccountInfo(loginBody.getUser().getId(),
                                        loginBody.getUser().getName(), loginBody.getUser().getPassword(),
                                        loginBody.getUser().getToken(),
                                        ResourceUtils.getString(ResourceUtils.getResId("login_type_visitor","string")),
                                        "", System.currentTimeMillis());
                                saveVisitorAccount(accountInfo, loginBody);
                            } else {
                                view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")));
                                view.checkPrivacyAgreement();
                            }
                        } else {
                            // Any status other than ok is shown and logged, then the flow moves to
                            // the privacy step.
                            view.showToast(loginBody.getErrmsg());
                            LogUtils.logError(loginBody.getErrmsg());
                            view.checkPrivacyAgreement();
                        }
                    } else {
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail","string")));
                        view.checkPrivacyAgreement();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail","string")));
                    view.checkPrivacyAgreement();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail","string")));
                view.checkPrivacyAgreement();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
