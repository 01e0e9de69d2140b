/*
 * Lazily created singleton that routes ad lifecycle events to the default greenrobot EventBus.
 * register subscribes an object to that bus, and postEvent wraps the fields in an AdEvent, logs
 * its message and posts it to every registered AdEvent subscriber.
 */
package com.garvobex.onesdk.ad.common.event;

import com.garvobex.onesdk.ad.common.event.constant.EventType;
import com.garvobex.onesdk.ad.common.event.entity.AdEvent;
import com.garvobex.onesdk.common.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class AdEventsManager {
    private static AdEventsManager instance;

    public static AdEventsManager getInstance() {
        if (instance == null) {
            instance = new AdEventsManager();
        }
        return instance;
    }

    private AdEventsManager() {

    }

    public void register(Object object) {
        EventBus.getDefault().register(object);
    }

    /**
     * The five arguments map one-to-one onto AdEvent's public constructor.
     */
    public void postEvent(EventType eventType, int eventCode, String eventMsg, int adPlatform, int adType) {
        AdEvent event = new AdEvent(eventType, eventCode, eventMsg, adPlatform, adType);
        postEvent(event);
    }

    public void postEvent(AdEvent event) {
        LogUtil.d(event.eventMsg);
        EventBus.getDefault().post(event);
    }
}
