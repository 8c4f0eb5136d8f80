/*
 * Checks the old and new passwords typed into a ChangePwdView, encrypts both with
 * PasswordEncryptUtils and sends them through ChangePwdRemote. On an "ok" reply it closes the
 * view, removes the floating ball, notifies the logout listener, stores the new encrypted password
 * for AppConfig.userId and, one second later, opens the account switch. Other outcomes end in
 * view.showError, with either the server message or the recover_pwd_fail string.
 */
package com.belvanix.migamesdk.login.wyaccount.changepwd;

import android.os.Handler;
import android.text.format.DateUtils;

import com.belvanix.migamesdk.ball.FloatingMagnetView;
import com.belvanix.migamesdk.bean.result.ResultChangePwd.ResultChangePwdBody;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.db.AccountTable;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.PasswordEncryptUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * 修改密码Presenter
 */
public class ChangePwdPresenterImpl implements ChangePwdPresenter {

    private ChangePwdView view;
    private ChangePwdRemote remote;

    /**
     * Registers itself with the view, so the fragment's presenter field is filled as soon as this
     * object is built.
     */
    public ChangePwdPresenterImpl(ChangePwdView view, ChangePwdRemote remote) {
        this.view = view;
        this.remote = remote;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    // 提交修改密码的请求
    @Override
    public void submit() {

        final String oldPwd = view.getOldPwd();
        final String newPwd = view.getNewPwd();

        // 验证 旧密码 | 新密码 的长度
        if (newPwd.length() < ResourceUtils.getInteger(ResourceUtils.getResId("pwd_min_length", "integer"))
                || oldPwd.length() < ResourceUtils.getInteger(ResourceUtils.getResId("pwd_min_length", "integer"))) {
            // Lengths are of trimmed input, so "  ab  " counts as 2. If either password is below
            // pwd_min_length, the method stops here with pwd_length, before any encryption or
            // request.
            view.showError(ResourceUtils.getString(ResourceUtils.getResId("pwd_length", "string")));
            return;
        }
        // Only the encrypted forms leave this method; the same newEncryptPwd is later written to
        // AccountTable.
        final String oldEncryptPwd = PasswordEncryptUtils.encrypt(oldPwd);
        final String newEncryptPwd = PasswordEncryptUtils.encrypt(newPwd);

        remote.changePassword(oldEncryptPwd, newEncryptPwd, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    // body.string() reads the whole body; a null parse result goes to the
                    // recover_pwd_fail branch below.
                    ResultChangePwdBody resultChangePwd = JsonUtils.fromJson(body.string(), ResultChangePwdBody.class);
                    if (resultChangePwd != null) {
                        // A null status throws here and ends in the catch block, which also shows
                        // recover_pwd_fail.
                        if (resultChangePwd.getStatus().equals("ok")) {
                            // onChangeSuccess dismisses the login dialog and shows the ball, and
                            // the next two calls then remove the ball again.
                            view.onChangeSuccess();
                            // 修改密码成功后,保存账号和新密码到本地
                            // 隐藏悬浮球
                            FloatingMagnetView.removeBall();
                            BelvaNixHandler.destroyFloatBall();
                            //清除账号信息
                            if (BelvaNix.sSwitchAccountListener != null) {
                                // The listener is optional; with none registered, the logout
                                // notification is skipped but the password is still saved.
                                BelvaNix.sSwitchAccountListener.onLogout();
                            }
                            // The stored value is the encrypted new password, keyed by the current
                            // AppConfig.userId.
                            AccountTable.updatePassword(AppConfig.userId, newEncryptPwd);
                            // 显示登录窗口
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Runs one second (DateUtils.SECOND_IN_MILLIS) after the
                                    // reply, on the Looper of the thread that created the Handler
                                    // in onNext.
                                    BelvaNix.switchAccount();
                                }
                            }, DateUtils.SECOND_IN_MILLIS);
                        } else {
                            // A non-ok reply logs the server's errmsg and shows it as is.
                            LogUtils.log(resultChangePwd.getErrmsg());
                            view.showError(resultChangePwd.getErrmsg());
                        }
                    } else {
                        view.showError(ResourceUtils.getString(ResourceUtils.getResId("recover_pwd_fail", "string")));
                    }
                } catch (Exception e) {
                    // 请求发生异常
                    e.printStackTrace();
                    // Read and parse failures show recover_pwd_fail, as a body that fails to parse does.
                    LogUtils.log("Exception:" + e);
                    view.showError(ResourceUtils.getString(ResourceUtils.getResId("recover_pwd_fail", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or stream errors show the same generic message as unparseable replies.
                view.showError(ResourceUtils.getString(ResourceUtils.getResId("recover_pwd_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
