/*
 * Drives the phone-binding screen. It reads the phone number and SMS code from BindPhoneView,
 * checks them, and asks BindPhoneApi to send a code or to perform the bind, passing an RxJava
 * Observer that turns each JSON reply into a toast. A sent code also starts the view's countdown,
 * and a successful bind ends with view.onBindSuccess. Beyond the view and the model, no state is
 * kept between calls.
 */
package com.belvanix.migamesdk.login.phone.bind;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belvanix.migamesdk.bean.result.ResultBindPhone.ResultBindPhoneBody;
import com.belvanix.migamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class BindPhonePresenterImpl implements BindPhoneListener {

    private BindPhoneApi model;
    private BindPhoneView view;

    /**
     * Calling view.setPresenter here means constructing this object is enough to wire the pair, so
     * the view's clicks can reach onSendCodeClicked and onBindClicked.
     */
    public BindPhonePresenterImpl(BindPhoneView view, BindPhoneApi model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onSendCodeClicked() {

        String phone = view.getPhoneNumber();
        // An invalid number stops here with a toast, and no request is made.
        if (!ResourceUtils.isValidPhone(phone)) {
            view.showToast(ResourceUtils.getString(
                    ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }

        // The reply is handled in onNext, while a transport failure reaches onError instead; both
        // paths end in a toast.
        model.sendBindCode(phone, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {

                try {
                    // ResponseBody.string() reads the whole body at once. Any read or parse
                    // exception falls to the catch below and shows the send-error toast.
                    String json = value.string();
                    ResultSmsCodeBody result = JsonUtils.fromJson(json, ResultSmsCodeBody.class);
                    String toastMsg = ""; // toast内容
                    if (result != null) {
                        // A status other than ok shows the server's errmsg as it is. A null status
                        // throws here and is caught as a send error.
                        if (!result.getStatus().equals("ok")) { // 若发送短信错误
                            LogUtils.log(result.getErrmsg());
                            toastMsg = result.getErrmsg();
                        } else {
                            // The countdown starts only after the server confirms the send, so a
                            // rejected request leaves the button as it was.
                            view.startCountdown();
                            toastMsg = ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_sent", "string"));
                        }
                    } else {
                        // A null parse result gets the generic send-error message.
                        toastMsg = ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string"));
                    }
                    view.showToast(toastMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showToast(ResourceUtils.getString(
                            ResourceUtils.getResourceId("verification_code_send_error", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(ResourceUtils.getString(
                        ResourceUtils.getResourceId("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Checks the phone number and then checks that a code was entered, in that order, so only the
     * first problem is reported. Only after both pass does it send userId, phone and code to the
     * model.
     */
    @Override
    public void onBindClicked(@NonNull String userId) {
        // userId is passed through unchecked; only the phone number and the code are validated.
        String phone = view.getPhoneNumber();
        if (!ResourceUtils.isValidPhone(phone)) {
            view.showToast(ResourceUtils.getString(
                    ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            return;
        }

        String verificationCode = view.getVerificationCode();
        if (TextUtils.isEmpty(verificationCode)) {
            view.showToast(ResourceUtils.getString(
                    ResourceUtils.getResourceId("please_enter_verification_code", "string")));
            return;
        }

        model.bindPhone(userId, phone, verificationCode, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    // Same reply shape as sending a code: status ok means success, and anything
                    // else shows errmsg.
                    ResultBindPhoneBody result = JsonUtils.fromJson(json, ResultBindPhoneBody.class);
                    String toastMsg = ""; // toast内容
                    if (result != null) {
                        if (!result.getStatus().equals("ok")) {
                            LogUtils.log(result.getErrmsg());
                            toastMsg = result.getErrmsg();
                        } else {
                            toastMsg = ResourceUtils.getString(
                                    ResourceUtils.getResourceId("bind_phone_succcess", "string"));
                            // Success shows its own toast and returns early so the shared toast
                            // below isn't shown twice. onBindSuccess runs after the toast.
                            view.showToast(toastMsg);
                            view.onBindSuccess();
                            return;
                        }
                    } else {
                        // A null parse result is reported as a bind failure.
                        toastMsg = ResourceUtils.getString(
                                ResourceUtils.getResourceId("bind_phone_faild", "string"));
                    }
                    view.showToast(toastMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike onError, a read or parse failure here shows the
                    // verification_code_error message rather than bind_phone_faild.
                    view.showToast(ResourceUtils.getString(
                            ResourceUtils.getResourceId("verification_code_error", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(ResourceUtils.getString(
                        ResourceUtils.getResourceId("bind_phone_faild", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
