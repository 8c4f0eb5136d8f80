/*
 * Read-only holder for a marquee background: a color string and an alpha string, both exposed only
 * through getters.
 */
package com.belvanix.migamesdk.subscribe.MqttMessage;

/**
 * 跑马灯背景, alpha 为 0 到 1 的透明度.
 */
public class MqttMessageBackground {

    private String color;
    private String alpha;

    public String getColor() {
        return color;
    }

    public String getAlpha() {
        return alpha;
    }
}
