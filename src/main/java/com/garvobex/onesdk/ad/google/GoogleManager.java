/*
 * Wraps the Google Mobile Ads SDK for two ad kinds: a rewarded video (incentive) and an
 * interstitial (screen). The constructor only reads the app id and the two unit ids from manifest
 * metadata. init() then starts the SDK, builds both ads, attaches their listeners and requests a
 * first load of each. Every load goes through loadAd, which queues the request on the main thread
 * and waits 30 seconds if the device is offline. The two listener fields turn each SDK callback
 * into an AdEventsManager event tagged with the Google platform and ad type, and closing either ad
 * starts a reload so that a later play() can find a ready ad.
 */
package com.garvobex.onesdk.ad.google;

import android.content.Context;

import com.garvobex.onesdk.ad.common.constant.AdPlatform;
import com.garvobex.onesdk.ad.common.constant.AdType;
import com.garvobex.onesdk.ad.common.constant.ErrorCode;
import com.garvobex.onesdk.ad.common.event.AdEventsManager;
import com.garvobex.onesdk.ad.common.event.constant.EventType;
import com.garvobex.onesdk.ad.common.event.entity.AdEvent;
import com.garvobex.onesdk.common.thread.ThreadProxy;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.NetworkUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Incentive ads are rewarded videos and screen ads are interstitials.
 */
public class GoogleManager {

    /**
     * Used for the manifest reads, SDK initialization, the connectivity check and the rewarded
     * video's pause, resume and destroy calls.
     */
    private Context context;
    private String appId;
    /**
     * The rewarded unit id is passed with every load request, while the screen unit id is set once
     * on the interstitial in init().
     */
    private String unitId2Reward;
    private String unitId2Screen;

    /**
     * Both stay null until init() runs. play() and the queued load runnable use them without a
     * check, while the lifecycle methods check rewardedVideoAd first.
     */
    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd interstitialAd;

    /**
     * Makes no SDK call, so init() must follow before any ad can load or play.
     */
    public GoogleManager(Context context) {
        this.context = context;
        this.appId = ManifestUtil.getMetaData(this.context, "btAdGoogleAppId");
        this.unitId2Screen = ManifestUtil.getMetaData(this.context, "btAdGoogleScreenUnitId");
        this.unitId2Reward = ManifestUtil.getMetaData(this.context, "btAdGoogleIncentiveUnitId");
    }

    public void init() {
        MobileAds.initialize(context, appId);
        // Posted as soon as initialize is called, before either ad has loaded. The ad type is
        // NONE because the event belongs to no single ad type.
        AdEventsManager.getInstance().postEvent(EventType.AD_INIT_SUCCESS, 0, "google ad init success.", AdPlatform.AD_PLATFORM_GOOGLE, AdType.NONE);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(googleScreenAdListener);
        // The interstitial's load request carries no unit id of its own, unlike the rewarded one,
        // so the id has to be set before its first load.
        interstitialAd.setAdUnitId(unitId2Screen);
        loadAd(AdType.AD_TYPE_SCREEN);
        // Assign this before the incentive loadAd. The queued runnable dereferences the field when
        // it runs.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(googleRewardAdListener);
        loadAd(AdType.AD_TYPE_INCENTIVE);

    }

