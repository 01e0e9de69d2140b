/*
 * Holds only the event type, final and set once at construction. Subclasses pass their type to
 * super and add their own payload.
 */
package com.garvobex.seasdk.btcore.common.event;

import com.garvobex.seasdk.btcore.common.constant.EventType;

/**
 * Base of the SDK's answers that UbSDKManager.onSdkEvent switches on by event type. Each event
 * type belongs to one subclass, which the subscriber casts to.
 */
public class SdkEvent {
    private final EventType eventType;

    public SdkEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
