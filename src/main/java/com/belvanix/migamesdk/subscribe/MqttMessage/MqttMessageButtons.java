/*
 * One alert button: a label string plus the MqttMessageClick that describes what tapping it does.
 */
package com.belvanix.migamesdk.subscribe.MqttMessage;

/**
 * 弹窗按钮.
 */
public class MqttMessageButtons {

    private String label;
    private MqttMessageClick click;

    public String getLabel() {
        return label;
    }

    public MqttMessageClick getClick() {
        return click;
    }
}
