/*
 * Declares the Retrofit endpoints the SDK calls for accounts, orders, payment setup, app events
 * and push subscription. Every method is a JSON POST, and each method carries its own fixed
 * Content-Type and Accept headers. Most methods take the target address at call time through @Url,
 * the signature as the sign query parameter and a prebuilt RequestBody, and return the raw
 * ResponseBody for the caller to parse. Because each method returns an RxJava Observable, Retrofit
 * needs an RxJava call adapter, and the request runs when that Observable is subscribed.
 */
package com.belvanix.migamesdk.request;

import com.belvanix.migamesdk.bean.result.ResultAlipayInitBody;
import com.belvanix.migamesdk.bean.result.ResultContent;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RequestService {

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> getVerificationCode(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> register(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> login(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    /**
     * The path is fixed, so this call always goes to the base URL plus Userlogin2/logininit; only
     * the sign and the body vary.
     */
    @POST("Userlogin2/logininit")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> init(@Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> bindPhone(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> recoverPwd(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> changePwd(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> realName(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> openCloseApp(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> createOrder(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> checkOrderState(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> sendAplist(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> sendRoleInfo(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    /**
     * Unlike the raw methods, the reply is decoded into ResultContent by the converter registered
     * with Retrofit, and no sign parameter is sent.
     */
    @POST("api/pay/v1/ali/asdk")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResultContent<ResultAlipayInitBody>> alipayInit(@Body RequestBody body);

    /**
     * Takes a dynamic URL but, unlike the methods around it, sends no sign query parameter.
     */
    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> getAliInfo(@Url String url, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> aliBind(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    /**
     * Same typed reply and unsigned body as alipayInit, sent to a different fixed path.
     */
    @POST("api/pay/v1/ali/tx/asdk")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResultContent<ResultAlipayInitBody>> txAlipayInit(@Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> wxBind(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> subscribe(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> redirectInit(@Url String url, @Query("sign") String sign, @Body RequestBody body);
}
