/*
 * Marquee font settings; the size is kept as an unparsed string.
 */
package com.belvanix.migamesdk.subscribe.MqttMessage;

/**
 * 跑马灯字体.
 */
public class MqttMessageFont {

    private String size;

    public String getSize() {
        return size;
    }
}
