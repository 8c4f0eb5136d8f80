/*
 * Second phone login step for a number passed in the arguments, switching between password and
 * verification-code modes. onCreateView reads the number and binds the views, and
 * onActivityCreated shows the number and enters password mode. Tab clicks update isPwdLogin and
 * the views through resetToPwdLogin or resetToCodeLogin before telling the
 * PhoneLoginAgainListener. The login button sends the mode and the trimmed text of the matching
 * field, and the forget icon opens password recovery. isPwdLogin and phoneNum are also read by
 * delayedSendTask on the shared Handler, which the switch-account callback removes before going
 * back.
 */
package com.belvanix.migamesdk.login.phone.again;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.base.BaseView;
import com.belvanix.migamesdk.login.phone.recover.RecoverPwdFragment;
import com.belvanix.migamesdk.login.phone.recover.RecoverPwdPresenterImpl;
import com.belvanix.migamesdk.login.phone.recover.RecoverPwdRemoteSource;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.view.LoggingInDialog;

public class PhoneLoginAgainFragment extends BaseFragment implements BaseView<PhoneLoginAgainListener>, View.OnClickListener {
    private TextView codeLoginText;
    private TextView pwdLoginText;
    private TextView phoneNumText;
    private LinearLayout pwdLoginLayout;
    private LinearLayout codeLoginLayout;
    private ImageView forgetPwdIcon;
    private String phoneNum;
    private View splitLine;
    private ImageView showStatusIcon;
    private Button getCodeButton;
    private Button loginButton;
    private EditText codeEditText;
    private EditText pwdEditText;
    private PhoneLoginAgainListener listener;
    /**
     * Starts in password mode. resetToPwdLogin and resetToCodeLogin set this flag together with
     * the matching views.
     */
    private boolean isPwdLogin = true;
    /**
     * A Handler created with no arguments binds to the Looper of the constructing thread; the same
     * instance must be used to post and remove delayedSendTask so that removeCallbacks can find
     * it.
     */
    Handler handler = new Handler();

    /**
     * Reads phoneNum and isPwdLogin when it runs, not when it is posted, so a mode switch in
     * between changes which kind of login the listener receives.
     */
    Runnable delayedSendTask = new Runnable() {
        @Override
        public void run() {
            listener.loginWithPhone(phoneNum, isPwdLogin);
        }
    };

    LoggingInDialog.OnSwitchAccountListener switchAccountListener = new LoggingInDialog.OnSwitchAccountListener() {
        @Override
        public void onClick(LoggingInDialog dialog) {
            // Cancels any queued login first, so it cannot reach the listener after the screen has
            // gone back.
            handler.removeCallbacks(delayedSendTask);
            switchAccount();
        }
    };

    void switchAccount() {
        goBack();
    }

    private void initViews(View view) {
        codeLoginText = view.findViewById(ResourceUtils.getResourceId("verification_code_login_tv", "id"));
        pwdLoginText = view.findViewById(ResourceUtils.getResourceId("pwd_login_tv", "id"));
        phoneNumText = view.findViewById(ResourceUtils.getResourceId("phone_num_tv", "id"));
        pwdLoginLayout = view.findViewById(ResourceUtils.getResourceId("enter_pwd_ll", "id"));
        codeLoginLayout = view.findViewById(ResourceUtils.getResourceId("enter_verification_code_ll", "id"));
        forgetPwdIcon = view.findViewById(ResourceUtils.getResourceId("forget_pwd_iv", "id"));
        splitLine = view.findViewById(ResourceUtils.getResourceId("split_line_view", "id"));
        showStatusIcon = view.findViewById(ResourceUtils.getResourceId("show_status_iv", "id"));
        getCodeButton = view.findViewById(ResourceUtils.getResourceId("get_verification_code_btn", "id"));
        codeEditText = view.findViewById(ResourceUtils.getResourceId("verification_code_et", "id"));
        pwdEditText = view.findViewById(ResourceUtils.getResourceId("pwd_et", "id"));
        loginButton = view.findViewById(ResourceUtils.getResourceId("login_btn", "id"));

        /* Set OnClickListener. */
        codeLoginText.setOnClickListener(this);
        pwdLoginText.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwdIcon.setOnClickListener(this);
    }

