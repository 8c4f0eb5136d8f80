/*
 * Carries the per-request header values as sixteen unchecked strings: app, channel and ad
 * identifiers, device and OS details, network type, request IP, SDK and game versions, a
 * timestamp, a token and a verification code. Each has a plain setter and getter, with all setters
 * listed before the getters. No value is derived from another, and nothing here computes or checks
 * the token against the other fields; whatever is set is returned unchanged.
 */
package com.belvanix.migamesdk.bean.req;

public class ReqHeader {
    /**
     * 广告渠道标识
     */
    private String adFlag;
    /**
     * 广告ID
     */
    private String adId;
    /**
     * 游戏ID
     */
    private String appId;
    /**
     * 渠道标识
     */
    private String channelId;
    /**
     * 游戏版本
     */
    private String gameVersion;
    /**
     * IDFA
     */
    private String idfa;
    /**
     * iMEI
     */
    private String imei;
    /**
     * 设备型号
     */
    private String model;
    /**
     * 网络类型
     */
    private String networkType;
    /**
     * 系统类型
     */
    private String osType;
    /**
     * 系统信息
     */
    private String osInfo;

    /**
     * 请求IP
     */
    private String requestIp;

    /**
     * SDK版本
     */
    private String sdkVersion;
    /**
     * 时间戳
     */
    private String timestamp;
    /**
     * 防篡改校验
     */
    private String token;
    /**
     * 秘钥
     */
    private String verificationCode;


    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    /**
     * idfa and imei are independent strings, so either may be left null, and nothing requires one
     * of them to be set.
     */
    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * networkType is free text, and no set of allowed values is enforced.
     */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * requestIp is set by the caller like any other field; this class does not detect it.
     */
    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * This header timestamp is separate from the timestamp fields on the body classes, so setting
     * one does not change the other.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The token is stored as given, and this class neither hashes nor signs any of the other
     * fields.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getAdFlag() {
        return adFlag;
    }

    public String getAdId() {
        return adId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public String getOsType() {
        return osType;
    }

    public String getRequestIp() {
        return requestIp;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getVerificationCode() {
        return verificationCode;
    }
}
