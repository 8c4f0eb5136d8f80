/*
 * Carries the order, role and device values used to start an Alipay payment as eighteen string
 * properties, each with a plain getter and setter. Nothing here converts or checks a value: the
 * amount, flags such as test or coin mode, and the role level are all strings, so a caller formats
 * them before setting and parses them after reading. Unset properties stay null.
 */
package com.belvanix.migamesdk.bean.req;

/**
 * Unlike the other request bodies, this one has no ReqBodyUser or timestamp field, so the user is
 * identified only by the uid and tdid strings and the device values.
 */
public class ReqAlipayInitBody {
    public String getAndroidid() {
        return androidid;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * isCoin comes back as stored text, not a boolean, so any test against it is a string
     * comparison made by the caller.
     */
    public String getIsCoin() {
        return isCoin;
    }

    /**
     * isTest is also text, and a null here means it was never set, not that it is false.
     */
    public String getIsTest() {
        return isTest;
    }

    public String getMac() {
        return mac;
    }

    /**
     * The amount is kept as text, so its unit and its decimal places are whatever the caller
     * wrote, and no rounding happens here.
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderPlatform() {
        return orderPlatform;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayType() {
        return payType;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * The role level is a string, so in String order "9" sorts after "10" unless the caller parses
     * both values first.
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSubject() {
        return subject;
    }

    public String getTdid() {
        return tdid;
    }

    public String getUid() {
        return uid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIsCoin(String isCoin) {
        this.isCoin = isCoin;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * The amount is stored without parsing, so a malformed value such as an empty string is
     * accepted unchanged.
     */
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 支付宝初始化-安卓唯一设备标识
     */
    private String androidid;

    /**
     *支付宝初始化-渠道商订单号
     */
    private String cpBillNo;

    /**
     * 支付宝初始化-玩家自定义通知参数
     */
    private String extraInfo;

    /**
     * 支付宝初始化-是否M币
     */
    private String isCoin;

    /**
     * 支付宝初始化-是否为测试
     */
    private String isTest;

    /**
     * 支付宝初始化-Mac地址
     */
    private String mac;

    /**
     * 支付宝初始化-交易金额
     */
    private String orderAmount;

    /**
     * 支付宝初始化-用户所属平台
     */
    private String orderPlatform;

    /**
     * 支付宝初始化-订单类型
     */
    private String orderType;

    /**
     * 支付宝初始化-交易类型
     */
    private String payType;

    /**
     * 支付宝初始化-备注说明
     */
    private String remark;

    /**
     * 支付宝初始化-角色ID
     */
    private String roleId;

    /**
     * 支付宝初始化-角色等级
     */
    private String roleLevel;

    /**
     * 支付宝初始化-角色名
     */
    private String roleName;

    /**
     * 支付宝初始化-serverId
     */
    private String serverId;

    /**
     * 支付宝初始化-描述
     */
    private String subject;

    /**
     * 支付宝初始化-tdid
     */
    private String tdid;

    /**
     * 支付宝初始化-uid
     */
    private String uid;
}
