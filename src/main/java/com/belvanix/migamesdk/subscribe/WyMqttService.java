/*
 * Acts on the MQTT client and service intent that MqttServiceUtils holds statically. disconnect
 * closes the connection and stops the service, unsub drops the subscription to the response topic,
 * and subUnTopic subscribes to that topic again with the shared QoS. Each client action runs only
 * while the client exists and reports itself connected. Any MqttException is printed rather than
 * thrown, so callers never see a failure.
 */
package com.belvanix.migamesdk.subscribe;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * 对当前 mq 连接的操作: 退出登录时断开, 进入后台时取消订阅, 回到前台时重新订阅.
 * 没有连接时什么也不做.
 */
public class WyMqttService {

    private static WyMqttService instance;

    /**
     * Lazily creates the shared instance on first call; it holds no state of its own.
     */
    public static WyMqttService getInstance() {
        if (instance == null) {
            instance = new WyMqttService();
        }
        return instance;
    }

    /**
     * 断开连接并停止服务
     */
    public void disconnect() {
        MqttAndroidClient client = MqttServiceUtils.mqttAndroidClient;
        // With no client, or a client that is not connected, the connection step is skipped.
        if (client != null && client.isConnected()) {
            try {
                client.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        // The service is stopped whenever an intent was recorded, even if the client was already
        // disconnected.
        if (MqttServiceUtils.mqttIntent != null) {
            MqttServiceUtils.stopService();
        }
    }

    /**
     * 取消订阅
     */
    public void unsub() {
        MqttAndroidClient client = MqttServiceUtils.mqttAndroidClient;
        if (client != null && client.isConnected()) {
            try {
                // Only the response topic is dropped; the connection stays open, so subUnTopic can
                // restore delivery without reconnecting.
                client.unsubscribe(MqttServiceUtils.RESPONSE_TOPIC);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新订阅
     */
    public void subUnTopic() {
        MqttAndroidClient client = MqttServiceUtils.mqttAndroidClient;
        if (client != null && client.isConnected()) {
            try {
                // Uses the same topic constant that unsub removes, so calling the two in turn
                // switches delivery off and on.
                client.subscribe(MqttServiceUtils.RESPONSE_TOPIC, MqttServiceUtils.QOS);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }
}
