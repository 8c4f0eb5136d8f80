/*
 * Plain holder for the broker connection settings: address, port, client id and credentials as
 * strings, plus a list of topics to subscribe to. Values are stored and returned exactly as set,
 * with no parsing or checks, so each field is null until set.
 */
package com.belvanix.migamesdk.bean.result.ResultSubscribe;

import java.util.List;

/**
 * Broker settings of the subscribe reply; type is "mqtt", port a String.
 */
public class ResultSubscribePayload {
    /**
     * The underscore in the name is kept, and the getter and setter names follow it.
     */
    private String client_id;
    private String ip;
    private String password;
    /**
     * Kept as text, so a caller must turn it into a number itself and decide what to do with a
     * non-numeric value.
     */
    private String port;
    /**
     * Null until set; each entry pairs one topic with its qos, and the list is returned as stored,
     * not copied here.
     */
    private List<ResultSubscribePayloadTopics> topics;
    private String type;
    private String username;

    public String getClient_id() {
        return client_id;
    }

    public String getIp() {
        return ip;
    }

    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    public List<ResultSubscribePayloadTopics> getTopics() {
        return topics;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setTopics(List<ResultSubscribePayloadTopics> topics) {
        this.topics = topics;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
