package com.belvanix.migamesdk.request;

import com.belvanix.migamesdk.bean.result.ResultAlipayInitBody;
import com.belvanix.migamesdk.bean.result.ResultContent;

import io.reactivex.k;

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
    k<ResponseBody> getVerificationCode(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> register(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> login(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST("Userlogin2/logininit")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> init(@Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> bindPhone(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> recoverPwd(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> changePwd(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> realName(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> openCloseApp(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> createOrder(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> checkOrderState(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> sendAplist(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> sendRoleInfo(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST("api/pay/v1/ali/asdk")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResultContent<ResultAlipayInitBody>> alipayInit(@Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> getAliInfo(@Url String url, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> aliBind(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST("api/pay/v1/ali/tx/asdk")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResultContent<ResultAlipayInitBody>> txAlipayInit(@Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> wxBind(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> subscribe(@Url String url, @Query("sign") String sign, @Body RequestBody body);

    @POST
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    k<ResponseBody> redirectInit(@Url String url, @Query("sign") String sign, @Body RequestBody body);
}
