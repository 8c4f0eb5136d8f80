/*
 * Offers alternative login and password options in a popup. initViews binds three clickable views.
 * onClick maps each view's id to one open method, and each open method builds a fragment and adds
 * it to the content_fl container through FragmentUtils. For the password-recovery and
 * account-login screens, a presenter is constructed with the new fragment and a data source and is
 * not stored here, so any link between them is made inside those constructors. AppConfig.orderId
 * decides whether the popup uses a taller layout and shows the game icon.
 */
package com.belvanix.migamesdk.login.second.other;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.login.phone.recover.RecoverPwdFragment;
import com.belvanix.migamesdk.login.phone.recover.RecoverPwdRemoteSource;
import com.belvanix.migamesdk.login.phone.recover.RecoverPwdPresenterImpl;
import com.belvanix.migamesdk.login.wyaccount.MgForgetPwd.ForgetPwdFragment;
import com.belvanix.migamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.belvanix.migamesdk.login.wyaccount.WyAccountModel;
import com.belvanix.migamesdk.login.wyaccount.WyAccountPresenter;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;

/**
 * 其他登陆方式弹窗
 */

public class OtherLoginMethodFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleText;
    private ImageView accountLoginIcon;//账号登录选项
    private TextView noBindPhoneText;
    private TextView forgetPwdText;//忘记密码
    private LinearLayout methodLayout;
    private ImageView gameIcon;

    private void initViews(View view) {
        titleText = view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        accountLoginIcon = view.findViewById(ResourceUtils.getResourceId("wk_account_login_iv", "id"));
        noBindPhoneText = view.findViewById(ResourceUtils.getResourceId("no_bind_phone_tv", "id"));
        methodLayout = view.findViewById(ResourceUtils.getResourceId("fragment_other_login_method_ly", "id"));
        gameIcon = view.findViewById(ResourceUtils.getResourceId("wk_game_iv", "id"));
        forgetPwdText = view.findViewById(ResourceUtils.getResourceId("forget_pwd_tv", "id"));
        // Only when orderId is exactly "1" is the height taken from the fragment_common_height
        // dimen and the game icon shown; otherwise the layout keeps its inflated size. The
        // existing params object is changed before the first layout, so no extra layout request is
        // needed.
        if (AppConfig.orderId.equals("1")) {
            methodLayout.getLayoutParams().height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("fragment_common_height", "dimen"));
            gameIcon.setVisibility(View.VISIBLE);
        }
        forgetPwdText.setOnClickListener(this);
        accountLoginIcon.setOnClickListener(this);
        noBindPhoneText.setOnClickListener(this);
    }

    private void openForgetPwd() {
        Fragment target = ForgetPwdFragment.newInstance();
        // Request code 1 with this fragment as target lets ForgetPwdFragment reach back here
        // through getTargetFragment.
        target.setTargetFragment(this, 1);
        FragmentUtils.addFragment(getFragmentManager(), target, ResourceUtils.getResourceId("content_fl", "id"));
    }

    private void openRecoverPwd() {
        RecoverPwdFragment recoverPwdFragment = RecoverPwdFragment.newInstance();
        RecoverPwdRemoteSource recoverPwdRemoteSource = new RecoverPwdRemoteSource();
        // The presenter is created only for its constructor's effect; no reference to it is kept
        // in this class.
        new RecoverPwdPresenterImpl(recoverPwdFragment, recoverPwdRemoteSource);
        FragmentUtils.addFragment(getFragmentManager(), recoverPwdFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    /**
     * 账号登录
     */
    private void openAccountLogin() {
        WyAccountRegisterOrLoginFragment accountLoginView = WyAccountRegisterOrLoginFragment.newInstance();

        Bundle bundle = new Bundle();
        // Stores true under the resolved key_is_login_view string, which the receiving fragment
        // must read with the same resolved key.
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), true);
        accountLoginView.setArguments(bundle);
        WyAccountModel wyAccountModel = new WyAccountModel();

        new WyAccountPresenter(accountLoginView, wyAccountModel);

        FragmentUtils.addFragment(getFragmentManager(), accountLoginView, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The int overload of setText resolves the string resource.
        titleText.setText(ResourceUtils.getResourceId("please_select_the_login_method", "string"));//请选择登录方式

    }

    /**
     * 重写设置事件
     * @param view
     */
    @Override
    public void onClick(View view) {

        // Mapping as coded: wk_account_login_iv opens account login, no_bind_phone_tv opens
        // ForgetPwdFragment, and forget_pwd_tv opens the RecoverPwdFragment flow.
        if (view.getId() == ResourceUtils.getResourceId("wk_account_login_iv", "id")) {
            openAccountLogin();
        } else if (view.getId() == ResourceUtils.getResourceId("no_bind_phone_tv", "id")) {
            openForgetPwd();

        } else if (view.getId() == ResourceUtils.getResourceId("forget_pwd_tv", "id")) {
            openRecoverPwd();
        }
    }

    /**
     * 重写Fragment中的OnCreatView方法
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(ResourceUtils.getResourceId("wy_fragment_other_login_method", "layout"),container,false);
        view.setOnTouchListener(this);
        // Views are bound here so that onActivityCreated can set the title afterwards.
        initViews(view);
        return view;
    }
}
