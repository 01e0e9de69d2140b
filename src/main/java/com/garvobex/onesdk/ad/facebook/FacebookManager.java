/*
 * Wraps Facebook Audience Network interstitial and rewarded video ads for one Context and turns
 * their callbacks into AdEvents posted through AdEventsManager. The constructor reads both
 * placement ids from manifest meta-data; init creates each ad, attaches its listener and starts a
 * first load; play shows an ad only if it has finished loading. Every load goes through loadAd,
 * which runs it on the main thread after a 30-second wait when offline. Closing an ad starts the
 * next load, and init must run before play or loadAd, because both dereference the ad objects.
 */
package com.garvobex.onesdk.ad.facebook;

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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookManager {

    /**
     * Kept for building the ads and for the connectivity check in loadAd.
     */
    private Context context;

    /**
     * The interstitial stays null until init, while its placement id is already read in the
     * constructor.
     */
    private InterstitialAd interstitialAd;
    private String screenPlacementId;

    /**
     * The rewarded video for AD_TYPE_INCENTIVE is also created only in init.
     */
    private RewardedVideoAd rewardedVideoAd;
    private String incentivePlacementId;

    /**
     * Placement ids are read once from manifest meta-data under these keys, and the ads built in
     * init use whatever values were found here.
     */
    public FacebookManager(Context context) {
        this.context = context;
        screenPlacementId = ManifestUtil.getMetaData(context, "btAdFacebookScreenPlacementId");
        incentivePlacementId = ManifestUtil.getMetaData(context, "btAdFacebookIncentivePlacementId");
    }

    /**
     * The listener fields are set by their initializers before the constructor body runs, so they
     * exist when attached here. Each loadAd call only schedules a load, so init returns before
     * either ad is ready.
     */
    public void init() {

        interstitialAd = new InterstitialAd(context, screenPlacementId);
        interstitialAd.setAdListener(interstitialAdListener);
        loadAd(AdType.AD_TYPE_SCREEN);

        rewardedVideoAd = new RewardedVideoAd(context, incentivePlacementId);
        rewardedVideoAd.setAdListener(rewardedVideoAdListener);
        loadAd(AdType.AD_TYPE_INCENTIVE);
    }

    /**
     * If the requested format has finished loading it is shown; otherwise play posts AD_PLAY_ERROR
     * with CODE_2_PLAY_FAIL_NO_LOAD (-32) and schedules a load. For example, play(AD_TYPE_SCREEN)
     * right after init, before onAdLoaded fires, gives that error and a second interstitial load.
     * Any other adType, including NONE, matches no case and does nothing.
     */
    public void play(int adType) {
        switch (adType) {
            case AdType.AD_TYPE_INCENTIVE:
                if (rewardedVideoAd.isAdLoaded()) {
                    rewardedVideoAd.show();
                } else {
                    AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL_NO_LOAD, "facebook ad play incentive ad fail, no load.", AdPlatform.AD_PLATFORM_FACEBOOK, adType);
                    loadAd(adType);
                }
                break;
            case AdType.AD_TYPE_SCREEN:
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL_NO_LOAD, "facebook ad play screen ad fail, no load.", AdPlatform.AD_PLATFORM_FACEBOOK, adType);
                    loadAd(adType);
                }
                break;
        }
    }

    /**
     * Connectivity is checked once, when the load is scheduled: offline gives delayMs = 1000 * 30
     * = 30000 and online gives 0. The load then runs whether or not the network has come back.
     */
    private void loadAd(final int type) {
        long delayMs = 0;
        if (!NetworkUtil.isNetworkConnected(context)) {
            delayMs = 1000 * 30;//30s
        }
        // The ad objects are touched only inside the runnable, on the main thread, so init must
        // have created them before it runs.
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case AdType.AD_TYPE_INCENTIVE:
                        rewardedVideoAd.loadAd();
                        break;
                    case AdType.AD_TYPE_SCREEN:
                        interstitialAd.loadAd();
                        break;
                }
            }
        }, delayMs);
    }

    /**
     * Callbacks for the interstitial; every event they post is tagged AD_PLATFORM_FACEBOOK and
     * AD_TYPE_SCREEN.
     */
    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            //video open
            AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_OPEN, 0, "facebook screen ad video open, id=" + ad.getPlacementId(), AdPlatform.AD_PLATFORM_FACEBOOK, AdType.AD_TYPE_SCREEN);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            //video close
            AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_CLOSE, 0, "facebook screen ad video close, id=" + ad.getPlacementId(), AdPlatform.AD_PLATFORM_FACEBOOK, AdType.AD_TYPE_SCREEN);
            // Closing starts loading the next interstitial, so a later play can find one ready
            // instead of taking the not-loaded branch.
            loadAd(AdType.AD_TYPE_SCREEN);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Load and show failures both arrive here and are reported as AD_PLAY_ERROR with
            // CODE_2_PLAY_FAIL (-30), with the SDK's code and message appended. No new load is
            // scheduled here, so the next attempt comes from play's not-loaded branch.
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "facebook ad error, code=" + adError.getErrorCode() + ", " + adError.getErrorMessage(), AdPlatform.AD_PLATFORM_FACEBOOK, AdType.AD_TYPE_SCREEN);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            //广告加载完成
            AdEventsManager.getInstance().postEvent(EventType.AD_LOAD_END, 0, "facebook ad load end.", AdPlatform.AD_PLATFORM_FACEBOOK, AdType.AD_TYPE_SCREEN);
        }

        // A click is reported as the user leaving the app, with code 0.
        @Override
        public void onAdClicked(Ad ad) {
            //当广告被点击后调用。
            AdEventsManager.getInstance().postEvent(EventType.AD_USER_LEFT_APP, 0, "facebook ad user click link and left the app.", AdPlatform.AD_PLATFORM_FACEBOOK, AdType.AD_TYPE_SCREEN);
        }

        // Impressions produce no event.
        @Override
        public void onLoggingImpression(Ad ad) {
            //当广告已经成功印象时调用。
        }
    };

    /**
     * Callbacks for the rewarded video, tagged AD_TYPE_INCENTIVE; errors, loads and clicks are
     * handled the same way as in the interstitial listener.
     */
    private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "facebook ad error, code=" + adError.getErrorCode() + ", " + adError.getErrorMessage(), AdPlatform.AD_PLATFORM_FACEBOOK, AdType.AD_TYPE_INCENTIVE);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            //广告加载完成
            AdEventsManager.getInstance().postEvent(EventType.AD_LOAD_END, 0, "facebook ad load end.", AdPlatform.AD_PLATFORM_FACEBOOK, AdType.AD_TYPE_INCENTIVE);
        }

        @Override
        public void onAdClicked(Ad ad) {
            //当广告被点击后调用。
            AdEventsManager.getInstance().postEvent(EventType.AD_USER_LEFT_APP, 0, "facebook ad user click link and left the app.", AdPlatform.AD_PLATFORM_FACEBOOK, AdType.AD_TYPE_INCENTIVE);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            //当广告已经成功印象时调用。
        }

        // Completion posts AD_PLAY_END and then AD_USER_GET_REWARD, in that order.
        @Override
        public void onRewardedVideoCompleted() {
            //当用户已经完成观看视频时调用。
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_END, 0, "facebook incentive ad play completed", AdPlatform.AD_PLATFORM_FACEBOOK, AdType.AD_TYPE_INCENTIVE);
            // The reward event leaves currency null and amount 0, because this constructor sets
            // neither.
            AdEventsManager.getInstance().postEvent(new AdEvent(EventType.AD_USER_GET_REWARD, 0, "facebook incentive ad user get reward", AdPlatform.AD_PLATFORM_FACEBOOK, AdType.AD_TYPE_INCENTIVE));
        }

        @Override
        public void onRewardedVideoClosed() {
            //当激励广告时关闭时调用。
            AdEventsManager.getInstance().postEvent(EventType.AD_VIDEO_CLOSE, 0, "facebook incentive ad video close", AdPlatform.AD_PLATFORM_FACEBOOK, AdType.AD_TYPE_INCENTIVE);
            // Reloading on close prepares the next rewarded video for play.
            loadAd(AdType.AD_TYPE_INCENTIVE);
        }
    };

    /**
     * The null checks let this run even if init was never called. Nothing here recreates the ads,
     * so init would have to run again before play.
     */
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }
}
