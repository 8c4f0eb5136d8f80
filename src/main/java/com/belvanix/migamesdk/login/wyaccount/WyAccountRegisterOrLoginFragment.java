/*
 * Screen for both registering and logging in with an account name and password. The mode starts
 * from the key_is_login_view argument and flips each time the switch text is tapped; showMode
 * redraws the title, button and links for the current mode. The finish button passes the mode to
 * the presenter, which reads the fields back through getAccount and getPwd. The back key is
 * swallowed, so the back icon is the way out.
 */
package com.belvanix.migamesdk.login.wyaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.base.BaseView;
import com.belvanix.migamesdk.login.second.other.OtherLoginMethodFragment;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.ToastUtils;

/**
 * 账号注册/登录界面，key_is_login_view为true时显示登录，否则显示注册
 */
public class WyAccountRegisterOrLoginFragment extends BaseFragment implements BaseView<WyAccountPresenter>, View.OnClickListener {

    private WyAccountPresenter presenter;
    private TextView titleText;
    private EditText accountInput;
    private EditText pwdInput;
    private Button finishButton;
    private TextView switchModeText;
    private TextView forgetPwdText;
    /**
     * False means register mode; it stays false when there are no arguments or the key is missing.
     */
    private boolean isLoginView = false;
    /**
     * Optional account name used to fill the account field; null leaves the field empty.
     */
    private String account;

    public static WyAccountRegisterOrLoginFragment newInstance() {
        return new WyAccountRegisterOrLoginFragment();
    }

    private void initViews(View view) {
        titleText = view.findViewById(ResourceUtils.getResId("title_tv", "id"));
        accountInput = view.findViewById(ResourceUtils.getResId("account_et", "id"));
        pwdInput = view.findViewById(ResourceUtils.getResId("pwd_et", "id"));
        finishButton = view.findViewById(ResourceUtils.getResId("finish_btn", "id"));
        switchModeText = view.findViewById(ResourceUtils.getResId("switch_mode_tv", "id"));
        forgetPwdText = view.findViewById(ResourceUtils.getResId("forget_pwd_tv", "id"));

        finishButton.setOnClickListener(this);
        switchModeText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        view.findViewById(ResourceUtils.getResId("back_iv", "id")).setOnClickListener(this);

        // Runs after onCreate has read the arguments, so the account from the arguments is already
        // present.
        accountInput.setText(account);
        showMode();
    }

    /**
     * 按当前模式设置标题、按钮和切换文字，忘记密码只在登录时显示
     */
    private void showMode() {
        // One string serves as both the title and the button text: account_login in login mode,
        // wk_account_register in register mode.
        String title = ResourceUtils.getString(ResourceUtils.getResId(isLoginView ? "account_login" : "wk_account_register", "string"));
        titleText.setText(title);
        finishButton.setText(title);
        // The switch text names the other mode: go_register while logging in, have_account_login
        // while registering.
        switchModeText.setText(ResourceUtils.getResId(isLoginView ? "go_register" : "have_account_login", "string"));
        forgetPwdText.setVisibility(isLoginView ? View.VISIBLE : View.GONE);
    }

    /**
     * 忘记密码：打开其他登录方式（短信找回、联系客服、账号登录）
     */
    private void openOtherLoginMethod() {
        // Added on top of this screen, not in place of it, so going back returns here with the
        // fields kept.
        FragmentUtils.addFragment(getFragmentManager(), new OtherLoginMethodFragment(), ResourceUtils.getResId("content_fl", "id"));
    }

    public String getAccount() {
        // Trimmed, so an input made only of spaces counts as empty in the presenter's check.
        return accountInput.getText().toString().trim();
    }

    public String getPwd() {
        // Trimmed too, so leading and trailing spaces do not count toward the minimum length or
        // get sent.
        return pwdInput.getText().toString().trim();
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void setPresenter(WyAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResId("finish_btn", "id")) {
            // The current mode decides whether the presenter sends a login or a register request.
            presenter.submit(isLoginView);
        } else if (v.getId() == ResourceUtils.getResId("switch_mode_tv", "id")) {
            // Flips the mode and redraws at once; the fields keep what the user typed.
            isLoginView = !isLoginView;
            showMode();
        } else if (v.getId() == ResourceUtils.getResId("forget_pwd_tv", "id")) {
            openOtherLoginMethod();
        } else if (v.getId() == ResourceUtils.getResId("back_iv", "id")) {
            goBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean returns false when the key is missing, so a bundle without it opens in
            // register mode.
            isLoginView = bundle.getBoolean(ResourceUtils.getString(ResourceUtils.getResId("key_is_login_view", "string")));
            account = bundle.getString(ResourceUtils.getString(ResourceUtils.getResId("key_wk_account", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_account_login", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root must be focusable and focused for the key listener to get events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the back key's release, so back does not leave this screen; the
                // back icon calls goBack instead.
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }
}
