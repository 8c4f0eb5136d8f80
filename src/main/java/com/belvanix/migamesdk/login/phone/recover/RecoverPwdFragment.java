/*
 * Shows the password recovery screen and implements RecoverPwdView for its presenter. The user
 * enters a phone number, requests an SMS code, types the code and a new password, and presses
 * finish. Clicks go to the presenter, which reads the inputs back through the getters. A sent code
 * turns the code button into a seconds countdown held in timer; resetVerifyButton undoes it when
 * it ends, and onDestroyView cancels it. After a successful reset, showAccountInfo swaps the
 * inputs for the account and password, and the return button opens the login fragment with that
 * account.
 */
package com.belvanix.migamesdk.login.phone.recover;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.login.wyaccount.WyAccountModel;
import com.belvanix.migamesdk.login.wyaccount.WyAccountPresenter;
import com.belvanix.migamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.MarqueTextView;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.utils.ViewUtils;

public class RecoverPwdFragment extends BaseFragment implements RecoverPwdView, View.OnClickListener {

    // 界面元素：
    private LinearLayout recoverPwdLayout; // 整个界面
    private LinearLayout enterPhoneLayout; //  /输入手机号界面
    private LinearLayout enterPwdLayout; // /填写新密码界面
    private LinearLayout verificationCodeLayout;  // /填写验证码界面
    private LinearLayout accountLayout; // /账号展示界面
    private LinearLayout passwordLayout; // /新密码展示界面
    private ImageView passwordToggleIcon; // /切换密码可见性按钮
    private EditText passwordEditText; // /新密码输入框
    private Button returnLoginButton; // /返回登录按钮
    private Button finishButton; // /完成按钮（重置密码）
    private EditText phoneEditText; // /手机号输入框
    private EditText verificationCodeEditText; // /验证码输入框
    private Button getCodeButton; // /获取验证码按钮（验证码发送后变成倒计时）
    private View splitLine; // 分割按钮与倒计时文字
    private TextView accountText; // /显示账号
    private TextView passwordText; // /显示新密码

    /**
     * Flipped by each click on the toggle icon. onClick picks the icon and the text transformation
     * from its current value.
     */
    private boolean passwordVisible = false; // 新密码是否可见（默认不可见）
    private RecoverPwdPresenter presenter;
    /**
     * Filled only by showAccountInfo and passed to the login screen by jumpToLogin; it stays null
     * until a reset succeeds.
     */
    private String account; // 账号
    /**
     * Read from the arguments in onCreate and written into the phone field in onActivityCreated,
     * once the views exist.
     */
    private String initialPhone; // 初始化的手机号
    /**
     * Null until the first startCountDown call; each call replaces it with a new timer.
     */
    private CountDownTimer timer; // 验证码倒计时

