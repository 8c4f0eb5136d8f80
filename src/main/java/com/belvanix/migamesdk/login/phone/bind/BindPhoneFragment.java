/*
 * Lets the user bind a phone number to the account. The fragment implements BindPhoneView, so its
 * BindPhoneListener presenter reads the typed number and code through it and can start the code
 * countdown, show toasts and report success. Account info and the real-name action come from the
 * arguments under the keys that AskBindPhoneFragment writes. After a successful bind or a close,
 * proceedAfterBind picks forced or unforced real-name verification from the action, or else the
 * user agreement while that has not been shown, or else ends the login dialog and may show the
 * floating ball again. The countdown timer is cancelled together with the view, and the back key
 * is swallowed while the screen is resumed.
 */
package com.belvanix.migamesdk.login.phone.bind;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.belvanix.migamesdk.ball.FloatBallSidebarFrameLayout;
import com.belvanix.migamesdk.ball.FloatingMagnetView;
import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.login.realname.RealNameFragment;
import com.belvanix.migamesdk.login.wyaccount.UserAgreementFragment;
import com.belvanix.migamesdk.utils.MarqueTextView;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.ViewUtils;

public class BindPhoneFragment extends BaseFragment implements BindPhoneView, View.OnClickListener {
    private TextView titleText;
    private ImageView closeButton;
    private EditText phoneInput;
    private EditText codeInput;
    private View splitLine;
    private Button finishButton;
    private Button getCodeButton;
    private BindPhoneListener presenter;
    private LinearLayout rootLayout;
    private ImageView gameLogo;
    private AccountInfo accountInfo;
    private String realNameAction;
    private ImageView backButton;
    private CountDownTimer timer;

