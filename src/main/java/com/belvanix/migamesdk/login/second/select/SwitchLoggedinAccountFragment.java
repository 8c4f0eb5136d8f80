/*
 * Screen for logging in again with an account saved on this device. The account passed in the
 * arguments is preselected, and each saved account becomes a row in a list. Tapping a row changes
 * the selection, the enter button logs in with it through the presenter, and the other-account
 * link replaces this screen with a first-login screen. The back key is swallowed while this screen
 * is shown.
 */
package com.belvanix.migamesdk.login.second.select;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.base.BaseView;
import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.login.first.FirstLoginFragment;
import com.belvanix.migamesdk.login.first.FirstLoginModelImpl;
import com.belvanix.migamesdk.login.first.FirstLoginPresenterImpl;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;

/**
 * 切换账号：列出登录过的账号，选中后进入游戏；也可登录其他账号
 */
public class SwitchLoggedinAccountFragment extends BaseFragment implements BaseView<SwitchAccountPresenter>, View.OnClickListener {

    /**
     * Set by the presenter's constructor, which must run before onCreateView, because initViews
     * already reads the account list through it.
     */
    private SwitchAccountPresenter presenter;
    private TextView accountText;
    /**
     * Starts as the account from the arguments and changes with each row tap; enter_game_btn logs
     * in with whatever it holds then.
     */
    private AccountInfo selectedAccount;

    public static SwitchLoggedinAccountFragment newInstance() {
        return new SwitchLoggedinAccountFragment();
    }

    private void initViews(View view) {
        accountText = view.findViewById(ResourceUtils.getResourceId("account_tv", "id"));
        LinearLayout accountList = view.findViewById(ResourceUtils.getResourceId("account_list_ll", "id"));
        view.findViewById(ResourceUtils.getResourceId("enter_game_btn", "id")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getResourceId("other_account_tv", "id")).setOnClickListener(this);

        // Needs selectedAccount to be non-null, so the arguments must carry the account under the
        // key_account_info key.
        accountText.setText(selectedAccount.getAccount());
        // Each saved account gets its own row, and the row's tag holds its AccountInfo so onClick
        // can tell which account was tapped.
        for (AccountInfo accountInfo : presenter.getAccounts()) {
            TextView item = new TextView(getActivity());
            item.setText(accountInfo.getAccount());
            // Padding is in pixels, 12 above and 12 below.
            item.setPadding(0, 12, 0, 12);
            item.setTag(accountInfo);
            item.setOnClickListener(this);
            accountList.addView(item);
        }
    }

    /**
     * 登录其他账号：打开可关闭的首次登录界面
     */
    private void openOtherAccount() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // Tells the first-login screen that it was opened from account switching, so it can be
        // closed.
        bundle.putBoolean("isSwitchAccount", true);
        fragment.setArguments(bundle);
        // The presenter object is not kept; the line relies on what its constructor does with the
        // fragment.
        new FirstLoginPresenterImpl(fragment, new FirstLoginModelImpl());
        // Replaces this screen in content_fl with the first-login screen.
        FragmentUtils.switchFragment(getFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void setPresenter(SwitchAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("enter_game_btn", "id")) {
            presenter.loginWithAccount(selectedAccount);
        } else if (v.getId() == ResourceUtils.getResourceId("other_account_tv", "id")) {
            openOtherAccount();
        } else {
            // Any click that is not one of the two fixed views is a list row, whose tag holds the
            // AccountInfo set in initViews.
            selectedAccount = (AccountInfo) v.getTag();
            accountText.setText(selectedAccount.getAccount());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, or this line throws.
        selectedAccount = getArguments().getParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("wy_fragment_switch_account", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused, or the key listener below receives no key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for the release of the back key, so that event stops here; the
                // press and every other key pass on.
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }
}
