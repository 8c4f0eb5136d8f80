/*
 * Non-cancelable dialog that shows the account being logged in, with a switch-account control that
 * reports the click through OnSwitchAccountListener.
 */
package com.belvanix.migamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvanix.migamesdk.utils.ResourceUtils;

/**
 * 自动登录等待时的 "正在登录" 弹窗, 可点击切换账号
 */
public class LoggingInDialog extends Dialog {

    public LoggingInDialog(Context context, String account, final OnSwitchAccountListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResId("wy_dialog_logging_in", "layout"));
        // The back key can't close it, so it stays until code dismisses it.
        setCancelable(false);
        ((TextView) findViewById(ResourceUtils.getResId("logging_in_account_tv", "id"))).setText(account);
        findViewById(ResourceUtils.getResId("logging_in_switch_tv", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this dialog so the listener can dismiss it before switching.
                listener.onClick(LoggingInDialog.this);
            }
        });
    }

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);
    }
}
