/*
 * Offers the user a choice between binding a phone and continuing the login, using the account
 * info and real-name action passed in its arguments. Binding opens BindPhoneFragment with both
 * values. Continuing routes by the action to the real-name screen, or to the user agreement while
 * that has not been shown, or else ends the login dialog through BelvaNixHandler. An action
 * containing "mobile_must" skips the choice and opens the bind screen from initViews. The
 * no-remind choice lives in a field until onDestroy saves it, and the back key is swallowed while
 * the screen is resumed.
 */
package com.belvanix.migamesdk.login.phone.bind;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.login.realname.RealNameFragment;
import com.belvanix.migamesdk.login.wyaccount.UserAgreementFragment;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.ViewUtils;

public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {
    private ImageView noRemindIcon;
    private RelativeLayout rootLayout;
    private LinearLayout noRemindLayout;
    private TextView bindPhoneButton;
    private TextView continueLoginButton;
    /**
     * Held in memory only; onActivityCreated resets it to false and onDestroy writes it to
     * SpUtils.
     */
    private boolean noRemindAgain = false;
    private AccountInfo accountInfo;
    private String realNameAction;

    private void initViews(View view) {
        rootLayout = view.findViewById(ResourceUtils.getResourceId("wy_bind_phone_rl", "id"));
        noRemindIcon = view.findViewById(ResourceUtils.getResourceId("no_remind_again_iv", "id"));
        bindPhoneButton = view.findViewById(ResourceUtils.getResourceId("bind_phone_btn", "id"));
        continueLoginButton = view.findViewById(ResourceUtils.getResourceId("continue_login_btn", "id"));
        noRemindLayout = view.findViewById(ResourceUtils.getResourceId("no_remind_again_ll", "id"));

        bindPhoneButton.setOnClickListener(this);
        continueLoginButton.setOnClickListener(this);
        noRemindLayout.setOnClickListener(this);

        // This is a substring test: "mobile_must&real_name" matches and goes straight to the bind
        // screen, while "mobile&real_name_must" does not. The replacement happens while this view
        // is still being created.
        if (realNameAction != null && realNameAction.contains("mobile_must")) {
            openBindPhone();
        }

        ViewUtils.applyLayoutStyle(rootLayout);
        ViewUtils.applyButtonStyle(continueLoginButton);
        ViewUtils.applyButtonStyle(bindPhoneButton);
    }

    /**
     * Passes accountInfo and realNameAction under the same resource-named keys that
     * BindPhoneFragment.onCreate reads, and gives the new fragment a presenter built on a fresh
     * BindPhoneRemoteSource.
     */
    private void openBindPhone() {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();
        Bundle bundle = new Bundle();
        String keyAccountInfo = ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string"));
        bundle.putParcelable(keyAccountInfo, accountInfo);

        String actionKey = ResourceUtils.getString(ResourceUtils.getResourceId("wy_real_name_action", "string"));
        bundle.putString(actionKey, realNameAction);

        fragment.setArguments(bundle);
        BindPhoneRemoteSource source = new BindPhoneRemoteSource();
        new BindPhonePresenterImpl(fragment, source);

        FragmentUtils.replaceFragment(getFragmentManager(), fragment,
                ResourceUtils.getResourceId("content_fl", "id"));
    }

    /**
     * Flips the flag and swaps the icon together, so the checkbox image always matches
     * noRemindAgain.
     */
    private void toggleNoRemind() {
        if (noRemindAgain) {
            noRemindAgain = false;
            noRemindIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_unselected", "drawable"));
        } else {
            noRemindAgain = true;
            noRemindIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_selected", "drawable"));
        }
    }


    private void onContinueLogin(){
        // Only two exact values route to real-name verification here: "mobile&real_name" opens it
        // unforced and "mobile&real_name_must" opens it forced. Null, empty and every other value,
        // such as "mobile_must&real_name", continue to proceedAfterPrivacy.
        if (realNameAction != null && !realNameAction.equals("")) {
            switch (realNameAction){
                case "mobile&real_name":
                    openRealName(accountInfo,false);
                    return;
                case "mobile&real_name_must":
                    openRealName(accountInfo,true);
                    return;
                default:
                    break;
            }
        }
        proceedAfterPrivacy();
    }

    /**
     * 继续登录
     */
    public void proceedAfterPrivacy() {
        // A missing wy_user_privacy_is_show entry counts as not shown, so the agreement screen
        // comes first; login ends through BelvaNixHandler only once that entry is true.
        if (!SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {
            openUserAgreement();
        } else {
            BelvaNixHandler.onLoginDialogDismissed();

        }

    }


    /**
     * 打开实名认证
     */
    public void openRealName(AccountInfo accountInfo,boolean isCoerce){
        // Builds a RealNameFragment with the account and the forced flag under resource-named
        // keys, and swaps it into the content_fl container in place of this screen.
        RealNameFragment realNameFragment =new RealNameFragment();
        Bundle bundle = new Bundle();
        String keyAccountInfo = ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string"));
        bundle.putParcelable(keyAccountInfo, accountInfo);
        //是否为强制实名认证
        String keyIsCoerce = ResourceUtils.getString(ResourceUtils.getResourceId("wy_is_coerce", "string"));
        bundle.putBoolean(keyIsCoerce,isCoerce);
        realNameFragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), realNameFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The persisted choice is not read back, so the checkbox starts unchecked each time, and
        // onDestroy then overwrites the stored flag with the current choice.
        noRemindAgain = false;
        noRemindIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_unselected", "drawable"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("bind_phone_btn", "id")) {
            openBindPhone();
        } else if (v.getId() == ResourceUtils.getResourceId("continue_login_btn", "id")) {
            onContinueLogin();
        } else if (v.getId() == ResourceUtils.getResourceId("no_remind_again_ll", "id")) {
            toggleNoRemind();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, accountInfo and realNameAction stay null; the must-bind redirect is
        // then skipped and continuing goes straight to proceedAfterPrivacy.
        if (getArguments() == null) {
            return;
        }

        String keyAccountInfo = ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string"));
        accountInfo = getArguments().getParcelable(keyAccountInfo);

        String actionKey = ResourceUtils.getString(ResourceUtils.getResourceId("wy_real_name_action", "string"));
        realNameAction = getArguments().getString(actionKey);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("wy_fragment_ask_bind_phone", "layout"),
                container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /* Save the no remind again status to SP. */
        String keyNoRemindAgain = ResourceUtils.getString(ResourceUtils.getResourceId("key_no_remind_again", "string"));
        SpUtils.getInstance().putBoolean(keyNoRemindAgain, noRemindAgain);
        if (noRemindAgain) {
            // The time is stored only when the box is checked, under a literal key rather than a
            // resource, as System.currentTimeMillis milliseconds; unchecking leaves any earlier
            // time in place.
            String keyNeverRemindTime = "key_no_remind_again_time";
            SpUtils.getInstance().put(keyNeverRemindTime, System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so that its key listener receives key events. Returning true
        // on the back key's up event keeps it from reaching the activity, so back does not leave
        // this screen, while down events and other keys pass through.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * 打开用户协议界面
     */
    public void openUserAgreement(){
        // Repeats the privacy check, so a call made when the flag is already set does nothing;
        // "isUserPrivacy" is passed as a literal key.
        if (!SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {
            Fragment userFragment = UserAgreementFragment.newInstance();
            Bundle privacyBundle = new Bundle();
            privacyBundle.putBoolean("isUserPrivacy", true);
            userFragment.setArguments(privacyBundle);
            FragmentUtils.replaceFragment(getFragmentManager(), userFragment,
                    ResourceUtils.getResourceId("content_fl", "id"));
        }
    }

}
