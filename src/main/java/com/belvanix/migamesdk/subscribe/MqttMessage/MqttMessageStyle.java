/*
 * Groups the marquee text style and background style; either stays null when the message omits it.
 */
package com.belvanix.migamesdk.subscribe.MqttMessage;

/**
 * 跑马灯样式.
 */
public class MqttMessageStyle {

    private MqttMessageText text;
    private MqttMessageBackground background;

    public MqttMessageText getText() {
        return text;
    }

    public MqttMessageBackground getBackground() {
        return background;
    }
}
