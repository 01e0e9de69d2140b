/*
 * Event payload posted on the EventBus: platform and format codes from AdPlatform and AdType, an
 * EventType, a code from ErrorCode or 0, and a log message.
 */
package com.garvobex.onesdk.ad.common.event.entity;

import com.garvobex.onesdk.ad.common.event.constant.EventType;

public class AdEvent {
    public int adPlatform;//ad platform
    public int adType;//ad type
    protected EventType eventType;
    public int eventCode;
    public String eventMsg;//msg
    /**
     * The public constructor sets neither currency nor amount, so they stay null and 0 unless
     * assigned directly.
     */
    public String currency;
    public int amount;

    /**
     * The no-argument constructor is protected so subclasses can fill the fields themselves.
     */
    protected AdEvent() {

    }

    public AdEvent(EventType eventType, int eventCode, String eventMsg, int adPlatform, int adType) {
        this.eventType = eventType;
        this.eventCode = eventCode;
        this.eventMsg = eventMsg;
        this.adPlatform = adPlatform;
        this.adType = adType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }
}
