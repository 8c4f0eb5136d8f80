/*
 * Builds the JSON request bodies that the SDK sends to its server, one public method per call such
 * as init, login, order, real-name and role reporting. Each public method gathers shared parts
 * from private builders (app, device, SDK, user), adds a timestamp in whole seconds, and
 * serializes the body with its own Gson instance. The builders read static AppConfig fields,
 * SpUtils storage and Android resources, so those must be filled before any body is built.
 * buildInitDevice, reached through initJson, writes AppConfig.imei, which buildDeviceBody reads
 * later for login, register, SMS and similar bodies.
 */
package com.belvanix.migamesdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.bean.cp.PaymentInfo;
import com.belvanix.migamesdk.bean.cp.RoleInfo;
import com.belvanix.migamesdk.bean.req.ReqBindPhone.ReqBindPhoneBody;
import com.belvanix.migamesdk.bean.req.ReqChangePwd.ReqChangePwdBody;
import com.belvanix.migamesdk.bean.req.ReqCheckOrder.ReqCheckOrder;
import com.belvanix.migamesdk.bean.req.ReqCheckOrder.ReqCheckOrderBody;
import com.belvanix.migamesdk.bean.req.ReqCreateOrder.ReqCreateOrder;
import com.belvanix.migamesdk.bean.req.ReqCreateOrder.ReqCreateOrderBody;
import com.belvanix.migamesdk.bean.req.ReqInit.ReqInitBody;
import com.belvanix.migamesdk.bean.req.ReqInit.ReqInitDevice;
import com.belvanix.migamesdk.bean.req.ReqInit.ReqInitExtend;
import com.belvanix.migamesdk.bean.req.ReqLogin.ReqLoginBody;
import com.belvanix.migamesdk.bean.req.ReqLogin.ReqLoginWx;
import com.belvanix.migamesdk.bean.req.ReqOpenCloseApp.ReqOpenCloseAppBody;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodySdk;
import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyUser;
import com.belvanix.migamesdk.bean.req.ReqRealName.ReqRealNameBody;
import com.belvanix.migamesdk.bean.req.ReqRegister.ReqRegisterBody;
import com.belvanix.migamesdk.bean.req.ReqResetPwd.ReqResetPwdBody;
import com.belvanix.migamesdk.bean.req.ReqSendApl.ReqSendAplBody;
import com.belvanix.migamesdk.bean.req.ReqSendRoleInfo.ReqSendRoleInfo;
import com.belvanix.migamesdk.bean.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.belvanix.migamesdk.bean.req.ReqSmsCodeBody.ReqSmsCodeBody;
import com.belvanix.migamesdk.bean.req.ReqSubscribe.ReqSubscribeBody;
import com.belvanix.migamesdk.config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

//  用于调用接口之前将数据转换为json字符串
public class SdkRequestBuilder {

    /**
     * Lazily created single instance. It is volatile so that the unsynchronized first check in
     * getInstance sees only a fully constructed object.
     */
    private static volatile SdkRequestBuilder instance ;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private SdkRequestBuilder() {}

    //  构建一个ReqSendRoleInfo 对象
    private ReqSendRoleInfo buildRoleInfo(RoleInfo requestInfo) {
        // Copies the four role fields. The uid is not carried here; sendRoleInfoJson puts it in
        // the separate user block.
        ReqSendRoleInfo roleInfo = new ReqSendRoleInfo();
        roleInfo.setId(requestInfo.getRoleId());
        roleInfo.setServer(requestInfo.getGameServerId());
        roleInfo.setLevel(requestInfo.getRoleLev());
        roleInfo.setName(requestInfo.getRoleName());
        return roleInfo;
    }

