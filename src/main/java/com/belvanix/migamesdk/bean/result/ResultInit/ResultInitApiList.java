/*
 * Holds one String for each named API entry: the login variants, registration, SMS code, password
 * change and reset, real name, mobile, order and order check, role, subscribe, and the Alipay and
 * Weixin entries. ResultInitBody reaches it through its api_list field. Each of the seventeen
 * fields has its own getter and setter, which store and return the value with no check, so any
 * entry left unset stays null.
 */
package com.belvanix.migamesdk.bean.result.ResultInit;

public class ResultInitApiList {
    /**
     * alipay_auth and alipay_info are two independent entries, as are weixin_auth and login_weixin
     * further down.
     */
    private String alipay_auth;
    private String alipay_info;
    /**
     * Four separate login entries follow, each set on its own; filling login does not fill
     * login_guest, login_token or login_weixin.
     */
    private String login;
    private String login_guest;
    private String login_token;
    private String login_weixin;
    private String mobile;
    /**
     * order and order_check are independent Strings, so one may be set while the other is null.
     */
    private String order;
    private String order_check;
    /**
     * The change and reset entries are separate fields with separate accessors, so code that uses
     * one never reads the other.
     */
    private String password_change;
    private String password_reset;
    private String real_name;
    private String register;
    private String role;
    private String sms_code;
    private String subscribe;
    private String weixin_auth;

    public String getAlipay_auth() {
        return alipay_auth;
    }

    public String getAlipay_info() {
        return alipay_info;
    }

    public String getLogin() {
        return login;
    }

    public String getLogin_guest() {
        return login_guest;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getLogin_weixin() {
        return login_weixin;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder() {
        return order;
    }

    public String getOrder_check() {
        return order_check;
    }

    public String getPassword_change() {
        return password_change;
    }

    public String getPassword_reset() {
        return password_reset;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRegister() {
        return register;
    }

    public String getRole() {
        return role;
    }

    public String getSms_code() {
        return sms_code;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public String getWeixin_auth() {
        return weixin_auth;
    }

    /**
     * Setters overwrite without comparing to the old value; calling one twice keeps only the
     * second value.
     */
    public void setAlipay_auth(String alipay_auth) {
        this.alipay_auth = alipay_auth;
    }

    public void setAlipay_info(String alipay_info) {
        this.alipay_info = alipay_info;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setLogin_guest(String login_guest) {
        this.login_guest = login_guest;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setLogin_weixin(String login_weixin) {
        this.login_weixin = login_weixin;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrder_check(String order_check) {
        this.order_check = order_check;
    }

    public void setPassword_change(String password_change) {
        this.password_change = password_change;
    }

    public void setPassword_reset(String password_reset) {
        this.password_reset = password_reset;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setWeixin_auth(String weixin_auth) {
        this.weixin_auth = weixin_auth;
    }
}
