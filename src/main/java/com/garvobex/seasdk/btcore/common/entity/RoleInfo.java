/*
 * The fields are written only by the nested Builder and read through getters. With no setters, a
 * built RoleInfo changes only through the builder that made it.
 */
package com.garvobex.seasdk.btcore.common.entity;

/**
 * The player's role: who pays and whom tracked events are tagged with.
 */
public class RoleInfo {
    private String userId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public static class Builder {
        /**
         * One instance per builder: build returns this same object, so calling a setter after
         * build changes the RoleInfo already handed out, and a second build gives the same object.
         */
        private final RoleInfo roleInfo = new RoleInfo();

        public Builder userId(String userId) {
            roleInfo.userId = userId;
            return this;
        }

        public Builder roleId(String roleId) {
            roleInfo.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            roleInfo.roleName = roleName;
            return this;
        }

        public Builder serverId(String serverId) {
            roleInfo.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            roleInfo.serverName = serverName;
            return this;
        }

        public RoleInfo build() {
            return roleInfo;
        }
    }
}
