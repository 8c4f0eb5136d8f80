/*
 * Shows the local payment channel picker and starts the chosen payment. Once views exist, each
 * channel row is filled from static AppConfig values and hidden when its logo is empty. A row
 * click reads that channel's type and URL. When the type contains "h5" and the URL is non-empty,
 * it shows a WebPayFragment in content_fl with the order id, URL, a show-web-pay flag and the
 * PaymentInfo from this fragment's arguments. The isPaying field blocks a second start and the
 * close icon; in this class only handler message 10006 clears it. onPaySuccess and onPayFailed
 * report to the global pay callback, then dismiss the pay dialog.
 */
package com.belvanix.migamesdk.pay.local;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.bean.cp.PaymentInfo;
import com.belvanix.migamesdk.bean.result.ResultAliPay;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.pay.web.WebPayFragment;
import com.belvanix.migamesdk.result.ICallBack;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.ImageLoader;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.ViewUtils;

import java.util.Map;

public class LocalPayFragment extends BaseFragment implements LocalPayView, View.OnClickListener {
    private LinearLayout wyPayLayout;
    private TextView customerServicePhoneText;
    private LinearLayout platformCurrencyLayout;
    private LinearLayout alipayLayout;
    private LinearLayout wechatLayout;
    private LinearLayout otherPayLayout;
    private ImageView closePayImage;
    private ImageView wechatPayImage;
    private TextView wechatPayText;
    private ImageView alipayImage;
    private TextView alipayText;
    private ImageView platformCurrencyImage;
    private TextView platformCurrencyText;
    private ImageView otherPayImage;
    private TextView otherPayText;
    /**
     * Read from the "paymentInfo" argument in onCreate and passed on under the same key to
     * WebPayFragment; null when no arguments were set.
     */
    private PaymentInfo paymentInfo;
    //标记是否已发起支付
    private boolean isPaying = false;
    //用于获取订单状态
    private String orderId="";
    private ProgressDialog progressDialog;

    /**
     * The no-argument Handler binds to the Looper of the thread running this constructor, so the
     * fragment must be created on a thread that has a Looper, normally the main one, or the
     * Handler constructor throws.
     */
    public LocalPayFragment() {
        //创建处理支付结果与图标加载的Handler
        new MyHandler();
    }

    /**
     * Handles three message codes: 10006 carries an Alipay result map, 0 and 1 carry Bitmaps for
     * the WeChat and Alipay icons; any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10006:
                {
                    // msg.obj must be a Map<String, String>; the unchecked cast fails with
                    // ClassCastException on any other type.
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    ResultAliPay resultAliPay = new ResultAliPay(result);
                    // Only the exact status "9000" counts as success; any other value, including
                    // null since TextUtils.equals accepts it, goes to onPayFailed.
                    String resultStatus = resultAliPay.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else {
                        onPayFailed("支付失败");
                    }
                    // Cleared after the result is reported so a channel click and the close icon
                    // work again; both report methods have already called exitPay by this point.
                    isPaying = false;
                    break;
                }
                case 0:
                {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // Expects a Bitmap in msg.obj; if this arrives before onCreateView ran
                    // initViews, wechatPayImage is still null and this throws.
                    wechatPayImage.setImageBitmap(bitmap);
                    break;
                }
                case 1:
                {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    alipayImage.setImageBitmap(bitmap);
                    break;
                }
                default:
                    break;
            }
        }
    };



    /**
     * Views are looked up by resource name through ResourceUtils, so each name here must match the
     * layout exactly; a name that does not resolve leaves its field null and the
     * setOnClickListener calls below throw.
     */
    private void initViews(View view) {

        wyPayLayout  = view.findViewById(ResourceUtils.getResId("wy_pay_ll", "id"));
        customerServicePhoneText = view.findViewById(ResourceUtils.getResId("customer_service_phone_tv", "id"));


        alipayLayout = view.findViewById(ResourceUtils.getResId("alipay_ll", "id"));
        wechatLayout = view.findViewById(ResourceUtils.getResId("wechat_ll", "id"));
        platformCurrencyLayout = view.findViewById(ResourceUtils.getResId("platfrom_currency_ll", "id"));
        otherPayLayout = view.findViewById(ResourceUtils.getResId("wy_other_pay_ll", "id"));

        closePayImage = view.findViewById(ResourceUtils.getResId("close_pay_iv", "id"));

        wechatPayImage = view.findViewById(ResourceUtils.getResId("wx_pay_im", "id"));
        wechatPayText = view.findViewById(ResourceUtils.getResId("wx_pay_tx", "id"));

        alipayImage = view.findViewById(ResourceUtils.getResId("ali_pay_im", "id"));
        alipayText = view.findViewById(ResourceUtils.getResId("ali_pay_tx", "id"));

        platformCurrencyImage = view.findViewById(ResourceUtils.getResId("wy_platfrom_currency_pay_im", "id"));
        platformCurrencyText = view.findViewById(ResourceUtils.getResId("wy_platfrom_currency_tx", "id"));


        otherPayImage = view.findViewById(ResourceUtils.getResId("wy_other_pay_im", "id"));
        otherPayText = view.findViewById(ResourceUtils.getResId("wy_other_pay_tx", "id"));


        // All four channel rows and the close icon share onClick, which tells them apart by view
        // id.
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        platformCurrencyLayout.setOnClickListener(this);
        otherPayLayout.setOnClickListener(this);
        closePayImage.setOnClickListener(this);

        ViewUtils.adaptView(wyPayLayout);

    }

