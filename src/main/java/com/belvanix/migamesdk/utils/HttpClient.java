/*
 * Wraps one Retrofit RequestService that is built once over an OkHttp client, so every SDK request
 * shares the same timeouts and converters. Each public method turns its JSON string into bytes,
 * signs those exact bytes with ParamUtils.signData and posts them as an application/json body. It
 * then hands the resulting Observable to deliver, which runs the network work on the IO scheduler
 * and calls the observer on the Android main thread. Most endpoints take a full URL chosen by
 * url(), which uses the AppConfig value or, when that is empty, the address saved in
 * SharedPreferences under a fixed key.
 */
package com.belvanix.migamesdk.utils;

import android.text.TextUtils;

import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.request.RequestService;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：每个接口一个方法，POST JSON 到 AppConfig 中的地址（没有时取 SharedPreferences 中保存的地址），
 * 结果在主线程回调
 */
public class HttpClient {
    /**
     * Media type set on every request body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpClient instance;
    /**
     * Retrofit proxy whose methods return Observables that send nothing until deliver subscribes
     * to them.
     */
    private final RequestService service;

    private HttpClient() {
        // A connection attempt fails after 10 s and a stalled read after 15 s; either error
        // reaches the observer's onError.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // AppConfig.SERVER_API is read only here, so changing it after the first getInstance call
        // does not change this client's base URL.
        service = new Retrofit.Builder()
                .baseUrl(AppConfig.SERVER_API)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RequestService.class);
    }

    /**
     * Synchronized so that concurrent first calls still build only one Retrofit client.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * A null or empty AppConfig value falls back to the saved address. For example, an empty
     * urlRegister reads the BaseUrlRegister preference instead.
     */
    private static String url(String url, String spKey) {
        return TextUtils.isEmpty(url) ? SpUtils.getInstance().getString(spKey) : url;
    }

    /**
     * subscribeOn moves the request off the calling thread and observeOn brings results back, so
     * observers may update views directly.
     */
    private static void deliver(Observable<ResponseBody> observable, Observer<ResponseBody> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void init(String json, Observer<ResponseBody> observer) {
        // The same byte array is signed and sent, so the signature covers exactly the bytes that
        // are posted.
        byte[] data = json.getBytes();
        // Unlike the other endpoints, no URL argument is passed here.
        deliver(service.init(ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    public void redirectInit(String json, Observer<ResponseBody> observer) {
        byte[] data = json.getBytes();
        deliver(service.redirectInit(url(AppConfig.redirectUrl, "mgRedirectUrl"), ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    /**
     * The caller supplies the full URL, so no preference fallback applies.
     */
    public void sendAppList(String url, String json, Observer<ResponseBody> observer) {
        byte[] data = json.getBytes();
        deliver(service.sendAplist(url, ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    public void postRoleInfo(String json, Observer<ResponseBody> observer) {
        byte[] data = json.getBytes();
        deliver(service.sendRoleInfo(url(AppConfig.urlSendRoleInfo, "BaseUrlSendRoleInfo"), ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    /**
     * 启动/关闭上报
     */
    public void request(String json, Observer<ResponseBody> observer) {
        // Overloaded with the login request below; the extra loginType argument selects that one
        // instead.
        byte[] data = json.getBytes();
        deliver(service.openCloseApp(url(AppConfig.urlOpenCloseApp, "BaseUrlOpenCloseApp"), ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    /**
     * 登录，按登录类型选择地址
     */
    public void request(String json, String loginType, Observer<ResponseBody> observer) {
        String url;
        // loginType must be non-null because equals is called on it. It is compared with string
        // resources looked up by name, so it must equal the resource text. For example, a type
        // equal to the text of login_type_visitor selects the guest URL.
        if (loginType.equals(ResourceUtils.getString(ResourceUtils.getResId("login_type_visitor", "string")))) {
            url = url(AppConfig.urlGuestLogin, "BaseUrlGuestLogin");
        } else if (loginType.equals(ResourceUtils.getString(ResourceUtils.getResId("login_type_check_token", "string")))) {
            url = url(AppConfig.urlTokenLogin, "BaseUrlTokenLogin");
        } else if (loginType.equals(ResourceUtils.getString(ResourceUtils.getResId("wy_login_type_wx", "string")))) {
            url = url(AppConfig.urlWxLogin, "BaseUrlWxLogin");
        } else {
            // Any unrecognised type, including an empty string, falls through to the account login
            // URL.
            url = url(AppConfig.urlLogin, "BaseUrlLogin");
        }
        // Signing and sending happen only after the URL is chosen, with the same signed-bytes rule
        // as every other endpoint.
        byte[] data = json.getBytes();
        deliver(service.login(url, ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    public void register(String json, Observer<ResponseBody> observer) {
        byte[] data = json.getBytes();
        deliver(service.register(url(AppConfig.urlRegister, "BaseUrlRegister"), ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    public void requestSmsCode(String json, Observer<ResponseBody> observer) {
        byte[] data = json.getBytes();
        // The preference key BaseUrlSmscode is spelled with a lower-case c, and the fallback finds
        // a value only if it was saved under exactly that key.
        deliver(service.getVerificationCode(url(AppConfig.urlSmsCode, "BaseUrlSmscode"), ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    public void resetPassword(String json, Observer<ResponseBody> observer) {
        byte[] data = json.getBytes();
        deliver(service.recoverPwd(url(AppConfig.urlResetPassword, "BaseUrlResetPassword"), ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    public void changePassword(String json, Observer<ResponseBody> observer) {
        byte[] data = json.getBytes();
        deliver(service.changePwd(url(AppConfig.urlChangePassword, "BaseUrlChangePassword"), ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    public void bindPhone(String json, Observer<ResponseBody> observer) {
        byte[] data = json.getBytes();
        deliver(service.bindPhone(url(AppConfig.urlBindPhone, "BaseUrlBindPhone"), ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    public void realName(String json, Observer<ResponseBody> observer) {
        byte[] data = json.getBytes();
        deliver(service.realName(url(AppConfig.urlRealName, "BaseUrlRealName"), ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    /**
     * 订阅消息推送
     */
    public void subscribe(String json, Observer<ResponseBody> observer) {
        byte[] data = json.getBytes();
        // Uses the BaseUrlSubscribe preference when AppConfig.urlSubscribe is empty; the response
        // arrives on the main thread like every other call.
        deliver(service.subscribe(url(AppConfig.urlSubscribe, "BaseUrlSubscribe"), ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    /**
     * 创建订单
     */
    public void post(String json, Observer<ResponseBody> observer) {
        byte[] data = json.getBytes();
        deliver(service.createOrder(url(AppConfig.urlCreateOrder, "BaseUrlCreateOrder"), ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }

    /**
     * 查询订单状态
     */
    public void query(String json, Observer<ResponseBody> observer) {
        byte[] data = json.getBytes();
        // Order state queries go through the same signing and delivery path as order creation.
        deliver(service.checkOrderState(url(AppConfig.urlCheckOrder, "BaseUrlCheckOrder"), ParamUtils.signData(data), RequestBody.create(JSON, data)), observer);
    }
}