    private void initViews(View view) {
        titleText = view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        getCodeButton = view.findViewById(ResourceUtils.getResourceId("get_verification_code_btn", "id"));
        finishButton = view.findViewById(ResourceUtils.getResourceId("finish_btn", "id"));
        splitLine = view.findViewById(ResourceUtils.getResourceId("split_line_view", "id"));
        closeButton = view.findViewById(ResourceUtils.getResourceId("close_bing_phone_iv", "id"));
        phoneInput = view.findViewById(ResourceUtils.getResourceId("phone_num_et", "id"));
        codeInput = view.findViewById(ResourceUtils.getResourceId("verification_code_et", "id"));
        rootLayout = view.findViewById(ResourceUtils.getResourceId("fragment_bind_phone_ly", "id"));
        gameLogo = view.findViewById(ResourceUtils.getResourceId("wk_game_iv", "id"));

        finishButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        MarqueTextView.setup(codeInput);

        // Same rule as on the phone login screen: an orderId of "1" fixes the root height to
        // fragment_common_height and shows the game logo.
        if (AppConfig.orderId.equals("1")) {
            rootLayout.getLayoutParams().height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("fragment_common_height", "dimen"));
            gameLogo.setVisibility(View.VISIBLE);
        }
        // For actions containing "mobile_must", such as "mobile_must&real_name_must", the close
        // button is hidden so that binding cannot be skipped.
        if (realNameAction != null && realNameAction.contains("mobile_must")) {
            closeButton.setVisibility(View.GONE);
        }
        // Looked up last; onActivityCreated hides it when it is found.
        backButton = view.findViewById(ResourceUtils.getResourceId("back_iv", "id"));
        ViewUtils.applyLayoutStyle(rootLayout);
        ViewUtils.applyButtonStyle(getCodeButton);
        ViewUtils.applyButtonStyle(finishButton);
    }

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    /**
     * 决定是否打开实名认证的界面
     */
    private void proceedAfterBind() {
        // Covers all four action combinations: the two ending in "real_name" open unforced
        // verification and the two ending in "real_name_must" open forced verification. For
        // example, "mobile_must&real_name_must" opens forced verification, while null, empty or
        // any other value goes to proceedAfterPrivacy.
        if (realNameAction != null && !realNameAction.equals("")) {
            switch (realNameAction) {
                case "mobile&real_name":
                case "mobile_must&real_name":
                    openRealName(accountInfo, false);
                    return;
                case "mobile&real_name_must":
                case "mobile_must&real_name_must":
                    openRealName(accountInfo, true);
                    return;
                default:
                    break;
            }
        }
        proceedAfterPrivacy();
    }

    public void proceedAfterPrivacy() {
        // Same privacy gate as in AskBindPhoneFragment, except that the floating ball is also
        // shown again when the static FloatBallSidebarFrameLayout.pendingBindPhone flag is set.
        if (!SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {
            openUserAgreement();
        } else {
            BelvaNixHandler.onLoginDialogDismissed();
            if (FloatBallSidebarFrameLayout.pendingBindPhone) {
                FloatingMagnetView.displayBall();
            }
        }

    }


    /**
     * 打开实名认证
     */
    public void openRealName(AccountInfo accountInfo, boolean isCoerce) {
        // Same as the real-name opener in AskBindPhoneFragment: the account and forced flag are
        // bundled under resource keys, and the new fragment replaces this one in content_fl.
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        String keyAccountInfo = ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string"));
        bundle.putParcelable(keyAccountInfo, accountInfo);
        //是否为强制实名认证
        String keyIsCoerce = ResourceUtils.getString(ResourceUtils.getResourceId("wy_is_coerce", "string"));
        bundle.putBoolean(keyIsCoerce, isCoerce);
        realNameFragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), realNameFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void setPresenter(BindPhoneListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    /**
     * Locks the code button into a countdown: it is disabled, made white with black text, widened
     * to btn_count_down_width and labelled with sms_count_down. A CountDownTimer of sms_count_down
     * seconds then ticks once per second and restores the button in onFinish. With a value of 60,
     * the timer runs for 60000 ms, and the label starts at 60 and then shows the whole seconds
     * remaining.
     */
    @Override
    public void startCountdown() {
        splitLine.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        String smsCountDown = "sms_count_down";
        getCodeButton.setText(String.valueOf(
                ResourceUtils.getInteger(ResourceUtils.getResourceId(smsCountDown, "integer"))));
        LayoutParams layoutParams = (LayoutParams) getCodeButton.getLayoutParams();
        // Captured before the width is overwritten, so that onFinish can restore the layout's own
        // width.
        final int originalWidth = layoutParams.width;

        layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("btn_count_down_width", "dimen"));
        getCodeButton.requestLayout();

        int count = ResourceUtils.getInteger(ResourceUtils.getResourceId(smsCountDown, "integer"));
        // Kept in a field so that onDestroyView can cancel it.
        timer = new CountDownTimer(count * DateUtils.SECOND_IN_MILLIS, DateUtils.SECOND_IN_MILLIS) {
            @Override
            public void onFinish() {
                resetCodeButton(originalWidth);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so 4500 ms left is shown as 4.
                getCodeButton.setText(String.valueOf(millisUntilFinished / DateUtils.SECOND_IN_MILLIS));
            }
        }.start();
    }

    /**
     * Undoes startCountdown: re-enables the button, restores the saved width and the green
     * selector background, reapplies the shared button style, and sets white text with the
     * get-again label. requestLayout applies the width change.
     */
    private void resetCodeButton(int originalWidth) {
        getCodeButton.setEnabled(true);
        LayoutParams layoutParams = (LayoutParams) getCodeButton.getLayoutParams();
        layoutParams.width = originalWidth;
        getCodeButton.setBackground(ResourceUtils.getContext().getResources().getDrawable(
                ResourceUtils.getResourceId("wy_selector_btn_deep_green", "drawable")));
        ViewUtils.applyButtonStyle(getCodeButton);
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.requestLayout();
        String again = ResourceUtils.getString(ResourceUtils.getResourceId("re_get_verification_code", "string"));
        getCodeButton.setText(again);
        splitLine.setVisibility(View.GONE);
    }

    @Override
    public String getPhoneNumber() {
        // Trimmed, so input made only of spaces becomes an empty string.
        return phoneInput.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return codeInput.getText().toString().trim();
    }

    /**
     * Raises the static pendingRefresh flag, then follows the same path as closing the screen.
     */
    @Override
    public void onBindSuccess() {
        FloatBallSidebarFrameLayout.pendingRefresh = true;
        proceedAfterBind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes the resource id, so TextView.setText(int) loads the string itself.
        titleText.setText(ResourceUtils.getResourceId("bind_phone", "string"));
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("finish_btn", "id")) {
            // Binds for the uid in the account passed in the arguments; with no arguments,
            // accountInfo is null here.
            presenter.onBindClicked(accountInfo.getUid());
        } else if (v.getId() == ResourceUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.onSendCodeClicked();
        } else if (v.getId() == ResourceUtils.getResourceId("close_bing_phone_iv", "id")) {
            // Closing skips binding but still goes through real-name verification or the privacy
            // step.
            proceedAfterBind();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null: the close button stays visible and
        // proceedAfterBind falls through to proceedAfterPrivacy.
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
        View view = inflater.inflate(ResourceUtils.getResourceId("wy_fragment_bind_phone", "layout"),
                container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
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
    public void onResume() {
        super.onResume();
        // Same back-key handling as in AskBindPhoneFragment: the back key's up event is consumed,
        // so the screen cannot be left with back.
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
     * 打开用户协议和隐私政策弹框
     */
    public void openUserAgreement() {
        // Does nothing when the privacy flag is already set; otherwise it replaces this screen
        // with the user agreement, flagged with the literal "isUserPrivacy" key.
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
