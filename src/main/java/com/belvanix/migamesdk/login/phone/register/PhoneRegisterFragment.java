/*
 * Shows the SMS-code login screen for a phone number handed in through the fragment arguments.
 * onCreateView reads that number and inflates the layout, initViews binds the views and routes
 * both buttons to onClick, and onActivityCreated then fills in the title and number text. Clicks
 * are forwarded to the presenter given through setPresenter. The switch-account listener first
 * cancels any queued sendCodeTask on the shared handler and then goes back.
 */
package com.belvanix.migamesdk.login.phone.register;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.base.BaseView;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.view.LoggingInDialog;

/**
 * 手机短信验证码登录
 */

public class PhoneRegisterFragment extends BaseFragment implements BaseView<PhoneRegisterPresenter>, View.OnClickListener {
    /**
     * Null until setPresenter or bindPresenter runs; onClick and sendCodeTask dereference it, so
     * it must be bound before the user can click.
     */
    private PhoneRegisterPresenter presenter;
    private TextView titleText;
    private TextView phoneNumText;
    private Button getCodeButton;
    private Button loginButton;
    /**
     * Null when the fragment has no arguments or the key is absent; it is passed to the presenter
     * as is.
     */
    private String phoneNumber;
    /**
     * Created when the fragment is constructed, so it posts to the Looper of the constructing
     * thread.
     */
    Handler handler = new Handler();

    /**
     * Reads phoneNumber when the task runs, not when it is posted. switchAccountListener removes
     * this same instance before switching account.
     */
    Runnable sendCodeTask = new Runnable() {
        @Override
        public void run() {
            presenter.sendCode(phoneNumber);
        }
    };

    LoggingInDialog.OnSwitchAccountListener switchAccountListener = new LoggingInDialog.OnSwitchAccountListener() {
        @Override
        public void onClick(LoggingInDialog dialog) {
            // Removing the task before going back stops a queued send from calling
            // presenter.sendCode after this screen has been left.
            handler.removeCallbacks(sendCodeTask);
            switchAccount();
        }
    };

    void switchAccount() {
        goBack();
    }

    private void initViews(View view) {
        titleText = view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        phoneNumText = view.findViewById(ResourceUtils.getResourceId("phone_num_tv", "id"));
        getCodeButton = view.findViewById(ResourceUtils.getResourceId("get_verification_code_btn", "id"));
        View splitLine = view.findViewById(ResourceUtils.getResourceId("split_line_view", "id"));
        loginButton = view.findViewById(ResourceUtils.getResourceId("login_btn", "id"));
        EditText codeEditText = view.findViewById(ResourceUtils.getResourceId("verification_code_et", "id"));
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    public void bindPresenter(PhoneRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(PhoneRegisterPresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passing an int resource id makes TextView resolve the string itself.
        titleText.setText(ResourceUtils.getResourceId("verification_login", "string"));
        phoneNumText.setText(ResourceUtils.getString(ResourceUtils.getResourceId("the_account_number_to_be_logged_in", "string")) + phoneNumber);
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by name on each click, so these names must match the ones bound in
        // initViews.
        if (view.getId() == ResourceUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.requestCode(phoneNumber);//获取短信验证码
        } else if (view.getId() == ResourceUtils.getResourceId("login_btn", "id")) {
            presenter.login();//登录
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle!=null){
            // The key is itself a string resource, so the caller must store the number under the
            // same resolved string.
            phoneNumber = bundle.getString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string")));
        }

        View view=inflater.inflate(ResourceUtils.getResourceId("wy_fragment_phone_register", "layout"),container,false);
        view.setOnTouchListener(this);
        // Must run here, before onActivityCreated, which writes to titleText and phoneNumText.
        initViews(view);

        return view;
    }
}