    /**
     * 重置按钮为可用状态
     *
     * @param originalWidth 恢复的宽度
     */
    private void resetVerifyButton(int originalWidth) {
        // Undoes the changes startCountDown made to the button: enabled state, width, background,
        // press effect, text colour and split line. It also relabels the button for requesting a
        // new code.
        getCodeButton.setEnabled(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        params.width = originalWidth;
        Drawable bg = ResourceUtils.getContext().getResources().getDrawable(ResourceUtils.getResourceId("wy_selector_btn_deep_green", "drawable"));
        getCodeButton.setBackground(bg);
        ViewUtils.setPressEffect(getCodeButton);
        getCodeButton.setTextColor(Color.WHITE);
        // Changing LayoutParams.width alone does not resize the button; requestLayout makes the
        // restored width take effect.
        getCodeButton.requestLayout();
        getCodeButton.setText(ResourceUtils.getString(ResourceUtils.getResourceId("re_get_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    private void initViews(View v) {
        // Every field set here is used by the other methods, so this must run before them;
        // onCreateView calls it right after inflating.
        recoverPwdLayout = v.findViewById(ResourceUtils.getResourceId("wy_revocer_pwd_ll", "id"));
        TextView titleText = v.findViewById(ResourceUtils.getResourceId("title_tv", "id")); // 标题元素（暂时没有用）
        enterPhoneLayout = v.findViewById(ResourceUtils.getResourceId("enter_phone_num_ll", "id"));
        enterPwdLayout = v.findViewById(ResourceUtils.getResourceId("enter_pwd_ll", "id"));
        verificationCodeLayout = v.findViewById(ResourceUtils.getResourceId("enter_verification_code_ll", "id"));
        accountLayout = v.findViewById(ResourceUtils.getResourceId("account_ll", "id"));
        passwordLayout = v.findViewById(ResourceUtils.getResourceId("wy_password_ll", "id"));
        passwordToggleIcon = v.findViewById(ResourceUtils.getResourceId("iv_psd_un_look", "id"));
        passwordEditText = v.findViewById(ResourceUtils.getResourceId("pwd_et", "id"));
        returnLoginButton = v.findViewById(ResourceUtils.getResourceId("return_login_btn", "id"));
        finishButton = v.findViewById(ResourceUtils.getResourceId("finish_btn", "id"));
        phoneEditText = v.findViewById(ResourceUtils.getResourceId("phone_num_et", "id"));
        verificationCodeEditText = v.findViewById(ResourceUtils.getResourceId("verification_code_et", "id"));
        getCodeButton = v.findViewById(ResourceUtils.getResourceId("get_verification_code_btn", "id"));
        splitLine = v.findViewById(ResourceUtils.getResourceId("split_line_view", "id"));
        accountText = v.findViewById(ResourceUtils.getResourceId("wy_account_tv", "id"));
        passwordText = v.findViewById(ResourceUtils.getResourceId("wy_password_tv", "id"));

        // All four clickable views share this fragment's onClick, which tells them apart by id.
        returnLoginButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        passwordToggleIcon.setOnClickListener(this);
        MarqueTextView.applyMarquee(passwordEditText);
        MarqueTextView.applyMarquee(verificationCodeEditText);

        // 阻止点击穿透
        ViewUtils.disableClickThrough(recoverPwdLayout);
        ViewUtils.setPressEffect(getCodeButton);
        ViewUtils.setPressEffect(finishButton);
        ViewUtils.setPressEffect(returnLoginButton);
    }

    // 返回RecoverPwdFragment实例
    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    /**
     * 跳到登录界面
     */
    private void jumpToLogin() {
        // Builds the login screen with the login-view flag set and the recovered account in its
        // arguments; account is null if no reset has succeeded.
        WyAccountRegisterOrLoginFragment loginFragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), true);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_wk_account", "string")), account);
        loginFragment.setArguments(bundle);
        WyAccountModel wyAccountModel = new WyAccountModel();
        // The presenter is built for loginFragment and is not kept here.
        new WyAccountPresenter(loginFragment, wyAccountModel);
        FragmentUtils.replaceFragment(getFragmentManager(), loginFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void setPresenter(RecoverPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showToast(text);
    }

    @Override
    public void showAccountInfo(String account, String password) {
        // The account is stored so the return button can hand it to the login screen.
        this.account = account;
        // Switches from input to result: the three input sections and the finish button are
        // hidden, and the account, password and return button are shown.
        finishButton.setVisibility(View.GONE);
        enterPhoneLayout.setVisibility(View.GONE);
        enterPwdLayout.setVisibility(View.GONE);
        verificationCodeLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        returnLoginButton.setVisibility(View.VISIBLE);
        accountText.setText(account);
        passwordText.setText(password);
    }

    @Override
    public String getPassword() {
        // Trimmed, so surrounding spaces never count toward the presenter's minimum-length check.
        return passwordEditText.getText().toString().trim();
    }

    @Override
    public void startCountDown() {
        // Puts the button into countdown form: disabled so a second code request cannot start,
        // black text on white, showing the full count in seconds.
        splitLine.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        getCodeButton.setText("" + ResourceUtils.getInteger(ResourceUtils.getResourceId("sms_count_down", "integer")));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        // The width before the change is captured in a final local so that onFinish can restore
        // it.
        final int originalWidth = params.width;
        params.width = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("btn_count_down_width", "dimen"));
        getCodeButton.requestLayout();


        // Runs for sms_count_down seconds and ticks once a second; for example, a count of 60
        // gives a 60,000 ms timer.
        timer = new CountDownTimer(ResourceUtils.getInteger(ResourceUtils.getResourceId("sms_count_down", "integer")) * DateUtils.SECOND_IN_MILLIS, DateUtils.SECOND_IN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 59,400 ms left shows 59.
                getCodeButton.setText("" + millisUntilFinished / DateUtils.SECOND_IN_MILLIS);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button returns to its normal width and enabled
                // state.
                resetVerifyButton(originalWidth);
            }
        };
        timer.start();
    }

    @Override
    public String getPhoneNumber() {
        return phoneEditText.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return verificationCodeEditText.getText().toString().trim();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pre-fills the phone field with the number passed in the arguments; an empty or missing
        // one leaves the field untouched.
        if (!TextUtils.isEmpty(initialPhone)) {
            phoneEditText.setText(initialPhone);
        }
    }

    @Override
    public void onClick(View v) {
        // Resource ids come from a runtime lookup rather than constants, so clicks are matched
        // with an if-else chain instead of a switch.
        if (v.getId() == ResourceUtils.getResourceId("finish_btn", "id")) {
            presenter.submitReset();
        } else if (v.getId() == ResourceUtils.getResourceId("return_login_btn", "id")) {
            jumpToLogin();
        } else if (v.getId() == ResourceUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.requestVerificationCode();
        } else if (v.getId() == ResourceUtils.getResourceId("iv_psd_un_look", "id")) {
            // The icon and transformation are chosen from the current state before passwordVisible
            // is flipped. HideReturnsTransformationMethod shows the text in plain form.
            if (!passwordVisible) {
                passwordToggleIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_psd_look", "drawable"));
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordToggleIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_psd_unlook", "drawable"));
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordVisible = !passwordVisible;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them initialPhone stays null and the phone field is not
        // pre-filled.
        if (getArguments() != null) {
            initialPhone = getArguments().getString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getResourceId("wy_fragment_recover_pwd", "layout"), container, false);
        // 阻止点击穿透
        v.setOnTouchListener(this);
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or it won't receive key
        // events and the back listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // The listener is set again on every resume, replacing the previous one.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The release of the back key goes back to the previous screen and is consumed; its
                // press and all other keys go on to normal handling.
                if ((event.getAction() == KeyEvent.ACTION_UP) &&
                        keyCode == KeyEvent.KEYCODE_BACK) {
                    goBack();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The countdown updates this screen's views, so it ends with them.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void goBack() {
        // Pops the fragment manager's most recent back-stack entry.
        getFragmentManager().popBackStack();
    }
}
