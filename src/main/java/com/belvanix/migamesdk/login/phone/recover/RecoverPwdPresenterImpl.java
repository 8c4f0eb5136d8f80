/*
 * Runs password recovery by phone in two requests. requestVerificationCode checks the number and
 * asks the data source for an SMS code, starting the view's countdown when the server accepts.
 * submitReset checks the number and code and stores both in fields. checkAndResetPassword then
 * checks the new password's length, encrypts it and sends the reset. A successful reply switches
 * the view to show the account name with the password as typed, and every other outcome ends in a
 * toast.
 */
package com.belvanix.migamesdk.login.phone.recover;

import android.text.TextUtils;

import com.belvanix.migamesdk.bean.result.ResultResetPwd.ResultResetPwdBody;
import com.belvanix.migamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.PasswordEncryptUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class RecoverPwdPresenterImpl implements RecoverPwdPresenter {
    private RecoverPwdView view;
    private RecoverPwdDataSource model;
    /**
     * Set by submitReset and read later by checkAndResetPassword; requestVerificationCode reads
     * the number afresh and leaves this field alone.
     */
    private String phoneNumber;
    private String verificationCode;
    /**
     * Registers itself with the view so the fragment's clicks reach requestVerificationCode and
     * submitReset.
     */
    public RecoverPwdPresenterImpl(RecoverPwdView view, RecoverPwdDataSource model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    /**
     * 显示重置后的帐号密码
     */
    private void showAccountInfo(String account, String pwd) {
        view.showAccountInfo(account, pwd);
    }

    @Override
    public void start() {

    }

    @Override
    public void requestVerificationCode() {
        String phone = view.getPhoneNumber();
        // Stops with a toast before any request if the number fails ResourceUtils.isValidPhone.
        if (!ResourceUtils.isValidPhone(phone)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.
                    getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }


        model.sendResetCode(phone, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // string() reads the entire body. Any failure here, or a null status further
                    // down, is caught and shown as a send error.
                    String json = value.string();
                    ResultSmsCodeBody result = JsonUtils.fromJson(json, ResultSmsCodeBody.class);
                    String toastMsg = ""; // toast内容
                    if (result != null) {
                        if (!result.getStatus().equals("ok")) { // 若发送短信错误
                            LogUtils.log(result.getErrmsg());
                            toastMsg = result.getErrmsg();
                        } else { // 发送短信成功
                            // The countdown begins only on a confirmed send, so a rejected request
                            // leaves the button usable.
                            view.startCountDown();
                            toastMsg = ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_sent", "string"));
                        }
                    } else {
                        toastMsg = ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string"));
                    }
                    view.showToast(toastMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showToast(ResourceUtils.getString(ResourceUtils.
                            getResourceId("verification_code_send_error", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(ResourceUtils.getString(ResourceUtils.
                        getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void submitReset() {
        // The number and code go into fields because checkAndResetPassword takes no parameters and
        // reads them from there.
        phoneNumber = view.getPhoneNumber();
        if (!ResourceUtils.isValidPhone(phoneNumber)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.
                    getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        verificationCode = view.getVerificationCode();
        if (TextUtils.isEmpty(verificationCode)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.
                    getResourceId("please_enter_verification_code", "string")));
            return;
        }

        // Reached only when both checks pass; the password check happens inside.
        checkAndResetPassword();
    }

    /**
     * Depends on submitReset having filled phoneNumber and verificationCode first. Called on its
     * own, it sends whatever those fields last held, which is null before any submit.
     */
    public void checkAndResetPassword() {
        final String pwd = view.getPassword();
        // The trimmed password must be at least pwd_min_length characters long; with a minimum of
        // 6, for example, the five-character abc12 is rejected with a toast.
        if (pwd.length() < ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length", "integer"))) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("pwd_length", "string")));
            return;
        }

        // Only the encrypted form is sent; pwd itself is final so that the callback can show it on
        // success.
        final String encryptPwd = PasswordEncryptUtils.encrypt(pwd);
        model.resetPassword(phoneNumber, verificationCode, encryptPwd, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    ResultResetPwdBody result = JsonUtils.fromJson(json, ResultResetPwdBody.class);
                    String toastMsg = ""; // toast内容
                    if (result != null) {
                        if (!result.getStatus().equals("ok")) { // 若重置密码错误
                            LogUtils.log(result.getErrmsg());
                            toastMsg = result.getErrmsg();
                        } else {
                            // An ok status is not enough on its own: the reply must also carry a
                            // user with a name, or it is reported as a failure.
                            if (result.getUser() == null || result.getUser().getName() == null) {
                                toastMsg = ResourceUtils.getString(ResourceUtils.getResourceId("recover_pwd_fail", "string"));
                            } else {
                                toastMsg = ResourceUtils.getString(ResourceUtils.getResourceId("recover_pwd_successs", "string"));
                                view.showToast(toastMsg);
                                String name = result.getUser().getName();
                                // Passes the password as typed, not encryptPwd, so the user sees
                                // the password they chose.
                                showAccountInfo(name, pwd);
                                return; // 恢复密码成功直接跳到显示账号界面
                            }
                        }
                    } else {
                        toastMsg = ResourceUtils.getString(ResourceUtils.getResourceId("recover_pwd_fail", "string"));
                    }
                    view.showToast(toastMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("recover_pwd_fail", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors show the same failure toast as a rejected reset.
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("recover_pwd_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
