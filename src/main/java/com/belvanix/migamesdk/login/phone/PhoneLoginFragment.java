/*
 * Shows a phone number entry screen that hands off to a presenter. onCreate reads a preset number
 * from the arguments, onCreateView inflates the layout, and initViews binds the views and click
 * handlers. onActivityCreated then sets the title and pre-fills the input; the fragment lifecycle
 * runs these in that order, so phoneNum is read before it is shown. The next button only notifies
 * the PhoneLoginListener given through setPresenter, which must be set before that click, while
 * the other-login icon calls goBack.
 */
package com.belvanix.migamesdk.login.phone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.utils.ResourceUtils;

public class PhoneLoginFragment extends BaseFragment implements BaseView<PhoneLoginListener>, View.OnClickListener {
    private TextView titleText;
    private EditText phoneNumInput;
    private Button nextButton;
    private ImageView otherLoginWayIcon;
    private String phoneNum;
    private PhoneLoginListener listener;
    private LinearLayout loginLayout;
    private ImageView gameLogo;

    private void initViews(View view) {
        titleText = view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        phoneNumInput = view.findViewById(ResourceUtils.getResourceId("phone_num_et", "id"));
        nextButton = view.findViewById(ResourceUtils.getResourceId("next_step_btn", "id"));
        otherLoginWayIcon = view.findViewById(ResourceUtils.getResourceId("other_login_way_iv", "id"));
        loginLayout = view.findViewById(ResourceUtils.getResourceId("fragment_phone_login_ly", "id"));
        gameLogo = view.findViewById(ResourceUtils.getResourceId("wk_game_iv", "id"));

        // When AppConfig.orderId is "1", the root layout gets the fixed fragment_common_height and
        // the game logo is shown; any other value keeps the layout's own height and logo
        // visibility.
        if (AppConfig.orderId.equals("1")) {
            loginLayout.getLayoutParams().height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("fragment_common_height", "dimen"));
            gameLogo.setVisibility(View.VISIBLE);
        }

        /* Set OnClickListener. */
        nextButton.setOnClickListener(this);
        otherLoginWayIcon.setOnClickListener(this);
    }

    @Override
    public void setPresenter(PhoneLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText.setText(getString(ResourceUtils.getResourceId("phone_login", "string")));
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNumInput.setText(phoneNum);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name at runtime through ResourceUtils, so each click is
        // compared against the id looked up for the same name used in initViews.
        if (v.getId() == ResourceUtils.getResourceId("next_step_btn", "id")) {
            listener.onNextClick();
        } else if (v.getId() == ResourceUtils.getResourceId("other_login_way_iv", "id")) {
            goBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bundle key is itself a string resource, so any screen that passes the number
            // must store it under the value of key_phone_num, as PhoneLoginAgainFragment does for
            // password recovery.
            String keyPhoneNum = ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string"));
            phoneNum = bundle.getString(keyPhoneNum);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("wy_fragment_phone_login", "layout"),
                container, false);
        // BaseFragment supplies the View.OnTouchListener that handles touches on the root view.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }
}