    //  将ReqBindPhoneBody 转换为json字符串
    private String bindPhoneBodyToJson(ReqBindPhoneBody reqBindPhoneBody) {
        // Each private *ToJson method repeats these steps: a new Gson is built on every call,
        // registered with SafeTypeAdapterFactory, and used once. Each has exactly one caller in
        // this class.
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqBindPhoneBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqBindPhoneBody);
    }

    //  将 ReqChangePwdBody 转换为json字符串
    private String changePwdBodyToJson(ReqChangePwdBody reqChangePwdBody) {
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqChangePwdBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqChangePwdBody);
    }


    //  将 ReqCheckOrderBody 转换为json字符串
    private String checkOrderBodyToJson(ReqCheckOrderBody reqCheckOrderBody) {
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqCheckOrderBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqCheckOrderBody);
    }

    //  将 ReqCreateOrderBody 转换为json字符串
    private String createOrderBodyToJson(ReqCreateOrderBody reqCreateOrderBody) {
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqCreateOrderBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqCreateOrderBody);
    }

    //  将 ReqInitBody 转换为json字符串
    private String initBodyToJson(ReqInitBody reqInitBody) {
        // Reached only from initJson.
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqInitBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqInitBody);
    }

    //  将 ReqLoginBody 转换为json字符串
    private String loginBodyToJson(ReqLoginBody reqLoginBody) {
        // Reached only from loginJson, whose body may hold username and password, a user block or
        // a weixin block, depending on channel.
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqLoginBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqLoginBody);
    }

    //  将ReqOpenCloseAppBody 转换为json字符串
    private String openCloseAppBodyToJson(ReqOpenCloseAppBody reqOpenCloseAppBody) {
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqOpenCloseAppBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqOpenCloseAppBody);
    }

    //  将ReqRealNameBody 转换为json字符串
    private String realNameBodyToJson(ReqRealNameBody reqRealNameBody) {
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqRealNameBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqRealNameBody);
    }

    //  将ReqRegisterBody 转换为json字符串
    private String registerBodyToJson(ReqRegisterBody reqRegisterBody) {
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqRegisterBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqRegisterBody);
    }

    //  将ReqResetPwdBody 转换为json字符串
    private String resetPwdBodyToJson(ReqResetPwdBody reqResetPwdBody) {
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqResetPwdBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqResetPwdBody);
    }

    //  将ReqSendAplBody 转换为json字符串
    private String sendAplBodyToJson(ReqSendAplBody reqSendAplBody) {
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqSendAplBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqSendAplBody);
    }

    //  将ReqSendRoleInfoBody 转换为json字符串
    private String sendRoleInfoBodyToJson(ReqSendRoleInfoBody reqSendRoleInfoBody) {
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqSendRoleInfoBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqSendRoleInfoBody);
    }

    //  将ReqSmsCodeBody 转换为json字符串
    private String smsCodeBodyToJson(ReqSmsCodeBody reqSmsCodeBody) {
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqSmsCodeBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqSmsCodeBody);
    }

    //  将ReqSubscribeBody 转换为json字符串
    private String subscribeBodyToJson(ReqSubscribeBody reqSubscribeBody) {
        SafeTypeAdapterFactory factory = new SafeTypeAdapterFactory<ReqSubscribeBody>();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(factory);
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(reqSubscribeBody);
    }

    //  构建一个ReqCheckOrder 对象
    private ReqCheckOrder buildCheckOrder(String orderId) {
        // Only the order id is set. A null orderId is passed through unchanged.
        ReqCheckOrder checkOrder = new ReqCheckOrder();
        checkOrder.setId(orderId);
        return checkOrder;
    }

    //  构建一个ReqCreateOrder 对象
    private ReqCreateOrder buildCreateOrder(PaymentInfo requestInfo) {
        // Maps PaymentInfo fields onto the server's names: subject becomes item, subjectId becomes
        // item_id, cpBillNo becomes cp_order_id and orderAmount becomes amount.
        ReqCreateOrder order = new ReqCreateOrder();
        order.setServer(requestInfo.getServerId());
        order.setItem(requestInfo.getSubject());
        order.setItem_id(requestInfo.getSubjectId());
        order.setRole_id(requestInfo.getRoleId());
        order.setRole_level(requestInfo.getRoleLevel());
        order.setRole_name(requestInfo.getRoleName());
        order.setCp_order_id(requestInfo.getCpBillNo());
        order.setCp_extra_info(requestInfo.getExtraInfo());
        order.setAmount(requestInfo.getOrderAmount());
        order.setNotifyUrl(requestInfo.getNotifyUrl());
        return order;
    }

    //  构建一个ReqBodyApp 对象
    private ReqBodyApp buildAppBody(){
        // A non-empty AppConfig.appId takes priority. The "MG_APP_ID" value stored in SpUtils
        // is used only when appId is null or empty.
        ReqBodyApp body = new ReqBodyApp();
        if(TextUtils.isEmpty(AppConfig.appId)){
            body.setId(SpUtils.getInstance().getString("MG_APP_ID"));
        }else{
            body.setId(AppConfig.appId);
        }
        // The bundle id is the host app's package name, so ResourceUtils.getContext() must already
        // return a context when any body using the app block is built.
        body.setBundle_id(ResourceUtils.getContext().getPackageName());
        body.setVersionCode(AppConfig.appSecret);
        body.setVersion(AppConfig.versionId);
        body.setPackage_id(AppConfig.packageId);
        return body;
    }
    //  构建一个ReqLoginWx 对象
    private ReqLoginWx buildLoginWx(String code){
        ReqLoginWx reqLoginWx = new ReqLoginWx();
        // AppConfig.wxAppId wins; otherwise the stored "wxAppId" value is used. If both are empty,
        // setAppid is never called. This object is built for every login, but only channel 5
        // attaches it.
        if(!TextUtils.isEmpty(AppConfig.wxAppId)){
            reqLoginWx.setAppid(AppConfig.wxAppId);
        }else if(!TextUtils.isEmpty(SpUtils.getInstance().getString("wxAppId"))){
            reqLoginWx.setAppid(SpUtils.getInstance().getString("wxAppId"));
        }
        reqLoginWx.setCode(code);
        return reqLoginWx;
    }

    //  构建一个ReqBodyDevice 对象
    private ReqBodyDevice buildDeviceBody(){
        ReqBodyDevice body = new ReqBodyDevice();
        // The id here comes from AppConfig.imei, which buildInitDevice sets. Until then it is
        // recomputed through DeviceUtils.getCachedDeviceId() on each call.
        if(ResourceUtils.isNotEmpty(AppConfig.imei)){
            body.setId(AppConfig.imei);
        }else{
            body.setId(DeviceUtils.getCachedDeviceId());
        }
        return body;
    }

    //  构建一个ReqBodySdk 对象
    private ReqBodySdk buildSdkBody(){
        ReqBodySdk body = new ReqBodySdk();
        // Platform and type are string resources looked up by name ("wy_sdk_id" and "wy_sdk_type")
        // through getResourceId, so the host app's resources must define them.
        body.setPlatform(ResourceUtils.getString(ResourceUtils.getResourceId("wy_sdk_id", "string")));
        body.setType(ResourceUtils.getString(ResourceUtils.getResourceId("wy_sdk_type", "string")));
        body.setVersion(AppConfig.updateUrl);
        // Campaign comes straight from AppConfig.campaignId, so it is whatever value is in that
        // field at call time.
        body.setCampaign(AppConfig.campaignId);
        return body;
    }

    //  构建一个ReqBodyUser 对象
    private ReqBodyUser buildUserBody(String uId,String token){
        ReqBodyUser body = new ReqBodyUser();
        // A null or empty uId falls back to AppConfig.userId, and a null or empty token falls
        // back to AppConfig.userToken. Callers pass "" to force either fallback.
        if(TextUtils.isEmpty(uId)){
            body.setId(AppConfig.userId);
        }else{
            body.setId(uId);
        }
        if(!TextUtils.isEmpty(token)){
            body.setToken(token);
        }else{
            body.setToken(AppConfig.userToken);
        }
        return body;
    }

    //  构建初始化接口中的设备信息
    private ReqInitDevice buildInitDevice() {
        // The id is tried in this order: DeviceUtils.getCachedDeviceId(), then AppConfig.deviceId, then
        // (only when AppConfig.hasPhoneStatePermission is set) DeviceUtils.getImeiCompat(), then the fallback id, and
        // last a cached or newly generated random id.
        ReqInitDevice device = new ReqInitDevice();
        // The cached device id is tried first; the permission-dependent probes below run only when
        // it is empty.
        String imei = DeviceUtils.getCachedDeviceId();
        if (ResourceUtils.isNotEmpty(imei)) {
            device.setId(imei);
        } else {
            //设备id
            if (ResourceUtils.isNotEmpty(AppConfig.deviceId)) {
                device.setId(AppConfig.deviceId);
            }else {
                // With phone-state permission, getImeiCompat is tried first and getDeviceImei is
                // the second try. Without it, only getDeviceImei runs. Both calls pass the two
                // storage-permission flags.
                if(AppConfig.hasPhoneStatePermission){
                    imei = DeviceUtils.getImeiCompat();
                    if (!ResourceUtils.isNotEmpty(imei)) {
                        imei = DeviceUtils.getDeviceImei(AppConfig.hasWriteStoragePermission,AppConfig.hasReadStoragePermission);
                        if (ResourceUtils.isNotEmpty(imei)) {
                            device.setId(imei);
                        }
                    } else {
                        device.setId(imei);
                    }
                }else{
                    imei = DeviceUtils.getDeviceImei(AppConfig.hasWriteStoragePermission,AppConfig.hasReadStoragePermission);
                    if (ResourceUtils.isNotEmpty(imei)) {
                        device.setId(imei);
                    }
                }

            }
        }
        //设备id
        AppConfig.imei=imei;
        //如果为空，则使用缓存的，没有缓存则生成一个并缓存
        if (!ResourceUtils.isNotEmpty(device.getId())) {
            // AppConfig.imei, set just above, holds only the result of the chain above, not the
            // cached or random id handled here. So it can stay empty even when the device ends up
            // with an id, and buildDeviceBody then falls back to getCachedDeviceId. The key under
            // which the id is stored is itself read from the "user_info_imei" string resource.
            String cachedImei = SpUtils.getInstance().getString(ResourceUtils.getString(ResourceUtils.getResourceId("user_info_imei", "string")));
            if (ResourceUtils.isNotEmpty(cachedImei)) {
                device.setId(cachedImei);
            } else {
                // The generated id is 37 characters: a leading "*" plus 36 random alphanumerics.
                // It is saved under the same key, so later inits reuse it through the cachedImei
                // branch.
                String randomId = "*" + DeviceUtils.randomAlphanumeric(36);
                if (ResourceUtils.isNotEmpty(randomId)) {
                    device.setId(randomId);
                    SpUtils.getInstance().putString(ResourceUtils.getString(ResourceUtils.getResourceId("user_info_imei", "string")), randomId);
                }
            }
        }
        // The extend block is rebuilt on every init call rather than cached.
        device.setExtend(buildInitExtend());
        return device;
    }

    //  构建初始化接口中的 扩展字段
    public ReqInitExtend buildInitExtend() {
        ReqInitExtend extend = new ReqInitExtend();
        extend.setName(DeviceUtils.getDeviceName());
        // All identifier probes sit inside this try and run only with phone-state permission. Any
        // exception is printed and swallowed, so the fields already set stay set and the
        // non-identifier fields below are still filled.
        try {
            //设备标识符
            if(AppConfig.hasPhoneStatePermission){
                extend.setAdid(DeviceUtils.getAndroidId());

                // There are three API bands: below 21 (LOLLIPOP), 21 to 25, and 26 (O) and up.
                // Each band queries identifiers its own way.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    String imei = DeviceUtils.getDeviceIdentifier();
                    // Length decides the kind: 14 characters is treated as MEID and 15 as IMEI;
                    // any other length is dropped. A null return throws here and lands in the
                    // catch below.
                    if (imei.length() == 14) {
                        extend.setMeid(imei);
                    }
                    if (imei.length() == 15) {
                        extend.setImei(imei);
                    }
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    // Collects up to nine candidate ids: three from the map keys "meid", "imei1"
                    // and "imei2", then per-slot and generic calls. Null map values become "", and
                    // empty strings are skipped.
                    Map devicesMap = DeviceUtils.getImeiMap();
                    String mapMeid = devicesMap.get("meid") != null ? devicesMap.get("meid").toString() : "";
                    String mapImei1 = devicesMap.get("imei1") != null ? devicesMap.get("imei1").toString() : "";
                    String mapImei2 = devicesMap.get("imei2") != null ? devicesMap.get("imei2").toString() : "";
                    String meid2 = DeviceUtils.getMeidForSlot(0);
                    String imei01 = DeviceUtils.getImeiForSlot(0);
                    String imei02 = DeviceUtils.getImeiForSlot(1);
                    String imei =  DeviceUtils.getImeiCompat();
                    String device_Id1 =  DeviceUtils.getDeviceIdForSlot(0);
                    String device_Id2 =  DeviceUtils.getDeviceIdForSlot(1);
                    String meid_d = "";
                    String imei_d = "";
                    String imei_d1 = "";
                    List<String> ids = new ArrayList<>();
                    List<String> imeis = new ArrayList<>();

                    if (!TextUtils.isEmpty(mapMeid)) {
                        ids.add(mapMeid);
                    }
                    if (!TextUtils.isEmpty(mapImei1)) {
                        ids.add(mapImei1);
                    }
                    if (!TextUtils.isEmpty(mapImei2)) {
                        ids.add(mapImei2);
                    }
                    if (!TextUtils.isEmpty(meid2)) {
                        ids.add(meid2);
                    }
                    if (!TextUtils.isEmpty(imei01)) {
                        ids.add(imei01);
                    }
                    if (!TextUtils.isEmpty(imei02)) {
                        ids.add(imei02);
                    }
                    if (!TextUtils.isEmpty(imei)) {
                        ids.add(imei);
                    }
                    if (!TextUtils.isEmpty(device_Id1)) {
                        ids.add(device_Id1);
                    }
                    if (!TextUtils.isEmpty(device_Id2)) {
                        ids.add(device_Id2);
                    }

                    // Only the first 14-character id becomes the MEID; every 15-character id is
                    // queued as an IMEI candidate. Example: ids [M (14 chars), "300000000000000",
                    // "100000000000000", "300000000000000"] give meid M and imeis with three
                    // entries.
                    for (int i = 0; i < ids.size() ; i++) {
                        if(ids.get(i).length() == 14 &&  TextUtils.isEmpty(meid_d)){
                            meid_d = ids.get(i);
                            extend.setMeid(meid_d);
                        }
                        if(ids.get(i).length() == 15){
                            imeis.add(ids.get(i));
                        }
                    }
                    // 去重
                    List<String> imeiList =  new ArrayList<>(new LinkedHashSet<>(imeis));
                    // Duplicates were removed above while keeping order; this sort is
                    // lexicographic. Continuing the example, imeiList becomes ["100000000000000",
                    // "300000000000000"].
                    Collections.sort(imeiList);
                    // Takes the first two entries as imei and imei2. In the example imei_d is
                    // "100000000000000" and imei_d1 is "300000000000000". With only one entry,
                    // imei2 is never set.
                    for (int i = 0; i < imeiList.size() ; i++) {
                        if(imeiList.get(i).length() == 15){
                            if(TextUtils.isEmpty(imei_d)){
                                imei_d = imeiList.get(i);
                            }else if(!imeiList.get(i).equals(imei_d) &&  TextUtils.isEmpty(imei_d1)){
                                imei_d1 = imeiList.get(i);
                            }
                        }
                    }
                    if(ResourceUtils.isNotEmpty(imei_d)){
                        extend.setImei(imei_d);
                    }
                    if(ResourceUtils.isNotEmpty(imei_d1)){
                        extend.setImei2(imei_d1);
                    }
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    // On API 26 and up, the MEID comes from getMeid, or else from slot 0. It is
                    // set only when exactly 14 characters long.
                    String meid = DeviceUtils.getMeid();
                    String meidCandidate = "";
                    if( !TextUtils.isEmpty(meid) && meid.length() == 14){
                        meidCandidate = meid;
                        extend.setMeid(meidCandidate);
                    }else{
                        meidCandidate = DeviceUtils.getMeidForSlot(0);
                        if( !TextUtils.isEmpty(meidCandidate) && meidCandidate.length() == 14){
                            extend.setMeid(meidCandidate);
                        }
                    }
                    // Four IMEI sources are checked, and only non-empty values of exactly 15
                    // characters are kept before dedupe and sort.
                    String imei1 = DeviceUtils.getImeiCompat();
                    String imei2 = DeviceUtils.getSlotOneImei();
                    String imei3 = DeviceUtils.getImeiForSlot(0);
                    String imei4 = DeviceUtils.getImeiForSlot(1);
                    String imei_d = "";
                    String imei_d1 = "";
                    List<String> imeis = new ArrayList<>();
                    if( !TextUtils.isEmpty(imei1) &&  imei1.length() == 15){
                        imeis.add(imei1);
                    }
                    if( !TextUtils.isEmpty(imei2) &&  imei2.length() == 15){
                        imeis.add(imei2);
                    }
                    if( !TextUtils.isEmpty(imei3) && imei3.length() == 15){
                        imeis.add(imei3);
                    }
                    if( !TextUtils.isEmpty(imei4) &&  imei4.length() == 15){
                        imeis.add(imei4);
                    }
                    // 去重
                    List<String> imeiList =  new ArrayList<>(new LinkedHashSet<>(imeis));
                    Collections.sort(imeiList);
                    // Same selection as the 21–25 band: the lexicographically smallest IMEI goes
                    // to imei and the next one to imei2.
                    for (int i = 0; i < imeiList.size() ; i++) {
                        if(imeiList.get(i).length() == 15){
                            if(TextUtils.isEmpty(imei_d)){
                                imei_d = imeiList.get(i);
                            }else if(!imeiList.get(i).equals(imei_d) && TextUtils.isEmpty(imei_d1)){
                                imei_d1 = imeiList.get(i);
                            }
                        }
                    }
                    if(ResourceUtils.isNotEmpty(imei_d)){
                        extend.setImei(imei_d);
                    }
                    if(ResourceUtils.isNotEmpty(imei_d1)){
                        extend.setImei2(imei_d1);
                    }
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
        // OAID is read whatever the permission state. udid and vaid are always sent as empty
        // strings.
        extend.setOaid(DeviceUtils.getOaid());
        extend.setUdid("");
        extend.setVaid("");

        // The screen string always puts the larger side first. For 1080 wide by 2400 high, the
        // else branch gives "2400x1080" and landscape "2"; for 2400 by 1080, the if branch gives
        // "2400x1080" and "1". A square screen takes the else branch.
        int screenWidth = DeviceUtils.getScreenWidth();
        int screenHeight = DeviceUtils.getScreenHeight();
        if (screenWidth > screenHeight) {
            extend.setScreen(DeviceUtils.getScreenWidth() + "x" + DeviceUtils.getScreenHeight());//分辨率
            extend.setLandscape("1");//竖屏横屏识别，横屏1，竖屏2
        } else {
            extend.setScreen(DeviceUtils.getScreenHeight() + "x" + DeviceUtils.getScreenWidth());//分辨率
            extend.setLandscape("2");//竖屏横屏识别，横屏1，竖屏2
        }

        // Density is sent as the String.valueOf form of whatever getScreenDensity returns.
        extend.setScale(String.valueOf(DeviceUtils.getScreenDensity()));//设备像素密度
        extend.setVendor(DeviceUtils.getManufacturer());//设备供应商
        extend.setBrand(DeviceUtils.getBrand());//设备品牌
        extend.setProduct(DeviceUtils.getProduct());//设备product
        extend.setModel(DeviceUtils.getModel());//设备型号
        extend.setLang(DeviceUtils.getLanguage());//设备当前语言
        extend.setVersion(DeviceUtils.getBuildId());//设备版本
        extend.setHardware(DeviceUtils.getHardware());//设备硬件信息
        extend.setMac(MacUtils.getInstance().getMacAddress());//mac地址
        extend.setOs("Android");//操作系统类型，Android
        extend.setOsv(DeviceUtils.getOsVersion());//操作系统版本
        extend.setWifi(DeviceUtils.getWifiSsid());//当前网络使用的SSID
        // Only two values are possible. Any non-wifi state, including no connection, is reported
        // as "cellular".
        extend.setNetwork(NetworkUtils.isWifi() ? "wifi" : "cellular");//网络环境：wifi、cellular
        // "1" when isEmulator returns true, otherwise "0".
        extend.setSimulator(!DeviceUtils.isEmulator(ResourceUtils.getContext()) ? "0" : "1");//模拟器标识（1-模拟器）
        return extend;
    }

    //  获取单例模式
    public static SdkRequestBuilder getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (SdkRequestBuilder.class) {
                if (instance == null) {
                    instance = new SdkRequestBuilder();
                }
            }
        }
        return instance;
    }

    //  SDK初始化 生成 initJson 字符串
    public String initJson() {
        // buildInitDevice runs here, so this call is what fills AppConfig.imei and may persist a
        // generated id; the other bodies only read the result.
        ReqInitBody reqInitBody = new ReqInitBody();
        ReqBodyApp app = buildAppBody();
        ReqInitDevice device = buildInitDevice();
        ReqBodySdk sdkInfo = buildSdkBody();
        // The timestamp is in seconds via integer division: 12345678 ms becomes "12345". Every
        // body below uses the same form.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        reqInitBody.setApp(app);
        reqInitBody.setDevice(device);
        reqInitBody.setSdk(sdkInfo);
        reqInitBody.setTimestamp(timestamp);
        return initBodyToJson(reqInitBody);
    }

    //  生成 创建订单 的json字符串
    public String createOrderJson(PaymentInfo requestInfo){
        ReqCreateOrderBody reqCreateOrderBody = new ReqCreateOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqCreateOrder createOrder = buildCreateOrder(requestInfo);
        // The user id comes from PaymentInfo.getUid(), or from AppConfig.userId if that is empty.
        // Passing "" for the token always takes AppConfig.userToken.
        ReqBodyUser reqBodyUser = buildUserBody(requestInfo.getUid(),"");
        reqCreateOrderBody.setOrder(createOrder);
        reqCreateOrderBody.setUser(reqBodyUser);
        reqCreateOrderBody.setTimestamp(timestamp);
        return createOrderBodyToJson(reqCreateOrderBody);
    }

    //    生成检查订单 创建json 字符串
    public String checkOrderJson(String orderId){
        ReqCheckOrderBody reqCheckOrderBody = new ReqCheckOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Both user id and token come from AppConfig, so a user must already be stored there.
        ReqBodyUser reqBodyUser = buildUserBody("","");
        ReqCheckOrder checkOrder = buildCheckOrder(orderId);
        reqCheckOrderBody.setOrder(checkOrder);
        reqCheckOrderBody.setUser(reqBodyUser);
        reqCheckOrderBody.setTimestamp(timestamp);
        return checkOrderBodyToJson(reqCheckOrderBody);
    }
    /**
     * Builds the change-password body: both passwords as given plus the AppConfig user id and
     * token.
     */
    public String changePwdJson(String old_password,String new_password){
        ReqChangePwdBody reqChangePwdBody = new ReqChangePwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser reqBodyUser = buildUserBody("","");
        reqChangePwdBody.setOld_password(old_password);
        reqChangePwdBody.setNew_password(new_password);
        reqChangePwdBody.setUser(reqBodyUser);
        reqChangePwdBody.setTimestamp(timestamp);
        return changePwdBodyToJson(reqChangePwdBody);
    }
    //    生成实名认证的json字符串
    public String realNameJson(String real_id,String real_name,AccountInfo accountInfo){
        ReqRealNameBody reqRealNameBody = new ReqRealNameBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // accountInfo must be non-null; its uid and token are used when non-empty, and AppConfig
        // values are used otherwise.
        ReqBodyUser reqUserBody = buildUserBody(accountInfo.getUid(),accountInfo.getToken());
        reqRealNameBody.setReal_id(real_id);
        reqRealNameBody.setReal_name(real_name);
        reqRealNameBody.setUser(reqUserBody);
        reqRealNameBody.setTimestamp(timestamp);
        return realNameBodyToJson(reqRealNameBody);
    }

    //  生成绑定手机的json字符串
    public String bindPhoneJson(String uid,String mobile,String smsCode){
        ReqBindPhoneBody reqBindPhoneBody = new ReqBindPhoneBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The given uid, or AppConfig.userId if empty, with AppConfig.userToken as the token.
        ReqBodyUser reqBodyUser = buildUserBody(uid,"");
        reqBindPhoneBody.setMobile(mobile);
        reqBindPhoneBody.setSms_code(smsCode);
        reqBindPhoneBody.setUser(reqBodyUser);
        reqBindPhoneBody.setTimestamp(timestamp);
        return bindPhoneBodyToJson(reqBindPhoneBody);
    }


    //  生成登录的json字符串
    public String loginJson(String uid,String userName,String pwd,String channel,String wxCode){
        // App, device, SDK, user and weixin parts are all built on every call, but the switch
        // decides which of the last two are attached.
        ReqLoginBody reqLoginBody = new ReqLoginBody();
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdkInfo = buildSdkBody();
        ReqBodyUser reqBodyUser = buildUserBody(uid,"");
        ReqLoginWx wx = buildLoginWx(wxCode);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // channel must parse as an integer; null or non-numeric text throws NumberFormatException.
        // "1" sends username and password only, "4" adds the user block, "5" sends only the weixin
        // block, and any other number sends no credentials.
        switch (Integer.valueOf(channel)){
            case 1:
                reqLoginBody.setUsername(userName);
                reqLoginBody.setPassword(pwd);
                break;
            case 4:
                reqLoginBody.setUsername(userName);
                reqLoginBody.setPassword(pwd);
                reqLoginBody.setUser(reqBodyUser);
                break;
            case 5:
                reqLoginBody.setWeixin(wx);
                break;

        }
        reqLoginBody.setApp(app);
        reqLoginBody.setDevice(device);
        reqLoginBody.setSdk(sdkInfo);
        reqLoginBody.setTimestamp(timestamp);

        return loginBodyToJson(reqLoginBody);
    }

    /**
     * 数据上报
     */
    public String sendRoleInfoJson(RoleInfo requestInfo) {
        ReqSendRoleInfoBody reqSendRoleInfoBody = new ReqSendRoleInfoBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqSendRoleInfo sendRoleInfo = buildRoleInfo(requestInfo);
        // The RoleInfo uid, or AppConfig.userId if empty, with AppConfig.userToken as the token.
        ReqBodyUser reqBodyUser = buildUserBody(requestInfo.getUid(),"");
        reqSendRoleInfoBody.setRole(sendRoleInfo);
        reqSendRoleInfoBody.setUser(reqBodyUser);
        reqSendRoleInfoBody.setTimestamp(timestamp);
        return sendRoleInfoBodyToJson(reqSendRoleInfoBody);
    }
    //    生成打开关闭应用的json字符串
    public String openCloseAppJson(String open,String close){
        ReqOpenCloseAppBody reqOpenCloseAppBody = new ReqOpenCloseAppBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp reqBodyApp = buildAppBody();
        ReqBodyDevice reqBodyDevice = buildDeviceBody();
        ReqBodySdk reqBodySdk = buildSdkBody();
        // Each argument is wrapped in a one-element list; a null argument gives a list holding
        // null rather than an empty list.
        reqOpenCloseAppBody.setOpen(Arrays.asList(new String[]{open}));
        reqOpenCloseAppBody.setClose(Arrays.asList(new String[]{close}));
        reqOpenCloseAppBody.setApp(reqBodyApp);
        reqOpenCloseAppBody.setDevice(reqBodyDevice);
        reqOpenCloseAppBody.setSdk(reqBodySdk);
        reqOpenCloseAppBody.setTimestamp(timestamp);
        return openCloseAppBodyToJson(reqOpenCloseAppBody);
    }
    //    生成重置密码的json字符串
    public String resetPwdJson(String mobile,String smsCode,String password){
        // There is no user block; the request carries mobile, SMS code and new password with the
        // app, device and SDK parts.
        ReqResetPwdBody reqResetPwdBody = new ReqResetPwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp reqBodyApp = buildAppBody();
        ReqBodyDevice reqBodyDevice = buildDeviceBody();
        ReqBodySdk reqBodySdk = buildSdkBody();
        reqResetPwdBody.setMobile(mobile);
        reqResetPwdBody.setSms_code(smsCode);
        reqResetPwdBody.setNew_password(password);
        reqResetPwdBody.setApp(reqBodyApp);
        reqResetPwdBody.setDevice(reqBodyDevice);
        reqResetPwdBody.setSdk(reqBodySdk);
        reqResetPwdBody.setTimestamp(timestamp);
        return resetPwdBodyToJson(reqResetPwdBody);
    }
    //    生成注册的json字符串
    public String registerJson(String username,String password){
        // Like reset-password, this carries only the credentials plus the app, device and SDK
        // parts, with no user block.
        ReqRegisterBody reqRegisterBody = new ReqRegisterBody();
        ReqBodyApp reqBodyApp = buildAppBody();
        ReqBodyDevice reqBodyDevice = buildDeviceBody();
        ReqBodySdk reqBodySdk = buildSdkBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        reqRegisterBody.setUsername(username);
        reqRegisterBody.setPassword(password);
        reqRegisterBody.setApp(reqBodyApp);
        reqRegisterBody.setDevice(reqBodyDevice);
        reqRegisterBody.setSdk(reqBodySdk);
        reqRegisterBody.setTimestamp(timestamp);
        return registerBodyToJson(reqRegisterBody);
    }
    //    生成订阅的json字符串
    public String subscribeJson(String uid,String token){
        ReqSubscribeBody reqSubscribeBody = new ReqSubscribeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The body is only the user block and timestamp. Empty uid or token fall back to the
        // AppConfig values.
        reqSubscribeBody.setUser(buildUserBody(uid,token));
        reqSubscribeBody.setTimestamp(timestamp);
        return subscribeBodyToJson(reqSubscribeBody);
    }
    //    生成sendApl的json字符串
    public String sendAplJson(){
        ReqSendAplBody reqSendAplBody = new ReqSendAplBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice reqBodyDevice = buildDeviceBody();
        ReqBodySdk reqBodySdk = buildSdkBody();
        // The app list is whatever DeviceUtils.getInstalledApps() returns at call time, placed
        // next to the app, device and SDK parts.
        reqSendAplBody.setApp_list(DeviceUtils.getInstalledApps());
        reqSendAplBody.setApp(app);
        reqSendAplBody.setDevice(reqBodyDevice);
        reqSendAplBody.setSdk(reqBodySdk);
        reqSendAplBody.setTimestamp(timestamp);

        return sendAplBodyToJson(reqSendAplBody);
    }
    //    生成sms的json字符串
    public String smsCodeJson(String mobile,String purpose){
        ReqSmsCodeBody reqSmsCodeBody = new ReqSmsCodeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp reqBodyApp = buildAppBody();
        ReqBodyDevice reqBodyDevice = buildDeviceBody();
        ReqBodySdk reqBodySdk = buildSdkBody();
        reqSmsCodeBody.setMobile(mobile);
        // purpose is passed through unchecked; the accepted values are decided by the server.
        reqSmsCodeBody.setPurpose(purpose);
        reqSmsCodeBody.setApp(reqBodyApp);
        reqSmsCodeBody.setDevice(reqBodyDevice);
        reqSmsCodeBody.setSdk(reqBodySdk);
        reqSmsCodeBody.setTimestamp(timestamp);

        return smsCodeBodyToJson(reqSmsCodeBody);
    }



}
