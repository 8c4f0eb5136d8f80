/*
 * Top-level model of one pushed message. Fields have getters but no setters or constructor, so
 * values can only be filled by reflection-based deserialization such as Gson, and any field absent
 * from the payload stays null. Styling and tap behaviour live in the nested MqttMessageStyle and
 * MqttMessageClick objects, and each alert button carries its own label and click. Numeric-looking
 * values such as speed and count are kept as strings, so callers parse them themselves.
 */
package com.belvanix.migamesdk.subscribe.MqttMessage;

import java.util.List;

/**
 * 推送消息: type 为 marquee(跑马灯), red_dot(悬浮球红点) 或 alert(弹窗).
 */
public class MqttMessageBody {

    private String type;
    private String speed;
    private String count;
    private String position;
    private String direction;
    private MqttMessageStyle style;
    private MqttMessageClick click;
    private String message;
    private String action;
    private String title;
    private List<MqttMessageButtons> buttons;

    public String getType() {
        return type;
    }

    public String getSpeed() {
        return speed;
    }

    public String getCount() {
        return count;
    }

    public String getPosition() {
        return position;
    }

    public String getDirection() {
        return direction;
    }

    public MqttMessageStyle getStyle() {
        return style;
    }

    public MqttMessageClick getClick() {
        return click;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public List<MqttMessageButtons> getButtons() {
        return buttons;
    }
}
