/*
 * Marquee text color string plus nested font settings, exposed only through getters.
 */
package com.belvanix.migamesdk.subscribe.MqttMessage;

/**
 * 跑马灯文字样式.
 */
public class MqttMessageText {

    private String color;
    private MqttMessageFont font;

    public String getColor() {
        return color;
    }

    public MqttMessageFont getFont() {
        return font;
    }
}
