/*
 * A thin singleton in front of UbSaTrackManager. getInstance first makes sure, on every call, that
 * UbSaTrackManager exists for the context. sensorsTrack passes an event id on with no properties.
 */
package com.garvobex.onesdk.track;

import android.content.Context;

import com.garvobex.data.business.UbSaTrackManager;

/**
 * onesdk's name for the tracker: hands on to UbSaTrackManager.
 */
public class SaTrackManager {
    private static SaTrackManager instance;

    public static synchronized SaTrackManager getInstance(Context context) {
        UbSaTrackManager.getInstance(context);
        if (instance == null) {
            instance = new SaTrackManager();
        }
        return instance;
    }

    public static void sensorsTrack(String eventId, boolean flush) {
        UbSaTrackManager.sensorsTrack(eventId, null, flush);
    }
}
