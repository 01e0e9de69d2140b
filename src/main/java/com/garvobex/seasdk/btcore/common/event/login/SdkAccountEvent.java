/*
 * Has no payload. The constructor accepts any EventType; nothing limits it to LOGIN_REQ or
 * LOGOUT_REQ.
 */
package com.garvobex.seasdk.btcore.common.event.login;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.event.SdkEvent;

/**
 * LOGIN_REQ or LOGOUT_REQ for AccountManager.
 */
public class SdkAccountEvent extends SdkEvent {
    public SdkAccountEvent(EventType eventType) {
        super(eventType);
    }
}
