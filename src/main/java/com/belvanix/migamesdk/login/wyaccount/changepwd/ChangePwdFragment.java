/*
 * Shows the change-password screen of the account dialog and acts as the ChangePwdView for
 * ChangePwdPresenterImpl. The finish button hands control to the presenter, which reads the two
 * fields through getOldPwd and getNewPwd and reports back through showError or onChangeSuccess.
 * Two eye icons switch each field between masked and plain text, and each field has its own flag.
 * The release of the back key is consumed while the page is focused, so the page is left through
 * the close icon or a successful change.
 */
package com.belvanix.migamesdk.login.wyaccount.changepwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.belvanix.migamesdk.ball.FloatingMagnetView;
import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.utils.MarqueTextView;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.utils.ViewUtils;

/**
 * 修改密码页面
 */
public class ChangePwdFragment extends BaseFragment implements ChangePwdView, View.OnClickListener {

    /**
     * Filled by the ChangePwdPresenterImpl constructor through setPresenter; a finish click needs
     * it set, since onClick calls presenter.submit without a check.
     */
    private ChangePwdPresenter presenter;

    private EditText oldPwdEt;
    private EditText newPwdEt;
    private ImageView newPwdEyeIv;
    private ImageView oldPwdEyeIv;
    private Button finishBtn;
    private ImageView closeIv;
    private LinearLayout changePwdLayout;
    private TextView titleTv;
    private TextView accountTv;
    private ImageView backIv;

    /**
     * False means masked; both fields start masked, and each click on an eye icon flips its flag
     * after swapping the transformation.
     */
    private boolean oldPwdVisible = false;
    private boolean newPwdVisible = false;

    // 初始化控件
    private void bindViews(View view) {

        changePwdLayout = view.findViewById(ResourceUtils.getResId("wy_change_pwd_ll", "id"));
        titleTv = view.findViewById(ResourceUtils.getResId("title_tv", "id"));
        accountTv = view.findViewById(ResourceUtils.getResId("wy_account_tv", "id"));
        oldPwdEt = view.findViewById(ResourceUtils.getResId("wy_old_pwd_tv", "id"));// 旧密码
        newPwdEt = view.findViewById(ResourceUtils.getResId("wy_new_pwd_tv", "id"));// 新密码
        oldPwdEyeIv = view.findViewById(ResourceUtils.getResId("iv_old_psd_un_look", "id"));
        newPwdEyeIv = view.findViewById(ResourceUtils.getResId("iv_psd_un_look", "id"));
        finishBtn = view.findViewById(ResourceUtils.getResId("finish_btn", "id"));
        closeIv = view.findViewById(ResourceUtils.getResId("close_change_pwd_iv", "id"));
        backIv = view.findViewById(ResourceUtils.getResId("back_iv", "id"));
        // The back arrow is hidden; the close icon is the only button offered for leaving this
        // page.
        backIv.setVisibility(View.GONE);

        // The fragment handles all four clicks itself and tells them apart by view id in onClick.
        closeIv.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        newPwdEyeIv.setOnClickListener(this);
        oldPwdEyeIv.setOnClickListener(this);

        MarqueTextView.enable(newPwdEt);

        // The account line shows AppConfig.loginUrl as read when the view is built.
        accountTv.setText(AppConfig.loginUrl);

        ViewUtils.adjustLayout(changePwdLayout);
        ViewUtils.adjustButton(finishBtn);
    }

    // 获取对象
    public static ChangePwdFragment newInstance() {
        // Takes no arguments; the presenter is attached afterwards by constructing
        // ChangePwdPresenterImpl with this fragment.
        return new ChangePwdFragment();
    }

    @Override
    public void onChangeSuccess() {
        // A successful change and the close icon both call this, so both leave the page the same
        // way: the login dialog is dismissed and the floating ball is shown.
        BelvaNixHandler.onLoginDialogDismissed();
        //显示悬浮球
        FloatingMagnetView.displayBall();
    }

    @Override
    public void setPresenter(ChangePwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public String getNewPwd() {
        // Trimmed, so surrounding spaces never count: "  abc1  " returns "abc1", which is the
        // value the presenter length-checks and encrypts.
        return newPwdEt.getText().toString().trim();
    }

    @Override
    public String getOldPwd() {
        return oldPwdEt.getText().toString().trim();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so bindViews has already bound titleTv.
        titleTv.setText(getString(ResourceUtils.getResId("wy_change_pwd_title", "string")));
    }

    /**
     * Each branch looks up its id by name and compares it with the clicked view's id; a view that
     * matches none is ignored.
     */
    @Override
    public void onClick(View v) {
        // 完成
        if (v.getId() == ResourceUtils.getResId("finish_btn", "id")) {
            // 获取用户输入的旧密码和新密码，并发送请求验证
            presenter.submit();

            // "关闭" | "×"
        } else if (v.getId() == ResourceUtils.getResId("close_change_pwd_iv", "id")) {
            onChangeSuccess();

            // 新密码显示切换
        } else if (v.getId() == ResourceUtils.getResId("iv_psd_un_look", "id")) {
            // Hidden to visible: the open-eye icon and HideReturnsTransformationMethod show plain
            // text. Visible to hidden: the dot mask comes back.
            if (!newPwdVisible) {
                newPwdEyeIv.setImageResource(ResourceUtils.getResId("wy_iv_psd_look", "drawable"));
                newPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                newPwdEyeIv.setImageResource(ResourceUtils.getResId("wy_iv_psd_unlook", "drawable"));
                newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            newPwdVisible = !newPwdVisible;

            // 旧密码显示切换
        } else if (v.getId() == ResourceUtils.getResId("iv_old_psd_un_look", "id")) {
            if (!oldPwdVisible) {
                oldPwdEyeIv.setImageResource(ResourceUtils.getResId("wy_iv_psd_look", "drawable"));
                oldPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                oldPwdEyeIv.setImageResource(ResourceUtils.getResId("wy_iv_psd_unlook", "drawable"));
                oldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            oldPwdVisible = !oldPwdVisible;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_change_pwd", "layout"), container, false);
        // The touch listener comes from BaseFragment, since this class declares no onTouch of its
        // own.
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 处理返回键
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void goBack() {
        // Pops the top entry of the back stack of the manager that hosts this fragment.
        getFragmentManager().popBackStack();
    }
}
