/*
 * Shows the customer service QQ and phone number for an account with no bound phone. Both numbers
 * are read from AppConfig and inserted into format string resources when the view is created, and
 * the back icon returns to the previous screen.
 */
package com.belvanix.migamesdk.login.wyaccount.MgForgetPwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.utils.ResourceUtils;

/**
 * 未绑定手机的账号忘记密码：显示客服联系方式
 */
public class ForgetPwdFragment extends BaseFragment {

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_forget_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        TextView qqText = view.findViewById(ResourceUtils.getResId("service_qq_tv", "id"));
        TextView telText = view.findViewById(ResourceUtils.getResId("service_tel_tv", "id"));
        // The service_qq string must contain a format placeholder for AppConfig.serviceQq;
        // service_tel below works the same way with the phone number.
        qqText.setText(getString(ResourceUtils.getResId("service_qq", "string"), AppConfig.serviceQq));
        telText.setText(getString(ResourceUtils.getResId("service_tel", "string"), AppConfig.serviceTel));
        // This screen only leaves through goBack, so it does not change any login state.
        view.findViewById(ResourceUtils.getResId("back_iv", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        return view;
    }
}
