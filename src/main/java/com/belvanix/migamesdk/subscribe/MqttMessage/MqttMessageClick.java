package com.belvanix.migamesdk.subscribe.MqttMessage;

/**
 * 点击动作: action 为 jump, close 或 exit, url 为跳转地址.
 */
public class MqttMessageClick {

    private String action;
    private String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
