/*
 * Plain mutable holder the game fills before reporting a role; every field is a String that stays
 * null until set.
 */
package com.belvanix.migamesdk.bean.cp;

/**
 * Role data the game reports through BelvaNix.commitRoleInfo. The game builds it with the setters.
 */
public class RoleInfo {
    private String gameServerId;
    private String roleId;
    /**
     * The level is text, so a numeric level must be passed as a string.
     */
    private String roleLev;
    private String roleName;
    private String uid;

    /**
     * Nothing is validated here; empty or missing values pass through as they are.
     */
    public RoleInfo() {
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUid() {
        return uid;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
