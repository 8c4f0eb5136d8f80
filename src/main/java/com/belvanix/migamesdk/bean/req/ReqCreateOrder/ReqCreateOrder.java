/*
 * Holds the details needed to create an order: amount, item name and id, the cp order id and cp
 * extra info, a notify URL, and the role and server the order is for, all as unchecked strings.
 */
package com.belvanix.migamesdk.bean.req.ReqCreateOrder;

public class ReqCreateOrder {
    /**
     * 充值金额
     */
    private String amount;
    /**
     * Like every field here, cp_extra_info is stored verbatim and returned unchanged, and nothing
     * encodes it or limits its length.
     */
    private String cp_extra_info;
    private String cp_order_id;
    private String item;
    private String item_id;
    /**
     * The notify URL is kept as text and is not parsed here or checked for a valid form.
     */
    private String notify_url;
    private String role_id;
    private String role_level;
    private String role_name;
    private String server;

    /**
     * The amount is text, so "6.00" and "6" are different stored values even though they read as
     * the same sum.
     */
    public String getAmount() {
        return amount;
    }

    public String getCp_extra_info() {
        return cp_extra_info;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getItem() {
        return item;
    }

    public String getItem_id() {
        return item_id;
    }

    /**
     * The accessors for notify_url are named getNotifyUrl and setNotifyUrl rather than using the
     * snake_case form of the other fields, so search for both names when renaming the field.
     */
    public String getNotifyUrl() {
        return notify_url;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_level() {
        return role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer() {
        return server;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCp_extra_info(String cp_extra_info) {
        this.cp_extra_info = cp_extra_info;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setNotifyUrl(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
