/*
 * Builds tracking events, queues them in memory, and sends the whole queue in one asynchronous
 * JSON POST when a caller asks for a flush. The singleton registers on the SDK event bus. Each
 * TrackEvent becomes a flushed event, and each UpdateRoleInfoEvent sets the role used to stamp
 * later events. The queue is the shared state: adds and the swap in flush happen under the
 * instance lock, and a failed send puts its batch back at the front.
 */
package com.garvobex.data.business;

import android.content.Context;

import com.garvobex.onesdk.common.constants.ManifestKey;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.seasdk.btcore.common.entity.RoleInfo;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.UpdateRoleInfoEvent;
import com.garvobex.seasdk.btcore.common.event.data.TrackEvent;
import com.garvobex.seasdk.btcore.common.util.BtFileUtil;
import com.garvobex.seasdk.btcore.common.util.BtUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tracker: queues events, each tagged with the device and the current role, and sends the
 * queue to the tracking server (meta-data sdkSaServerUrl) when an event asks for a flush. Events
 * that could not be sent wait for the next flush. It also tracks every TrackEvent on the bus.
 */
public class UbSaTrackManager {
    private static UbSaTrackManager instance;
    /**
     * Replaced rather than cleared on each flush, so a batch in flight is a separate list that new
     * events never touch.
     */
    private List<Map<String, Object>> queue = new ArrayList<>();
    /**
     * Null until the first UpdateRoleInfoEvent; until then events carry no user, role or server
     * fields.
     */
    private RoleInfo roleInfo;

    private UbSaTrackManager() {
        SdkEventManager.register(this);
    }

    public static synchronized UbSaTrackManager getInstance(Context context) {
        if (instance == null) {
            instance = new UbSaTrackManager();
        }
        return instance;
    }

    public static void sensorsTrack(String eventId, Map<String, String> properties, boolean flush) {
        getInstance(ContextUtil.getApplicationContext()).saTrackEvent(eventId, properties, flush);
    }

    public void saTrackEvent(String eventId, boolean flush) {
        saTrackEvent(eventId, null, flush);
    }

    public void saTrackEvent(String eventId, Map<String, String> properties, boolean flush) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("eventId", eventId);
        event.put("time", System.currentTimeMillis());
        Context appContext = ContextUtil.getApplicationContext();
        event.put("deviceId", BtUtils.getIMEI(appContext, BtFileUtil.getGameDir(appContext)));
        // Read once into a local, so all four role fields come from the same RoleInfo even if the
        // bus replaces it meanwhile.
        RoleInfo role = roleInfo;
        if (role != null) {
            event.put("userId", role.getUserId());
            event.put("roleId", role.getRoleId());
            event.put("roleName", role.getRoleName());
            event.put("serverId", role.getServerId());
        }
        // Copies the properties, so later changes by the caller don't alter the queued event; null
        // becomes an empty map.
        event.put("properties", properties == null ? new HashMap<String, String>() : new HashMap<>(properties));
        synchronized (this) {
            queue.add(event);
        }
        if (flush) {
            // A flush sends everything queued, including earlier events added without flush. Two
            // events with flush false followed by one with true go out as one batch of three.
            flush();
        }
    }

    public void flush() {
        final List<Map<String, Object>> sending;
        synchronized (this) {
            if (queue.isEmpty()) {
                return;
            }
            // Swapping under the lock means events added while the request runs go to the new list
            // and wait for the next flush.
            sending = queue;
            queue = new ArrayList<>();
        }
        Map<String, Object> body = new HashMap<>();
        body.put("events", sending);
        Context context = ContextUtil.getApplicationContext();
        OkHttpUtil http = OkHttpUtil.getInstance(context);
        String url = ManifestUtil.getMetaData(context, ManifestKey.KEY_SA_SERVER_URL, "");
        http.postJsonDataAsyn(url, http.toJson(body), new OkHttpCallBack<Map>() {
            @Override
            public void onFailure() {
                LogUtil.d("tracking not sent, kept for the next flush: " + sending.size());
                synchronized (UbSaTrackManager.this) {
                    // Re-inserted at index 0, so the failed batch stays ahead of events queued
                    // since and the next send keeps them in time order.
                    queue.addAll(0, sending);
                }
            }

            @Override
            public void onResponse(Map response) {
                LogUtil.d("tracked " + sending.size() + " events");
            }
        }, Map.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackEvent(TrackEvent event) {
        // Bus events are always flushed at once and carry no properties.
        saTrackEvent(event.getTrackEventType().eventId, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRoleInfoEvent(UpdateRoleInfoEvent event) {
        roleInfo = event.getRoleInfo();
    }
}
