package com.belvanix.migamesdk.bean.result.ResultSubscribe;

/**
 * One topic to subscribe to; qos is a String.
 */
public class ResultSubscribePayloadTopics {
    private String qos;
    private String topic;

    public String getQos() {
        return qos;
    }

    public String getTopic() {
        return topic;
    }

    public void setQos(String qos) {
        this.qos = qos;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
