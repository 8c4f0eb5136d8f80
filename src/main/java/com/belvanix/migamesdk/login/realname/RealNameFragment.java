/*
 * Shows the real-name form, where the user enters a name and an ID card number that are checked
 * locally and then sent to the server. The arguments supply the account and a forced-mode flag,
 * and in forced mode the close button is hidden. The finish button goes through verifyAndSubmit to
 * submitRealName, which parses the reply and calls closeOrExit on an "ok" status. The close button
 * also calls closeOrExit. closeOrExit checks a stored preference flag: it opens the user agreement
 * while that flag is unset or false, and otherwise dismisses the login dialog. The back key is
 * consumed from onResume on, so it cannot leave this screen.
 */
package com.belvanix.migamesdk.login.realname;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.bean.result.ResultRealName.ResultRealNameBody;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.login.wyaccount.UserAgreementFragment;
import com.belvanix.migamesdk.utils.MarqueTextView;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;
import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.ViewUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * 实名认证界面
 */
public class RealNameFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout rootLayout;
    private EditText idCardEditText;//身份证号
    private EditText nameEditText;//姓名
    private Button finishButton;//完成按钮
    private ImageView closeButton;//关闭按钮

    /**
     * Read from the arguments in onCreateView and passed unchanged to the request builder; stays
     * null without arguments.
     */
    private AccountInfo accountInfo;
    /**
     * Must be set before initViews reads it, which is why onCreateView parses the bundle before
     * calling initViews.
     */
    private boolean isCoerce = false;

    /**
     * Shared exit for both the close button and a successful submission. If the flag was never
     * stored it reads as false, so the agreement is shown.
     */
    public void closeOrExit() {
        if (!SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {
            showUserAgreement();
        } else {
            BelvaNixHandler.onLoginDialogDismissed();
        }
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(ResourceUtils.getResourceId("wy_real_name_ll", "id"));
        nameEditText = view.findViewById(ResourceUtils.getResourceId("wy_real_name_et", "id"));
        idCardEditText = view.findViewById(ResourceUtils.getResourceId("wy_real_id_card_et", "id"));
        finishButton = view.findViewById(ResourceUtils.getResourceId("finish_btn", "id"));
        closeButton = view.findViewById(ResourceUtils.getResourceId("close_real_name_btn", "id"));
        // In forced mode the close button is hidden, so the screen's own controls give no way to
        // skip verification.
        if (isCoerce){
            closeButton.setVisibility(View.GONE);
        }
        MarqueTextView.setup(idCardEditText);
        finishButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        ViewUtils.adjustLayout(rootLayout);
        ViewUtils.adjustButton(finishButton);
    }

    private void showMessage(String msg) {
        ToastUtils.showToast(msg);
    }

    private void verifyAndSubmit(AccountInfo accountInfo) {
        String idCard = getIdCard();
        String name = getName();
        // All failures share one message about the ID card, even when only the name is empty. For
        // example, a name of "  " trims to empty and no request is sent.
        if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(name) || !ResourceUtils.isIdCard(idCard)) {
            showMessage(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_id_card_number", "string")));
            return;
        }
        submitRealName(idCard, name, accountInfo);
    }

    /**
     * 提交实名认证后台
     * @param idCard
     * @param name
     * @param accountInfo
     */
    public void submitRealName(String idCard, String name, AccountInfo accountInfo) {
        //提交实名认证数据
        HttpClient.getInstance().realName(SdkRequestBuilder.getInstance().realNameJson(idCard, name, accountInfo), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {

                // An exception while reading or handling the body is reported as a network error,
                // as an unparseable reply is.
                try {
                    // The body is read as text and parsed. A null result falls through to the
                    // network-error message below.
                    ResultRealNameBody resultRealNameBody = JsonUtils.fromJson(value.string(), ResultRealNameBody.class);
                    if (resultRealNameBody != null) {
                        // A null status would throw here, and the catch below turns that into the
                        // network-error message.
                        if (resultRealNameBody.getStatus().equals("ok")) {
                            showMessage(ResourceUtils.getString(ResourceUtils.getResourceId("wy_real_name_success", "string")));
                            closeOrExit();
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            // The server's error text is logged and shown to the user verbatim.
                            LogUtils.error(resultRealNameBody.getErrmsg());
                            showMessage(resultRealNameBody.getErrmsg());
                        }
                    } else {
                        showMessage(ResourceUtils.getString(ResourceUtils.getResourceId("wy_net_work_error", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(ResourceUtils.getString(ResourceUtils.getResourceId("wy_net_work_error", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures are only logged, and nothing is shown to the user.
                Log.e("DDDD","实名认证错误，请检查");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getResourceId("close_real_name_btn", "id")) {
            closeOrExit();
        } else if (view.getId() == ResourceUtils.getResourceId("finish_btn", "id")) {
            verifyAndSubmit(accountInfo);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(ResourceUtils.getResourceId("wy_fragment_real_name", "layout"), container, false);
        fragmentView.setOnTouchListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            accountInfo = bundle.getParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")));
            // When the key is missing, getBoolean returns false, so the close button stays
            // visible.
            isCoerce = bundle.getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("wy_is_coerce", "string")));
        }
        initViews(fragmentView);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable in touch mode and hold focus to receive key events at
        // all; otherwise the listener below would never see the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {//返回键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back release is consumed. Every other key passes through.
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;//按键点击//返回
            }
        });
    }
    /**
     * Trimmed, so leading and trailing spaces are neither validated nor submitted.
     */
    public String getIdCard() {
        return idCardEditText.getText().toString().trim();
    }
    public String getName() {
        return nameEditText.getText().toString().trim();
    }

    public void showUserAgreement() {
        // Repeats the check in closeOrExit, so a direct call does nothing once the flag is true.
        if (!SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {

            Fragment fragment = UserAgreementFragment.newInstance();
            Bundle bundle = new Bundle();
            // This key is a literal string, unlike the other keys in this file, which are resolved
            // from string resources.
            bundle.putBoolean("isUserPrivacy", true);
            fragment.setArguments(bundle);

            FragmentUtils.addFragment(getFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
        }
    }
}
