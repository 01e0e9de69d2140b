/*
 * Drives two InMobi interstitials, screen and incentive, through load, show and reload, and
 * reports each step through AdEventsManager. init must run first: it starts the InMobi SDK,
 * creates both ads, each with its own Listener, and loads them. play shows an ad if it is ready.
 * Each dismissal schedules a new load, so a ready ad is usually waiting for the next play.
 */
package com.garvobex.onesdk.ad.inmobi;

import android.content.Context;

import com.garvobex.onesdk.ad.common.constant.AdPlatform;
import com.garvobex.onesdk.ad.common.constant.AdType;
import com.garvobex.onesdk.ad.common.constant.ErrorCode;
import com.garvobex.onesdk.ad.common.event.AdEventsManager;
import com.garvobex.onesdk.ad.common.event.constant.EventType;
import com.garvobex.onesdk.common.thread.ThreadProxy;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.NetworkUtil;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

/**
 * InMobi interstitials for runtime 100: one placement for screen ads, one for incentive ads
 * (meta-data btAdInmobiAccountId, btAdInmobiScreenPlacementId, btAdInmobiIncentivePlacementId).
 * Each state change is reported as an AdEvent of platform 4.
 */
public class InmobiManager {
    private final Context context;
    /**
     * Both ads are created in init, so play and loadAd depend on init having run.
     */
    private InMobiInterstitial screenAd;
    private InMobiInterstitial incentiveAd;

    public InmobiManager(Context context) {
        this.context = context;
    }

    public void init() {
        InMobiSdk.init(context, ManifestUtil.getMetaData(context, "btAdInmobiAccountId"));
        // Init success is posted as soon as InMobiSdk.init returns, with AdType.NONE because it
        // concerns neither ad.
        AdEventsManager.getInstance().postEvent(EventType.AD_INIT_SUCCESS, ErrorCode.CODE_2_SUCCESS, "inmobi ad init success.", AdPlatform.AD_PLATFORM_INMOBI, AdType.NONE);
        // A missing or non-numeric placement id reads as 0 through getIntMetaData.
        screenAd = new InMobiInterstitial(context, ManifestUtil.getIntMetaData(context, "btAdInmobiScreenPlacementId"), new Listener(AdType.AD_TYPE_SCREEN));
        incentiveAd = new InMobiInterstitial(context, ManifestUtil.getIntMetaData(context, "btAdInmobiIncentivePlacementId"), new Listener(AdType.AD_TYPE_INCENTIVE));
        loadAd(AdType.AD_TYPE_SCREEN);
        loadAd(AdType.AD_TYPE_INCENTIVE);
    }

    /**
     * Shows a loaded ad; otherwise reports CODE_2_PLAY_FAIL_NO_LOAD and starts a load.
     */
    public void play(int adType) {
        InMobiInterstitial ad = ad(adType);
        // isReady decides between showing and reporting. An ad that isn't ready triggers a new
        // load, so a later play can succeed.
        if (ad.isReady()) {
            ad.show();
        } else {
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL_NO_LOAD, "inmobi ad play fail, no load.", AdPlatform.AD_PLATFORM_INMOBI, adType);
            loadAd(adType);
        }
    }

    private InMobiInterstitial ad(int adType) {
        // Any type other than incentive selects the screen ad.
        return adType == AdType.AD_TYPE_INCENTIVE ? incentiveAd : screenAd;
    }

    /**
     * Offline, the load waits 30 s.
     */
    private void loadAd(final int adType) {
        // Loads always run on the main thread. The offline check happens when the load is
        // scheduled and is not repeated before it runs.
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ad(adType).load();
            }
        }, NetworkUtil.isNetworkConnected(context) ? 0 : 30000L);
    }

    /**
     * One listener per ad, holding that ad's type so every posted event names the right slot.
     */
    private class Listener extends InterstitialAdEventListener {
        private final int adType;

        Listener(int adType) {
            this.adType = adType;
        }

        private void post(EventType eventType, int code, String msg) {
            AdEventsManager.getInstance().postEvent(eventType, code, "inmobi " + msg, AdPlatform.AD_PLATFORM_INMOBI, adType);
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad) {
            post(EventType.AD_LOAD_END, ErrorCode.CODE_2_SUCCESS, "ad load end.");
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            post(EventType.AD_LOAD_ERROR, ErrorCode.CODE_2_LOAD_FAIL, "ad load error, " + status.getMessage());
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad) {
            post(EventType.AD_VIDEO_OPEN, ErrorCode.CODE_2_SUCCESS, "ad video open.");
            // A display is posted as two events, video open then play start, both with the success
            // code.
            post(EventType.AD_PLAY_START, ErrorCode.CODE_2_SUCCESS, "ad play start.");
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            post(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "ad display failed.");
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
            // Rewards are reported only for the incentive ad; a reward on the screen ad is
            // ignored.
            if (adType == AdType.AD_TYPE_INCENTIVE) {
                post(EventType.AD_USER_GET_REWARD, ErrorCode.CODE_2_SUCCESS, "incentive ad user get reward, " + rewards);
            }
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            post(EventType.AD_VIDEO_CLOSE, ErrorCode.CODE_2_SUCCESS, "ad video close.");
            // Reloading on dismiss prepares the ad for the next play.
            loadAd(adType);
        }
    }
}
