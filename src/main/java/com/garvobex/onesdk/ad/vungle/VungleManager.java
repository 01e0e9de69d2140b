/*
 * Drives the Vungle SDK for two placements read from manifest metadata and turns its callbacks
 * into events posted through AdEventsManager under the Vungle platform id. The required order is
 * to construct the object, then call init; on success, init registers the event listener and
 * preloads both placements, and play then checks initialization and playability before showing an
 * ad. Every ended ad queues a reload of both placements. Each load is posted to the main thread,
 * delayed when offline, and skipped if the placement is already playable. isIncentivePlaying is
 * the shared play state: play writes it and onAdEnd reads it to decide whether to post a reward.
 */
package com.garvobex.onesdk.ad.vungle;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garvobex.onesdk.ad.common.constant.AdPlatform;
import com.garvobex.onesdk.ad.common.constant.AdType;
import com.garvobex.onesdk.ad.common.constant.ErrorCode;
import com.garvobex.onesdk.ad.common.event.AdEventsManager;
import com.garvobex.onesdk.ad.common.event.constant.EventType;
import com.garvobex.onesdk.common.thread.ThreadProxy;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.NetworkUtil;
import com.garvobex.onesdk.common.utils.ResourceUtil;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

/**
 * Wraps Vungle for one screen placement and one incentive placement.
 */
public class VungleManager {
    /**
     * Used for metadata, string resources, the network check and SDK init, and kept for the
     * object's whole lifetime.
     */
    private Context context;
    private String appId, screenPlacementId, incentivePlacementId;
    /**
     * Only a playable incentive play sets this true, and only a playable screen play sets it
     * false; a play that fails keeps the previous value, and onAdEnd does not reset it.
     */
    private boolean isIncentivePlaying;

    /**
     * Posts with AdType.NONE because init is not tied to one placement.
     */
    private VungleInitListener mInitCallback = new VungleInitListener() {
        @Override
        public void onSuccess() {
            AdEventsManager.getInstance().postEvent(EventType.AD_INIT_SUCCESS, 0, "Vungle init success.", AdPlatform.AD_PLATFORM_VUNGLE, AdType.NONE);

            // Event listeners and preloads start only after this init succeeds; reInitialize adds
            // the listeners only.
            VunglePub.getInstance().addEventListeners(mEventCallBack);
            // The listener is registered before these loads are queued, so availability updates
            // from them reach mEventCallBack.
            loadAd(screenPlacementId);
            loadAd(incentivePlacementId);
        }

        @Override
        public void onFailure(Throwable throwable) {
            StringBuilder sb = new StringBuilder("Vungle init error, ");
            // A null throwable still gets explanatory text, so the posted message is never just
            // the prefix.
            if (throwable == null) {
                sb.append("throwable a IllegalArgumentException.");
            } else {
                sb.append(throwable.getLocalizedMessage());
            }
            AdEventsManager.getInstance().postEvent(EventType.AD_INIT_FAIL, ErrorCode.CODE_2_INIT_FAIL, sb.toString(), AdPlatform.AD_PLATFORM_VUNGLE, AdType.NONE);
        }
    };

    private VungleAdEventListener mEventCallBack = new VungleAdEventListener() {
        @Override
        public void onAdEnd(@NonNull String physicalPlacementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            // With screen id A and incentive id B, B maps to AD_TYPE_INCENTIVE, and A or any other
            // id, including an unmatched one, maps to AD_TYPE_SCREEN; the same rule is used in
            // each callback below.
            int adType = physicalPlacementId.equals(incentivePlacementId) ? AdType.AD_TYPE_INCENTIVE : AdType.AD_TYPE_SCREEN;

            // Posts in a fixed order: play end, then the reward if one was earned, then video
            // close, so listeners see the reward before the close.
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_END, 0, "vungle play ad end, id=" + physicalPlacementId + ", " +
                    "completed=" + wasSuccessfulView + ", isCTAClicked=" + wasCallToActionClicked, AdPlatform.AD_PLATFORM_VUNGLE, adType);
            // The reward depends on the flag set in play, not on which placement ended, and also
            // needs wasSuccessfulView to be true.
            if (wasSuccessfulView && isIncentivePlaying) {
                AdEventsManager.getInstance().postEvent(EventType.AD_USER_GET_REWARD, 0, "vungle play incentive ad completed, user get reward.", AdPlatform.AD_PLATFORM_VUNGLE, AdType.AD_TYPE_INCENTIVE);
            }
            AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_CLOSE, 0, "vungle play ad close", AdPlatform.AD_PLATFORM_VUNGLE, adType);

