/*
 * Loads the map from event name to token once, when the class is first used, from a JSON asset,
 * and looks tokens up by event name.
 */
package com.garvobex.appevents.constant;

import com.garvobex.onesdk.common.utils.ContextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app events' tokens, shipped with the app in assets/garvobex/app_events.json.
 */
public class AppEventsConfig {
    /**
     * Filled during class initialization, so the application context must already be available
     * when getEventToken is first called.
     */
    public static final Map<String, String> ev_events_tokens = load();

    public static String getEventToken(String eventName) {
        return ev_events_tokens.get(eventName);
    }

    private static Map<String, String> load() {
        try (Reader reader = new InputStreamReader(ContextUtil.getApplicationContext().getAssets().open("garvobex/app_events.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (IOException e) {
            // A missing or unreadable asset leaves an empty map, so every lookup then returns
            // null.
            return new HashMap<>();
        }
    }
}
