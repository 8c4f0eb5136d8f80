/*
 * Last step of login: shows links to the user agreement and the privacy policy plus an agree
 * button. The links open the URLs held in AppConfig in an outside viewer. Agreeing saves a
 * shared-preference flag and then ends the login dialog, and the back key is swallowed so that
 * button is the only way on.
 */
package com.belvanix.migamesdk.login.wyaccount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SpUtils;

/**
 * 用户协议和隐私政策：登录的最后一步，同意后记录并结束登录
 */
public class UserAgreementFragment extends BaseFragment implements View.OnClickListener {

    public static UserAgreementFragment newInstance() {
        return new UserAgreementFragment();
    }

    private void openUrl(String url) {
        // Opens the URL in whatever app handles ACTION_VIEW for it; the user stays on this screen
        // when they come back.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResId("agreement_tv", "id")) {
            openUrl(AppConfig.agreementUrl);
        } else if (v.getId() == ResourceUtils.getResId("privacy_tv", "id")) {
            openUrl(AppConfig.privacyUrl);
        } else if (v.getId() == ResourceUtils.getResId("agree_btn", "id")) {
            // The flag is saved before the dialog is dismissed, so it is already stored when the
            // code that runs on dismissal reads it.
            SpUtils.getInstance().putBoolean("wy_user_privacy_is_show", true);
            // Ends the login flow; this is the only exit from this screen, since the back key is
            // consumed below.
            BelvaNixHandler.onLoginDialogDismissed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_user_agreement", "layout"), container, false);
        view.setOnTouchListener(this);
        view.findViewById(ResourceUtils.getResId("agreement_tv", "id")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getResId("privacy_tv", "id")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getResId("agree_btn", "id")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is needed for the key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // True only for the back key's release, which blocks leaving this screen with
                // back; the press and other keys are not consumed.
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }
}
