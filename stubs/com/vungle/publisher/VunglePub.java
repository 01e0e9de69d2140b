/*
 * Stand-in for the Vungle SDK (ad service, not rebuilt): init with an app id and placements,
 * loads while online, plays a loaded placement to its end. The last AdConfig played is kept.
 */
package com.vungle.publisher;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandIns;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();
    private final List<VungleAdEventListener> listeners = new ArrayList<>();
    private final Set<String> placements = new HashSet<>();
    private final Set<String> playable = new HashSet<>();
    private Context context;
    private boolean initialized;
    private AdConfig lastAdConfig;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, final String appId, String[] placementIds, final VungleInitListener listener) {
        this.context = context.getApplicationContext();
        placements.addAll(Arrays.asList(placementIds));
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailure(new IllegalArgumentException("no app id"));
                } else {
                    initialized = true;
                    listener.onSuccess();
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addEventListeners(VungleAdEventListener... eventListeners) {
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public AdConfig getGlobalAdConfig() {
        // Always null here; the Vungle SDK returns its global AdConfig, which callers change to
        // set options for every ad.
        return null;
    }

    public AdConfig getLastAdConfig() {
        return lastAdConfig;
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    public void loadAd(final String placementId) {
        if (!initialized || !placements.contains(placementId) || !StandIns.online(context)) {
            return;
        }
        playable.add(placementId);
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                for (VungleAdEventListener listener : new ArrayList<>(listeners)) {
                    listener.onAdAvailabilityUpdate(placementId, true);
                }
            }
        });
    }

    public void playAd(final String placementId, AdConfig adConfig) {
        lastAdConfig = adConfig;
        final boolean canPlay = playable.remove(placementId);
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                for (VungleAdEventListener listener : new ArrayList<>(listeners)) {
                    if (canPlay) {
                        listener.onAdStart(placementId);
                        // Every play counts as watched to the end with no click; with the Vungle
                        // SDK both flags depend on what the user did.
                        listener.onAdEnd(placementId, true, false);
                    } else {
                        listener.onUnableToPlayAd(placementId, "not loaded");
                    }
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