    /**
     * A second click while isPaying is set returns here with no effect, so only one WebPayFragment
     * is opened per payment.
     */
    private void startPayment(String payUrl, boolean isShowWebPay) {

        if (isPaying) {
            return;
        }
        setPaying();
        //显示WebView
        openWebPay(payUrl, isShowWebPay);
    }

    //跳转支付页面
    private void dispatchPayUrl(String type, String payUrl) {

        // Accepts only an h5 type with a non-empty URL. Example: type "h5_weixin" keeps the page
        // hidden, "h5_card" shows it and sets the global paying flag, and "app_weixin" or an empty
        // URL only shows the config error toast. A null type or URL throws here.
        if (type.contains("h5") && !payUrl.equals("")) {
            boolean isShowWebPay;
            // For WeChat and Alipay the WebPayFragment hides its layout and its onResume calls
            // finishWebPay, which dismisses the pay dialog without the order check; other channels
            // show the page, and only they can later reach CheckPayStatusFragment.
            if (type.contains("weixin") || type.contains("alipay")) {
                isShowWebPay = false;
            } else {
                isShowWebPay = true;
                //全局状态为支付中
                BelvaNixHandler.isPaying = true;
            }
            //进行支付
            startPayment(payUrl, isShowWebPay);
        } else {
            ToastUtils.showMessage("支付配置异常");
        }
    }

    //不付款
    private void cancelPayment() {
        // Once a payment has started, the close icon does nothing until isPaying is cleared again.
        if (isPaying) {
            return;
        }
        dismissProgress();
        exitPay();
    }

