/*
 * Mutable holder for the role fields of the role report body: id, level, name and server, all
 * Strings.
 */
package com.belvanix.migamesdk.bean.req.ReqSendRoleInfo;

/**
 * Role part of the role report body.
 */
public class ReqSendRoleInfo {
    private String id;
    /**
     * Level and server are text, so numeric values must be passed as strings.
     */
    private String level;
    private String name;
    private String server;

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getServer() {
        return server;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