    /**
     * Call only after init(). Before that both ads are null and this throws. Type values other
     * than incentive or screen are ignored silently. On a miss it posts CODE_2_PLAY_FAIL_NO_LOAD
     * and starts a reload, so a later call may succeed.
     */
    public void play(int type) {
        switch (type) {
            case AdType.AD_TYPE_INCENTIVE:
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                } else {
                    AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL_NO_LOAD, "google ad play incentive ad fail, no load.", AdPlatform.AD_PLATFORM_GOOGLE, type);
                    loadAd(type);
                }
                break;
            case AdType.AD_TYPE_SCREEN:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL_NO_LOAD, "google ad play screen ad fail, no load.", AdPlatform.AD_PLATFORM_GOOGLE, type);
                    loadAd(type);
                }
                break;
        }
    }

    /**
     * Makes a single attempt with no retry loop. Offline, the request runs after 30000 ms. Online,
     * the delay is 0 and the request is still queued rather than made inline. The request is sent
     * even if the device is still offline when it runs. A failed load only posts AD_LOAD_ERROR,
     * and the next miss in play() or the next close starts another load.
     */
    private void loadAd(final int type) {
        long delay = 0;
        if (!NetworkUtil.isNetworkConnected(context)) {
            // retry later when there is no network
            delay = 30000L;
        }
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the ad fields when it runs, not when it was queued. Type
                // values other than the two ad types issue no request.
                switch (type) {
                    case AdType.AD_TYPE_INCENTIVE:
                        rewardedVideoAd.loadAd(unitId2Reward, new AdRequest.Builder().build());
                        break;
                    case AdType.AD_TYPE_SCREEN:
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        break;
                }
            }
        }, delay);
    }

    /**
     * These forward only to the rewarded video; the interstitial gets no lifecycle calls. Before
     * init() the null checks make them no-ops.
     */
    public void onPause() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(context);
        }
    }

    public void onResume() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(context);
        }
    }

    public void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(context);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init() attaches it.
     */
    private AdListener googleScreenAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            AdEventsManager.getInstance().postEvent(EventType.AD_LOAD_END, 0, "google screen ad load end.", AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_SCREEN);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            AdEventsManager.getInstance().postEvent(EventType.AD_LOAD_ERROR, ErrorCode.CODE_2_LOAD_FAIL, "google screen ad load error, code=" + errorCode, AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_SCREEN);
        }

        @Override
        public void onAdOpened() {
            AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_OPEN, 0, "google screen ad video open.", AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_SCREEN);
        }

        @Override
        public void onAdLeftApplication() {
            AdEventsManager.getInstance().postEvent(EventType.AD_USER_LEFT_APP, 0, "google screen ad user has left app.", AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_SCREEN);
        }

        @Override
        public void onAdClosed() {
            AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_CLOSE, 0, "google screen ad video close.", AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_SCREEN);
            // Starts a new load right after the screen ad closes, so the next play(AD_TYPE_SCREEN)
            // can find a fresh interstitial.
            loadAd(AdType.AD_TYPE_SCREEN);
        }
    };

    private RewardedVideoAdListener googleRewardAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewarded(RewardItem rewardItem) {
            // The event is built directly, rather than through the postEvent overload, so that
            // currency and amount can be set as fields as well as written into the message. For
            // example, type "coins" and amount 10 give the message "...currency=coins, amount=10".
            AdEvent event = new AdEvent(EventType.AD_USER_GET_REWARD, 0, "google incentive ad user get reward, currency=" + rewardItem.getType() + ", amount=" + rewardItem.getAmount(), AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_INCENTIVE);
            event.currency = rewardItem.getType();
            event.amount = rewardItem.getAmount();
            AdEventsManager.getInstance().postEvent(event);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            AdEventsManager.getInstance().postEvent(EventType.AD_LOAD_END, 0, "google incentive ad load end", AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_INCENTIVE);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_OPEN, 0, "google incentive ad video open", AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_INCENTIVE);
        }

        @Override
        public void onRewardedVideoStarted() {
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_START, 0, "google incentive ad play start", AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_INCENTIVE);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_CLOSE, 0, "google incentive ad video close", AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_INCENTIVE);
            // Reloads on close, as the screen listener does, so a rewarded video is ready for the
            // next play.
            loadAd(AdType.AD_TYPE_INCENTIVE);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            AdEventsManager.getInstance().postEvent(EventType.AD_USER_LEFT_APP, 0, "google incentive ad user left app", AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_INCENTIVE);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // Posts the SDK's error code only inside the message text. The event's own code is
            // always CODE_2_LOAD_FAIL, and no reload is started from here.
            AdEventsManager.getInstance().postEvent(EventType.AD_LOAD_ERROR, ErrorCode.CODE_2_LOAD_FAIL, "google incentive ad load error, code=" + errorCode, AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_INCENTIVE);
        }

        @Override
        public void onRewardedVideoCompleted() {
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_END, 0, "google incentive ad play completed", AdPlatform.AD_PLATFORM_GOOGLE, AdType.AD_TYPE_INCENTIVE);
        }
    };
}
