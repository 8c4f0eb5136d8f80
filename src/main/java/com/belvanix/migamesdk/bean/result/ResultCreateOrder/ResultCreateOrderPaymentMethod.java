/*
 * Describes one payment option in the pay_method list of ResultCreateOrder by its logo, name,
 * order_url and type, all plain Strings.
 */
package com.belvanix.migamesdk.bean.result.ResultCreateOrder;

public class ResultCreateOrderPaymentMethod {

    private String logo;
    private String name;
    /**
     * Stored as given; nothing in this class parses the value or checks that it is a URL.
     */
    private String order_url;
    /**
     * An unchecked String; this class keeps no set of known values.
     */
    private String type;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getOrder_url() {
        return order_url;
    }

    public String getType() {
        return type;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
