/*
 * Immutable. Since a null role is a valid payload, subscribers must check getRoleInfo before using
 * it.
 */
package com.garvobex.seasdk.btcore.common.event;

import com.garvobex.seasdk.btcore.common.entity.RoleInfo;

/**
 * The player's current role; null after a logout or a failed login.
 */
public class UpdateRoleInfoEvent {
    private final RoleInfo roleInfo;

    public UpdateRoleInfoEvent(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }
}