    // 关闭progressDialog
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // 更新支付渠道
    private void refreshChannels() {
        // Each channel row stays visible only when its logo setting is non-empty. WeChat and
        // Alipay fall back to a string resource name when no name is configured; the platform
        // currency and other rows keep the layout's text in that case.
        if(customerServicePhoneText!=null){
            customerServicePhoneText.setText(AppConfig.serviceTel);
        }
        if(!TextUtils.isEmpty(AppConfig.wechatPayLogo)){
            ImageLoader.loadImage(AppConfig.wechatPayLogo, this.wechatPayImage);
            if (TextUtils.isEmpty(AppConfig.wechatPayName)) {
                // getResId returns an int, so this resolves to setText(int) and shows the string
                // resource rather than the number.
                this.wechatPayText.setText(ResourceUtils.getResId("wechat", "string"));
            } else {
                this.wechatPayText.setText(AppConfig.wechatPayName);
            }
        }else {
            this.wechatLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(AppConfig.alipayLogo)){
            ImageLoader.loadImage(AppConfig.alipayLogo, this.alipayImage);
            if (TextUtils.isEmpty(AppConfig.alipayName)) {
                this.alipayText.setText(ResourceUtils.getResId("alipay", "string"));
            } else {
                this.alipayText.setText(AppConfig.alipayName);
            }
        }else {
            this.alipayLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(AppConfig.platformCurrencyLogo)){
            ImageLoader.loadImage(AppConfig.platformCurrencyLogo, this.platformCurrencyImage);
            if(!TextUtils.isEmpty(AppConfig.platformCurrencyName)){
                this.platformCurrencyText.setText(AppConfig.platformCurrencyName);
            }
        }else {
            this.platformCurrencyLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(AppConfig.otherPayLogo)){
            ImageLoader.loadImage(AppConfig.otherPayLogo, this.otherPayImage);
            if(!TextUtils.isEmpty(AppConfig.otherPayName)){
                this.otherPayText.setText(AppConfig.otherPayName);
            }
        }else {
            this.otherPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Carries no arguments; unless the caller sets them, onCreate leaves orderId empty and
     * paymentInfo null.
     */
    public static LocalPayFragment newInstance() {
        return new LocalPayFragment();
    }

    //充值成功
    public void onPaySuccess() {
        // Sends the pay_success string resource to the global callback when one is registered,
        // then closes the dialog whether or not a callback exists.
        dismissProgress();
        ICallBack<String> callBack = BelvaNixHandler.payCallBack;
        if(callBack != null){
            String callbackMessage = ResourceUtils.getString(ResourceUtils.getResId("pay_success", "string"));
            callBack.onSuccess(callbackMessage);
        }
        exitPay();
    }

    //退出支付
    public void exitPay() {
        BelvaNixHandler.onPayDialogDismissed();
    }

    //设置presenter
    @Override
    public void setPresenter(LocalPayPresenter localPayPresenter) {
    }

    //标记为支付中
    private void setPaying() {
        this.isPaying = true;
    }

    //打开网页支付
    public void openWebPay(String payUrl, boolean isShowWebPay) {
        // The order id and URL keys are read from string resources and must match the keys
        // WebPayFragment.onCreate reads; "is_show_web_pay" is a literal key on both sides.
        Fragment webPayFragment = WebPayFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("wy_order_id", "string")), orderId);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("key_pay_url", "string")), payUrl);
        bundle.putBoolean("is_show_web_pay", isShowWebPay);
        bundle.putParcelable("paymentInfo", this.paymentInfo);
        webPayFragment.setArguments(bundle);
        //跳转网页支付
        FragmentUtils.showFragment(getFragmentManager(), webPayFragment, ResourceUtils.getResId("content_fl", "id"));
    }


    //充值失败
    public void onPayFailed(String msg) {
        // Mirrors onPaySuccess: the callback receives the pay_fail string resource through onFail,
        // then the dialog closes.
        dismissProgress();
        ICallBack<String> callBack = BelvaNixHandler.payCallBack;
        if(callBack != null){
            String callbackMessage = ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string"));
            callBack.onFail(callbackMessage);
        }
        exitPay();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // refreshChannels runs here because onCreateView has already bound the row views it writes
        // to.
        super.onActivityCreated(savedInstanceState);
        //刷新支付渠道
        refreshChannels();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // type decides the channel and payUrl is the page loaded. Each row reads a different
        // pair of AppConfig fields.
        String type = "";
        String payUrl = "";
        // Resource ids are resolved on every click; a view matching none of them returns without
        // action.
        if (v.getId() == ResourceUtils.getResId("alipay_ll", "id")) {
            type = AppConfig.alipayType;
            payUrl = AppConfig.alipayUrl;
        } else if (v.getId() == ResourceUtils.getResId("wechat_ll", "id")) {
            type = AppConfig.wechatPayType;
            payUrl = AppConfig.wechatPayUrl;
        } else if (v.getId() == ResourceUtils.getResId("platfrom_currency_ll", "id")) {
            type = AppConfig.platformCurrencyType;
            payUrl = AppConfig.platformCurrencyUrl;
        } else if (v.getId() == ResourceUtils.getResId("wy_other_pay_ll", "id")) {
            type = AppConfig.otherPayType;
            payUrl = AppConfig.otherPayUrl;
        } else if (v.getId() == ResourceUtils.getResId("close_pay_iv", "id")) {
            cancelPayment();
            return;
        } else {
            return;
        }
        dispatchPayUrl(type, payUrl);
    }
//获取订单号，paymentinfo
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without arguments orderId stays empty and paymentInfo null; if only the order-id key is
        // absent, getString returns null and orderId becomes null.
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            paymentInfo = data.getParcelable("paymentInfo");
            orderId = data.getString(ResourceUtils.getString(ResourceUtils.getResId("wy_order_id", "string")));
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResId("wy_fragment_local_pay", "layout"), container, false);
        root.setOnTouchListener(this);
        initViews(root);
        return root;
    }

}
