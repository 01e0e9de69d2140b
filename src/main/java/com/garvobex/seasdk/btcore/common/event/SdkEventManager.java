/*
 * A single EventBus, built lazily with UbEventBusIndex, is replaced by each initEventListener.
 * MODULES remembers module subscribers across those rebuilds, and listening decides whether
 * register subscribes now or later. An instance of this class is itself a subscriber, for
 * lifecycle events.
 */
package com.garvobex.seasdk.btcore.common.event;

import android.app.Application;

import com.belravel.sdk.obblib.ObbManager;
import com.garvobex.data.business.UbSaTrackManager;
import com.garvobex.facebook.BtFacebookManager;
import com.garvobex.google.BtGooglePayManager;
import com.garvobex.google.BtPlayGamesManager;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.seasdk.btcore.UbEventBusIndex;
import com.garvobex.seasdk.btcore.common.util.permission.BTPermissionChecker;
import com.garvobex.seasdk.task.SdkTaskManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's event bus. Modules register while the application starts and subscribe once
 * initEventListener has built the bus; screens register immediately and unregister when they go.
 */
public class SdkEventManager {
    /**
     * Modules kept for the process without duplicates; each new bus gets all of them.
     */
    private static final List<Object> MODULES = new ArrayList<>();
    private static EventBus eventBus;
    /**
     * False until the first initEventListener; before that, register only remembers the module.
     */
    private static boolean listening;

    /**
     * Built on first use. initEventListener nulls it so that the next call builds a fresh bus.
     */
    private static synchronized EventBus bus() {
        if (eventBus == null) {
            eventBus = EventBus.builder().addIndex(new UbEventBusIndex()).build();
        }
        return eventBus;
    }

    /**
     * A module's subscription: it waits for initEventListener, and is kept for the whole run.
     */
    public static synchronized void register(Object subscriber) {
        if (!MODULES.contains(subscriber)) {
            MODULES.add(subscriber);
        }
        // After initEventListener a late module subscribes at once. The isRegistered check avoids
        // the error EventBus raises on registering twice.
        if (listening && !bus().isRegistered(subscriber)) {
            bus().register(subscriber);
        }
    }

    public static synchronized void registerImmediate(Object subscriber) {
        if (!bus().isRegistered(subscriber)) {
            bus().register(subscriber);
        }
    }

    public static synchronized void unregister(Object subscriber) {
        bus().unregister(subscriber);
    }

    public static void postEvent(Object event) {
        // Not synchronized: the event goes to whichever bus exists. Before initEventListener that
        // bus has only immediate subscribers.
        bus().post(event);
    }

    /**
     * Builds the bus for this application, subscribes the modules that registered and starts the
     * SDK's own modules. A new application (as each test has) gets a new bus.
     */
    public static synchronized void initEventListener(Application application) {
        ContextUtil.setContext(application);
        // Dropping the old bus also drops anything registered on it with registerImmediate; only
        // MODULES are re-registered below.
        eventBus = null;
        listening = true;
        bus().register(new SdkEventManager());
        for (Object module : MODULES) {
            bus().register(module);
        }
        // register adds to MODULES and subscribes at once, since listening is already true, so
        // BTPermissionChecker and ObbManager also survive later rebuilds.
        register(BTPermissionChecker.getInstance());
        // These getInstance calls are made only for their effect; the instances are not kept here.
        UbSaTrackManager.getInstance(application);
        SdkTaskManager.getInstance();
        BtPlayGamesManager.getInstance();
        BtGooglePayManager.getInstance();
        BtFacebookManager.getInstance();
        register(ObbManager.getInstance());
    }

    /**
     * First to see each lifecycle event: keeps the current activity and hands permission results
     * to BTPermissionChecker.
     */
    public void onLifecycleEvent(LifecycleEvent event) {
        switch (event.getLifecycleEventType()) {
            case onGameActivityCreate:
            case onGameActivityResume:
                ContextUtil.setCurrentActivity(event.getActivity());
                break;
            case onRequestPermissionsResult:
                BTPermissionChecker.getInstance().onRequestPermissionsResult(event.getActivity(),
                        event.getRequestCode(), event.getPermissions(), event.getGrantResults());
                break;
            default:
                break;
        }
    }
}
