package com.garvobex.onesdk.ad.google;

import android.content.Context;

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
 * Ad types: 0 = incentive (rewarded video), 1 = screen (interstitial). Platform id 2 = google.
 */
public class GoogleManager {

    private Context context;
    private String appId;
    private String unitId2Reward;
    private String unitId2Screen;

    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd interstitialAd;

    public GoogleManager(Context context) {
        this.context = context;
        this.appId = ManifestUtil.getMetaData(this.context, "btAdGoogleAppId");
        this.unitId2Screen = ManifestUtil.getMetaData(this.context, "btAdGoogleScreenUnitId");
        this.unitId2Reward = ManifestUtil.getMetaData(this.context, "btAdGoogleIncentiveUnitId");
    }

    public void init() {
        MobileAds.initialize(context, appId);
        // Posted as soon as initialize is called, before either ad has loaded. The last argument
        // is -1 because the event belongs to no single ad type.
        AdEventsManager.getInstance().postEvent(EventType.AD_INIT_SUCCESS, 0, "google ad init success.", 2, -1);
        interstitialAd = new InterstitialAd(context);
        // The listener and unit id must be set before the first load. The Google library rejects
        // an interstitial load that has no unit id.
        interstitialAd.setAdListener(googleScreenAdListener);
        interstitialAd.setAdUnitId(unitId2Screen);
        loadAd(1);
        // Assign this before loadAd(0). The queued runnable dereferences the field when it runs.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(googleRewardAdListener);
        loadAd(0);

    }

    /**
     * Call only after init(). Before that both ads are null and this throws. Type values other
     * than 0 or 1 are ignored silently. On a miss it posts code -32 and starts a reload, so a
     * later call may succeed.
     */
    public void play(int type) {
        switch (type) {
            case 0:
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                } else {
                    AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, -32, "google ad play incentive ad fail, no load.", 2, type);
                    loadAd(type);
                }
                break;
            case 1:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, -32, "google ad play screen ad fail, no load.", 2, type);
                    loadAd(type);
                }
                break;
        }
    }

    /**
     * Schedules exactly one load attempt on the main thread. When offline it waits 30000 ms (30 s)
     * and then loads without checking the network again. A load that fails again is not retried
     * from here.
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
                switch (type) {
                    case 0:
                        rewardedVideoAd.loadAd(unitId2Reward, new AdRequest.Builder().build());
                        break;
                    case 1:
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        break;
                }
            }
        }, delay);
    }

    /**
     * These null checks let lifecycle calls arrive before init() without crashing.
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
     * Field initializers run before the constructor body, so both listeners already exist when
     * init() attaches them.
     */
    private AdListener googleScreenAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            AdEventsManager.getInstance().postEvent(EventType.AD_LOAD_END, 0, "google screen ad load end.", 2, 1);
        }

        @Override
        public void onAdFailedToLoad(int i) {
            // A failed load does not reload. The next attempt comes only from play() or after a
            // close.
            AdEventsManager.getInstance().postEvent(EventType.AD_LOAD_ERROR, -20, "google screen ad load error, code=" + i, 2, 1);
        }

        @Override
        public void onAdOpened() {
            AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_OPEN, 0, "google screen ad video open.", 2, 1);
        }

        @Override
        public void onAdLeftApplication() {
            AdEventsManager.getInstance().postEvent(EventType.AD_USER_LEFT_APP, 0, "google screen ad user has left app.", 2, 1);
        }

        @Override
        public void onAdClosed() {
            AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_CLOSE, 0, "google screen ad video close.", 2, 1);
            // Reload after each close so the next play() can show at once.
            loadAd(1);
        }
    };

    private RewardedVideoAdListener googleRewardAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewarded(RewardItem rewardItem) {
            // Currency and amount go into the message text and also into fields, so receivers do
            // not need to parse the text.
            AdEvent event = new AdEvent(EventType.AD_USER_GET_REWARD, 0, "google incentive ad user get reward, currency=" + rewardItem.getType() + ", amount=" + rewardItem.getAmount(), 2, 0);
            event.currency = rewardItem.getType();
            event.amount = rewardItem.getAmount();
            AdEventsManager.getInstance().postEvent(event);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            AdEventsManager.getInstance().postEvent(EventType.AD_LOAD_END, 0, "google incentive ad load end", 2, 0);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_OPEN, 0, "google incentive ad video open", 2, 0);
        }

        @Override
        public void onRewardedVideoStarted() {
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_START, 0, "google incentive ad play start", 2, 0);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_CLOSE, 0, "google incentive ad video close", 2, 0);
            // Reload after each close so the next play() can show at once.
            loadAd(0);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            AdEventsManager.getInstance().postEvent(EventType.AD_USER_LEFT_APP, 0, "google incentive ad user left app", 2, 0);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            AdEventsManager.getInstance().postEvent(EventType.AD_LOAD_ERROR, -20, "google incentive ad load error, code=" + i, 2, 0);
        }

        @Override
        public void onRewardedVideoCompleted() {
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_END, 0, "google incentive ad play completed", 2, 0);
        }
    };
}
