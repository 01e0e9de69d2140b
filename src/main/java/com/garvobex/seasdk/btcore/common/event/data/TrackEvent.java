/*
 * Immutable. The id that is sent comes from the constant's eventId field, not from this class.
 */
package com.garvobex.seasdk.btcore.common.event.data;

import com.garvobex.seasdk.btcore.common.constant.TrackEventType;

/**
 * An SDK event for the tracking server.
 */
public class TrackEvent {
    private final TrackEventType trackEventType;

    public TrackEvent(TrackEventType trackEventType) {
        this.trackEventType = trackEventType;
    }

    public TrackEventType getTrackEventType() {
        return trackEventType;
    }
}