            // Reloads both placements after any ad ends; loadAd skips a placement that is still
            // playable, so it is not fetched twice.
            loadAd(screenPlacementId);
            loadAd(incentivePlacementId);
        }

        @Override
        public void onAdStart(@NonNull String physicalPlacementId) {
            int adType = physicalPlacementId.equals(incentivePlacementId) ? AdType.AD_TYPE_INCENTIVE : AdType.AD_TYPE_SCREEN;
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_START, 0, "vungle play ad start, id=" + physicalPlacementId, AdPlatform.AD_PLATFORM_VUNGLE, adType);
        }

        @Override
        public void onUnableToPlayAd(@NonNull String physicalPlacementId, String reason) {
            int adType = physicalPlacementId.equals(incentivePlacementId) ? AdType.AD_TYPE_INCENTIVE : AdType.AD_TYPE_SCREEN;
            // This path uses CODE_2_PLAY_FAIL and queues no reload, unlike the not-loaded branch
            // in play.
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "vungle play ad error, " + reason, AdPlatform.AD_PLATFORM_VUNGLE, adType);
        }

        @Override
        public void onAdAvailabilityUpdate(@NonNull String placementId, boolean isAdAvailable) {
            int adType = placementId.equals(incentivePlacementId) ? AdType.AD_TYPE_INCENTIVE : AdType.AD_TYPE_SCREEN;
            // Posts a placement becoming available as AD_CACHE_AVAILABLE.
            if (isAdAvailable) {
                // An update with isAdAvailable false posts nothing.
                AdEventsManager.getInstance().postEvent(EventType.AD_CACHE_AVAILABLE, ErrorCode.CODE_2_CACHE_AVAILABLE, "vungle onAdAvailabilityUpdate, id=" + placementId + ", isAdAvailable=" + isAdAvailable, AdPlatform.AD_PLATFORM_VUNGLE, adType);
            }
        }
    };

    public VungleManager(Context context) {
        this.context = context;
        // This read is outside the try, so an exception here escapes the constructor.
        appId = ManifestUtil.getMetaData(context, "btAdVungleAppId");
        // If the first read throws, the second is skipped; any id not read stays null, and the
        // error is only printed.
        try {
            screenPlacementId = ManifestUtil.getMetaData(context, "btAdVungleScreenPlacementId");
            incentivePlacementId = ManifestUtil.getMetaData(context, "btAdVungleIncentivePlacementId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before play; the outcome arrives asynchronously in mInitCallback, and until it
     * succeeds, play reports the SDK as not initialized.
     */
    public void init() {
        VunglePub.getInstance().init(context, appId, new String[]{screenPlacementId, incentivePlacementId}, mInitCallback);
    }

    public boolean isInited() {
        // Asks the SDK directly, so it reflects a success from either init or reInitialize.
        return VunglePub.getInstance().isInitialized();
    }

    /**
     * Called when play finds the SDK uninitialized. On success it adds the event listeners, which
     * a failed first init never added; it preloads nothing.
     */
    private void reInitialize() {
        LogUtil.d("Vungle reInitialize start.");
        // Uses its own listener that only logs, so a reinit outcome posts no event to
        // AdEventsManager.
        VunglePub.getInstance().init(context, appId, new String[]{screenPlacementId, incentivePlacementId}, new VungleInitListener() {
            @Override
            public void onSuccess() {
                LogUtil.d("Vungle reInitialize success.");
                VunglePub.getInstance().addEventListeners(mEventCallBack);
            }

            @Override
            public void onFailure(Throwable throwable) {
                StringBuilder sb = new StringBuilder("Vungle reInitialize error, ");
                if (throwable == null) {
                    sb.append("throwable a IllegalArgumentException.");
                } else {
                    sb.append(throwable.getLocalizedMessage());
                }
                LogUtil.d(sb.toString());
            }
        });
    }

    /**
     * The ad that was asked for is not played after a reinit; the caller must call play again once
     * isInited returns true.
     */
    public void play(int adType) {
        // Play errors carry a code: CODE_2_PLAY_FAIL_NO_INIT when the SDK is not initialized,
        // CODE_2_PLAY_FAIL_NO_LOAD when the placement is not loaded, and CODE_2_PLAY_FAIL when the
        // SDK reports it cannot play.
        if (isInited()) {
            // Any adType other than incentive or screen does nothing and posts no event.
            switch (adType) {
                case AdType.AD_TYPE_INCENTIVE:
                    if (VunglePub.getInstance().isAdPlayable(incentivePlacementId)) {
                        // Set before playAd so that onAdEnd for this ad reads true and can post
                        // the reward.
                        isIncentivePlaying = true;
                        // Starts from the SDK's global config when it exists, otherwise a new one,
                        // and then overrides only the four cancel-dialog texts from string
                        // resources.
                        AdConfig adConfig = VunglePub.getInstance().getGlobalAdConfig();
                        if (adConfig==null){
                            adConfig = new AdConfig();
                        }
                        adConfig.setIncentivizedCancelDialogTitle(getString("bt_vungle_incentive_cancel_title"));
                        adConfig.setIncentivizedCancelDialogBodyText(getString("bt_vungle_incentive_cancel_body"));
                        adConfig.setIncentivizedCancelDialogCloseButtonText(getString("bt_vungle_incentive_cancel_button"));
                        adConfig.setIncentivizedCancelDialogKeepWatchingButtonText(getString("bt_vungle_incentive_watch_button"));
                        VunglePub.getInstance().playAd(incentivePlacementId, adConfig);
                    } else {
                        AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL_NO_LOAD, "vungle play ad fail, placementId no load, id=" + incentivePlacementId, AdPlatform.AD_PLATFORM_VUNGLE, adType);
                        // Posts NO_LOAD first and then queues a load, so a later play can succeed
                        // once the placement becomes playable.
                        loadAd(incentivePlacementId);
                    }
                    break;
                case AdType.AD_TYPE_SCREEN:
                    if (VunglePub.getInstance().isAdPlayable(screenPlacementId)) {
                        isIncentivePlaying = false;
                        // Screen ads use a new AdConfig rather than the global config that the
                        // incentive branch reads.
                        AdConfig adConfig = new AdConfig();
                        VunglePub.getInstance().playAd(screenPlacementId, adConfig);
                    } else {
                        AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL_NO_LOAD, "vungle play ad fail, placementId no load, id=" + screenPlacementId, AdPlatform.AD_PLATFORM_VUNGLE, adType);
                        loadAd(screenPlacementId);
                    }
                    break;

            }
        } else {
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL_NO_INIT, "vungle play ad fail, sdk no init.", AdPlatform.AD_PLATFORM_VUNGLE, adType);
            // On success only the listeners are restored and nothing is preloaded, so the next
            // play can still hit NO_LOAD, which then queues the load.
            reInitialize();
        }
    }

    /**
     * The network is checked when the load is scheduled, and playability when the task runs, so a
     * placement that became playable during the delay is not reloaded.
     */
    private void loadAd(final String placementId) {
        long delay = 0;
        if (!NetworkUtil.isNetworkConnected(context)) {
            // Offline, the load waits 30 000 ms; online, it runs on the main thread with no delay.
            delay = 30 * 1000;
        }
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!VunglePub.getInstance().isAdPlayable(placementId)) {
                    VunglePub.getInstance().loadAd(placementId);
                }
            }
        }, delay);
    }

    /**
     * Looks up the id by name through ResourceUtil and reads it with Context.getString, so each
     * name used in play must exist as a string resource in the app.
     */
    private String getString(String resName) {
        return context.getString(ResourceUtil.getStringId(context, resName));
    }

    public void onPause() {
        VunglePub.getInstance().onPause();
    }

    public void onResume() {
        VunglePub.getInstance().onResume();
    }

    public void onDestroy() {
        // This removes every event listener, including mEventCallBack; only a later successful
        // init or reInitialize adds it back.
        VunglePub.getInstance().clearEventListeners();
    }
}