    /**
     * Opens the password recovery screen for the same number, stored under the key_phone_num
     * resource key. The RecoverPwdPresenterImpl is given the fragment and a new remote source and
     * is not kept here.
     */
    private void openRecoverPwd() {
        RecoverPwdFragment fragment = RecoverPwdFragment.newInstance();

        Bundle bundle = new Bundle();
        String key = ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string"));
        bundle.putString(key, phoneNum);

        fragment.setArguments(bundle);

        RecoverPwdRemoteSource recoverPwdRemoteSource = new RecoverPwdRemoteSource();
        new RecoverPwdPresenterImpl(fragment, recoverPwdRemoteSource);

        FragmentUtils.replaceFragment(getFragmentManager(), fragment,
                ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void setPresenter(PhoneLoginAgainListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String text = ResourceUtils.getString(ResourceUtils.getResourceId("the_account_number_to_be_logged_in", "string"));
        // If no number came in the arguments, string concatenation appends the text "null".
        phoneNumText.setText(text + phoneNum);
        // Each time the activity is created, the screen returns to password mode without notifying
        // the listener.
        resetToPwdLogin();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("verification_code_login_tv", "id")) {
            // The views switch here; the listener is then told of the new mode.
            resetToCodeLogin();
            listener.switchToCodeLogin();
        } else if (v.getId() == ResourceUtils.getResourceId("pwd_login_tv", "id")) {
            resetToPwdLogin();
            listener.switchToPwdLogin();
        } else if (v.getId() == ResourceUtils.getResourceId("get_verification_code_btn", "id")) {
            // Sends the code to the number from the arguments; nothing typed on this screen is
            // used for it.
            listener.sendVerificationCode(phoneNum);
        } else if (v.getId() == ResourceUtils.getResourceId("login_btn", "id")) {
            // Passes the current mode and what was typed for it, password or code.
            listener.onLoginClick(isPwdLogin, (isPwdLogin ? pwdEditText : codeEditText).getText().toString().trim());
        } else if (v.getId() == ResourceUtils.getResourceId("forget_pwd_iv", "id")) {
            openRecoverPwd();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The number is read here rather than in onCreate, before onActivityCreated shows it, and
        // it is read again whenever the view is rebuilt.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String keyPhoneNum = ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string"));
            phoneNum = bundle.getString(keyPhoneNum);
        }
        View view = inflater.inflate(ResourceUtils.getResourceId("wy_fragment_phone_login_again", "layout"),
                container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    /**
     * Puts isPwdLogin and the views into password mode: the password tab turns green and the code
     * tab grey, the password field and forget icon are shown, and the code field and split line
     * are hidden. It needs initViews to have run, since it touches the bound views.
     */
    public void resetToPwdLogin() {
        isPwdLogin = true;
        codeLoginText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("grey_text_color", "color")));
        pwdLoginText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("green_text_color", "color")));
        showStatusIcon.setBackgroundResource(ResourceUtils.getResourceId("wy_iv_pwd_login", "drawable"));
        pwdLoginLayout.setVisibility(View.VISIBLE);
        codeLoginLayout.setVisibility(View.GONE);
        forgetPwdIcon.setVisibility(View.VISIBLE);
        splitLine.setVisibility(View.GONE);
    }

    /**
     * Mirror of resetToPwdLogin for code mode; showStatusIcon keeps the background it already had.
     */
    public void resetToCodeLogin() {
        isPwdLogin = false;
        codeLoginText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("green_text_color", "color")));
        pwdLoginText.setTextColor(ResourceUtils.getColor(ResourceUtils.getResourceId("grey_text_color", "color")));
        pwdLoginLayout.setVisibility(View.GONE);
        codeLoginLayout.setVisibility(View.VISIBLE);
        forgetPwdIcon.setVisibility(View.GONE);
        splitLine.setVisibility(View.VISIBLE);
    }

}
