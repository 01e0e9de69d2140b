/*
 * Routes ad requests for an activity to one of several ad-platform managers and relays their
 * events to a single listener. init builds a map of platform managers for each activity hash,
 * picking the platforms by runtime. The play methods check the network and the user id, ask
 * GetDataImpl for a rule that names a platform, then find that platform's manager in the
 * activity's map and call play. Platform events come back through onEventReceive, which forwards
 * them to the listener but drops request-bound events whose platform differs from
 * currentAdPlatform. Lifecycle calls walk the same map, and onDestroy removes it.
 */
package com.garvobex.onesdk.ad.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.ad.common.constant.AdPlatform;
import com.garvobex.onesdk.ad.common.constant.AdRuntime;
import com.garvobex.onesdk.ad.common.constant.AdType;
import com.garvobex.onesdk.ad.common.constant.ErrorCode;
import com.garvobex.onesdk.ad.common.event.AdEventsManager;
import com.garvobex.onesdk.ad.common.event.constant.EventType;
import com.garvobex.onesdk.ad.common.event.entity.AdEvent;
import com.garvobex.onesdk.ad.facebook.FacebookManager;
import com.garvobex.onesdk.ad.google.GoogleManager;
import com.garvobex.onesdk.ad.inmobi.InmobiManager;
import com.garvobex.onesdk.ad.manager.constant.TrackEvent;
import com.garvobex.onesdk.ad.manager.entity.AdRuleInfoRespData;
import com.garvobex.onesdk.ad.manager.http.GetDataImpl;
import com.garvobex.onesdk.ad.manager.listener.BaitianAdListener;
import com.garvobex.onesdk.ad.manager.sdkInterface.IAdSDKInterface;
import com.garvobex.onesdk.ad.vungle.VungleManager;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.thread.ThreadProxy;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.NetworkUtil;
import com.garvobex.onesdk.track.SaTrackManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("UseSparseArrays")
public class BaitianAdSDKBusiness implements IAdSDKInterface {

    /**
     * Inner maps are keyed by each manager's hashCode, but no code reads them by key: every lookup
     * scans the values and picks a manager by its type.
     */
    private Map<Integer, Map> activityCacheMap;//key是Activity的hashCode,value是该activity相关广告平台对应的实例管理对象的集合
    /**
     * Replaced on each init call and null before the first one; every forward in onEventReceive
     * checks it for null.
     */
    private BaitianAdListener openListener;
    /**
     * This is 0 until the first rule response and AdPlatform.NONE after a failed lookup or a
     * request refused before it (offline, no user id). It decides which request-bound events reach
     * the listener.
     */
    private int currentAdPlatform;//当前正在进行的广告平台Id
    private GetDataImpl iGetDataImpl;

    /**
     * Called from BaitianAdSDKManager.init. Registration happens here, so events posted before
     * init are received but not forwarded while openListener is still null.
     */
    BaitianAdSDKBusiness(Context context){
        LogUtil.d("super BaitianAdSDKBusiness, " + context);
        //初始化神策平台统计SDK
        SaTrackManager.getInstance(context);

        //注册观察者
        AdEventsManager.getInstance().register(this);
        iGetDataImpl = GetDataImpl.getInstance(context);
        activityCacheMap = new HashMap<>();
    }

    @Override
    public void init(Activity activity, int runtime, BaitianAdListener openListener) {
        LogUtil.d("init, activity=" + activity + ", runtime=" + runtime);
        this.openListener = openListener;

        if (runtime == AdRuntime.RUN_ON_CHINA){
            initAdSDK2China(activity);
        } else if (runtime == AdRuntime.RUN_ON_OVERSEA){
            initAdSDK2Oversea(activity);
        }
    }

    /**
     * 初始化海外广告平台
     */
    private void initAdSDK2Oversea(Activity activity) {
        // A non-empty map from an earlier init is kept as it is, so a second init for the same
        // activity with another runtime adds no managers.
        Map adSDKHashMap = activityCacheMap.get(activity.hashCode());
        if (adSDKHashMap == null || adSDKHashMap.isEmpty()){
            adSDKHashMap = new HashMap();
            // Vungle gets the application context, while the Google and Facebook managers get the
            // activity itself.
            VungleManager vungleManager = new VungleManager(activity.getApplicationContext());
            vungleManager.init();
            GoogleManager googleManager = new GoogleManager(activity);
            googleManager.init();
            FacebookManager facebookManager = new FacebookManager(activity);
            facebookManager.init();

            adSDKHashMap.put(vungleManager.hashCode(), vungleManager);
            adSDKHashMap.put(googleManager.hashCode(), googleManager);
            adSDKHashMap.put(facebookManager.hashCode(), facebookManager);
            // Every other method looks this map up with activity.hashCode() too, so callers must
            // pass the same activity they passed to init.
            activityCacheMap.put(activity.hashCode(), adSDKHashMap);
        }
    }

    /**
     * 初始化国内广告平台
     */
    private void initAdSDK2China(Activity activity) {
        // The China set holds only Google and Inmobi, so a rule naming Vungle or Facebook fails
        // for an activity set up this way.
        Map adSDKHashMap = activityCacheMap.get(activity.hashCode());
        if (adSDKHashMap == null || adSDKHashMap.isEmpty()){
            adSDKHashMap = new HashMap();

            GoogleManager googleManager = new GoogleManager(activity);
            googleManager.init();

            InmobiManager inmobiManager = new InmobiManager(activity);
            inmobiManager.init();

            adSDKHashMap.put(googleManager.hashCode(), googleManager);
            adSDKHashMap.put(inmobiManager.hashCode(), inmobiManager);
            activityCacheMap.put(activity.hashCode(), adSDKHashMap);
        }
    }

    @Override
    public void playIncentiveAd(final Activity activity, final String userId) {
        // The network check comes first, so an offline attempt is not counted in the request
        // tracking below.
        if (!NetworkUtil.isNetworkConnected(activity)){
            // This error carries platform NONE, so currentAdPlatform is set to NONE first for it
            // to pass the filter; no rule request follows.
            currentAdPlatform = AdPlatform.NONE;
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL_NO_NETWORK, "Incentive ad play fail because no network.", AdPlatform.NONE, AdType.AD_TYPE_INCENTIVE);
            return;
        }

        // Tracked before the user id is checked, so a request with an empty id is still counted as
        // a play request.
        SaTrackManager.sensorsTrack(TrackEvent.DATA_EVENT_PLAY_AD_REQUEST, true);
        getAdRuleInfo(activity, AdType.AD_TYPE_INCENTIVE, userId);
    }

    @Override
    public void playScreenAd(Activity activity, String userId) {
        // Same flow as playIncentiveAd, with AD_TYPE_SCREEN; the NONE assignment lets the
        // no-network error pass the platform filter.
        if (!NetworkUtil.isNetworkConnected(activity)){
            currentAdPlatform = AdPlatform.NONE;
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL_NO_NETWORK, "Screen ad play fail because no network.", AdPlatform.NONE, AdType.AD_TYPE_SCREEN);
            return;
        }

        SaTrackManager.sensorsTrack(TrackEvent.DATA_EVENT_PLAY_AD_REQUEST, true);
        getAdRuleInfo(activity, AdType.AD_TYPE_SCREEN, userId);
    }

    @Override
    public void onPause(Activity activity) {
        // With no map (never initialized, or already destroyed) this does nothing. Only Vungle and
        // Google managers are paused; Facebook and Inmobi managers are skipped.
        Map adSDKHashMap = activityCacheMap.get(activity.hashCode());
        if (adSDKHashMap == null){
            return;
        }
        Object adManager;
        Iterator iterator = adSDKHashMap.values().iterator();
        while (iterator.hasNext()){
            adManager = iterator.next();
            if (adManager instanceof VungleManager){
                ((VungleManager) adManager).onPause();
            } else if (adManager instanceof GoogleManager){
                ((GoogleManager) adManager).onPause();
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Mirrors onPause: only Vungle and Google managers are resumed.
        Map adSDKHashMap = activityCacheMap.get(activity.hashCode());
        if (adSDKHashMap == null)   return;
        Object adManager;
        Iterator iterator = adSDKHashMap.values().iterator();
        while (iterator.hasNext()){
            adManager = iterator.next();
            if (adManager instanceof VungleManager){
                ((VungleManager) adManager).onResume();
            } else if (adManager instanceof GoogleManager){
                ((GoogleManager) adManager).onResume();
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Facebook managers are destroyed here too, but Inmobi managers get no call.
        Map adSDKHashMap = activityCacheMap.get(activity.hashCode());
        if (adSDKHashMap == null)   return;
        Object adManager;
        Iterator iterator = adSDKHashMap.values().iterator();
        while (iterator.hasNext()){
            adManager = iterator.next();
            if (adManager instanceof VungleManager){
                ((VungleManager) adManager).onDestroy();
            } else if (adManager instanceof GoogleManager){
                ((GoogleManager) adManager).onDestroy();
            } else if (adManager instanceof FacebookManager){
                ((FacebookManager) adManager).onDestroy();
            }
        }
        //清除缓存数据集合
        adSDKHashMap.clear();
        // After removal, a play for this activity still sends the rule request, then ends in the
        // handler's no-instance error until init runs again.
        activityCacheMap.remove(activity.hashCode());
    }

    /**
     * 根据 playType请求广告策略api
     * @param activity
     * @param playType
     * @param userId
     */
    private void getAdRuleInfo(final Activity activity, final int playType, String userId){
        // TextUtils.isEmpty treats null and "" alike, so either one fails before any network
        // request is made.
        if (TextUtils.isEmpty(userId)){
            currentAdPlatform = AdPlatform.NONE;
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "sdk play ad fail, play param userId is null, you should post userId or imei.", AdPlatform.NONE, playType);
            return;
        }

        LogUtil.d("getAdRuleInfo, activity=" + activity + ", playType=" + playType + ", userId=" + userId);
        // GetDataImpl decides which thread this callback runs on; onAdRuleInfoResult does the
        // platform dispatch inside a ThreadProxy.runOnMainThread runnable.
        iGetDataImpl.getAdRuleInfo(userId, playType, new OkHttpCallBack<AdRuleInfoRespData>() {
            @Override
            public void onFailure() {
                // This is set to NONE before posting so the error, which carries platform NONE,
                // passes the platform filter in onEventReceive.
                currentAdPlatform = AdPlatform.NONE;
                AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "getAdRuleInfo onFailure, sdk play ad fail.", AdPlatform.NONE, playType);
            }

            @Override
            public void onResponse(AdRuleInfoRespData respData) {
                if (respData == null){
                    // Same ordering as onFailure: the field must be NONE before the error is
                    // posted.
                    currentAdPlatform = AdPlatform.NONE;
                    AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "getAdRuleInfo onResponse, but respData is null, sdk play ad fail.", AdPlatform.NONE, playType);
                } else {
                    LogUtil.d("onResponse: " + respData.toString());
                    // Only adPlatformId from the response is used to pick the platform.
                    onAdRuleInfoResult(activity, respData.adPlatformId, playType);
                }
            }
        });
    }

    /**
     * 播放任务入口，根据 adPlatform进行播放
     * @param activity
     * @param adPlatform
     * @param playType
     */
    private void onAdRuleInfoResult(final Activity activity, final int adPlatform, final int playType){
        // Set before the dispatch so that the chosen platform's events pass the filter, and so
        // does the default-case error, which carries this same id. A second request overwrites the
        // value: if the first rule named AD_PLATFORM_VUNGLE and the second names
        // AD_PLATFORM_GOOGLE, Vungle's later AD_PLAY_END is dropped.
        currentAdPlatform = adPlatform;

        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any id other than the four named platforms goes to default, and its error passes
                // the filter because currentAdPlatform already holds that id.
                switch (adPlatform){
                    case AdPlatform.AD_PLATFORM_VUNGLE://vungle广告平台
                        handleVungle(activity, adPlatform, playType);
                        break;
                    case AdPlatform.AD_PLATFORM_GOOGLE://google广告平台
                        handleGoogle(activity, adPlatform, playType);
                        break;
                    case AdPlatform.AD_PLATFORM_FACEBOOK://facebook广告平台
                        handleFacebook(activity, adPlatform, playType);
                        break;
                    case AdPlatform.AD_PLATFORM_INMOBI://inmobi广告平台
                        handleInmobi(activity, adPlatform, playType);
                        break;
                    default:
                        AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "onAdRuleInfoResult error, adPlatform is wrong, sdk play ad fail.", adPlatform, playType);
                        break;
                }
            }
        });
    }


    /**
     * 处理vungle广告平台
     * @param activity
     * @param adPlatform
     * @param playType
     */
    private void handleVungle(Activity activity, int adPlatform, int playType) {
        // If the activity has no managers, this posts one error and returns.
        Map adSDKHashMap = activityCacheMap.get(activity.hashCode());
        VungleManager vungleManager = null;
        if (adSDKHashMap == null || adSDKHashMap.isEmpty()){
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "handleVungle error, vungleManager no instance, play fail.", adPlatform, playType);
            return;
        } else {
            Object adManager;
            // The first VungleManager found is used; each init path puts at most one manager of
            // each type into a fresh map.
            Iterator iterator = adSDKHashMap.values().iterator();
            while (iterator.hasNext()){
                adManager = iterator.next();
                if (adManager instanceof VungleManager){
                    vungleManager = (VungleManager) adManager;
                    break;
                }
            }
        }

        // This is also null when the activity was set up with RUN_ON_CHINA, which creates no
        // Vungle manager.
        if (vungleManager == null){
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "handleVungle error, activity no init ad sdk, play fail.", adPlatform, playType);
        } else{
            // The success event is tracked right after play is called, not when playback actually
            // starts.
            vungleManager.play(playType);
            SaTrackManager.sensorsTrack(TrackEvent.DATA_EVENT_PLAY_AD_SUCCESS, true);
        }
    }

    /**
     * 处理google广告平台
     * @param activity
     * @param adPlatform
     * @param playType
     */
    private void handleGoogle(Activity activity, int adPlatform, int playType) {
        // Both init paths add a GoogleManager. For maps built in this class, a non-empty map
        // always holds one, so only this first error can occur here.
        Map adSDKHashMap = activityCacheMap.get(activity.hashCode());
        GoogleManager googleManager = null;
        if (adSDKHashMap == null || adSDKHashMap.isEmpty()){
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "handleGoogle error, googleManager no instance, play fail.", adPlatform, playType);
            return;
        } else {
            Object adManager;
            Iterator iterator = adSDKHashMap.values().iterator();
            while (iterator.hasNext()){
                adManager = iterator.next();
                if (adManager instanceof GoogleManager){
                    googleManager = (GoogleManager) adManager;
                    break;
                }
            }
        }

        if (googleManager == null){
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "handleGoogle error, activity no init ad sdk, play fail.", adPlatform, playType);
        } else{
            googleManager.play(playType);
            SaTrackManager.sensorsTrack(TrackEvent.DATA_EVENT_PLAY_AD_SUCCESS, true);
        }
    }

    /**
     * 处理facebook广告平台
     * @param activity
     * @param adPlatform
     * @param playType
     */
    private void handleFacebook(Activity activity, int adPlatform, int playType) {
        // Same lookup as handleVungle. Facebook exists only after RUN_ON_OVERSEA.
        Map adSDKHashMap = activityCacheMap.get(activity.hashCode());
        FacebookManager facebookManager = null;
        if (adSDKHashMap == null || adSDKHashMap.isEmpty()){
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "handleFacebook error, facebookManager no instance, play fail.", adPlatform, playType);
            return;
        } else {
            Object adManager;
            Iterator iterator = adSDKHashMap.values().iterator();
            while (iterator.hasNext()){
                adManager = iterator.next();
                if (adManager instanceof FacebookManager){
                    facebookManager = (FacebookManager) adManager;
                    break;
                }
            }
        }

        // Reached for an activity set up with RUN_ON_CHINA, whose map has no Facebook manager.
        if (facebookManager == null){
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "handleFacebook error, activity no init ad sdk, play fail.", adPlatform, playType);
        } else{
            facebookManager.play(playType);
            SaTrackManager.sensorsTrack(TrackEvent.DATA_EVENT_PLAY_AD_SUCCESS, true);
        }
    }

    /**
     * 处理inmobi广告平台
     * @param activity
     * @param adPlatform
     * @param playType
     */
    private void handleInmobi(Activity activity, int adPlatform, int playType) {
        // Same lookup as handleVungle. Inmobi exists only after RUN_ON_CHINA.
        Map adSDKHashMap = activityCacheMap.get(activity.hashCode());
        InmobiManager inmobiManager = null;
        if (adSDKHashMap == null || adSDKHashMap.isEmpty()){
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "handleInmobi error, inmobiManager no instance, play fail.", adPlatform, playType);
            return;
        } else {
            Object adManager;
            Iterator iterator = adSDKHashMap.values().iterator();
            while (iterator.hasNext()){
                adManager = iterator.next();
                if (adManager instanceof InmobiManager){
                    inmobiManager = (InmobiManager) adManager;
                    break;
                }
            }
        }

        // Reached for an activity set up with RUN_ON_OVERSEA, whose map has no Inmobi manager.
        if (inmobiManager == null){
            AdEventsManager.getInstance().postEvent(EventType.AD_PLAY_ERROR, ErrorCode.CODE_2_PLAY_FAIL, "handleInmobi error, activity no init ad sdk, play fail.", adPlatform, playType);
        } else{
            inmobiManager.play(playType);
            SaTrackManager.sensorsTrack(TrackEvent.DATA_EVENT_PLAY_AD_SUCCESS, true);
        }
    }

    /**
     * EventBus delivers these on the Android main thread. Init success, init fail and
     * cache-available events are forwarded whatever currentAdPlatform holds; every other type
     * needs a matching platform. For example, with currentAdPlatform set to AD_PLATFORM_GOOGLE, an
     * AD_LOAD_ERROR from Vungle is dropped, while Vungle's AD_INIT_FAIL still reaches the
     * listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(AdEvent event){
        // Event types without a case here are ignored.
        switch (event.getEventType()){
            case AD_INIT_SUCCESS:
                if (openListener != null)
                    openListener.onInitSuccess(event.adPlatform, event.adType);
                break;
            case AD_INIT_FAIL:
                if (openListener != null)
                    openListener.onInitFail(event.eventCode, event.eventMsg, event.adPlatform, event.adType);
                break;
            case AD_CACHE_AVAILABLE:
                if (openListener != null)
                    openListener.onAutoCacheAdAvailable(event.eventMsg, event.adPlatform, event.adType);
                break;
            case AD_LOAD_START:
                if (openListener != null && currentAdPlatform == event.adPlatform)
                    openListener.onLoadStart(event.eventMsg, event.adPlatform, event.adType);
                break;
            case AD_LOAD_ERROR:
                if (openListener != null && currentAdPlatform == event.adPlatform)
                    openListener.onLoadError(event.eventCode, event.eventMsg, event.adPlatform, event.adType);
                break;
            case AD_PLAY_START:
                if (openListener != null && currentAdPlatform == event.adPlatform)
                    openListener.onPlayStart(event.eventMsg, event.adPlatform, event.adType);
                break;
            case AD_PLAY_END:
                if (openListener != null && currentAdPlatform == event.adPlatform)
                    openListener.onPlayEnd(event.eventMsg, event.adPlatform, event.adType);
                break;
            case AD_PLAY_ERROR:
                if (openListener != null && currentAdPlatform == event.adPlatform)
                    openListener.onPlayError(event.eventCode, event.eventMsg, event.adPlatform, event.adType);
                break;
            case AD_VIDEO_OPEN:
                if (openListener != null && currentAdPlatform == event.adPlatform)
                    openListener.onVideoOpen(event.adPlatform, event.adType);
                break;
            case AD_VIDEO_CLOSE:
                if (openListener != null && currentAdPlatform == event.adPlatform)
                    openListener.onVideoClose(event.adPlatform, event.adType);
                break;
            case AD_USER_LEFT_APP:
                if (openListener != null && currentAdPlatform == event.adPlatform)
                    openListener.onUserLeftApp(event.adPlatform, event.adType);
                break;
            // The completion tracking below runs for every reward event received, even when the
            // filter keeps it from the listener or no listener is set.
            case AD_USER_GET_REWARD:
                if (openListener != null && currentAdPlatform == event.adPlatform)
                    openListener.onUserGetReward(event.currency, event.amount, event.adPlatform, event.adType);

                //一次完整的广告流程就算完成了，可以上报神策接口
                SaTrackManager.sensorsTrack(TrackEvent.DATA_EVENT_PLAY_INCENTIVE_AD_COMPLETED, true);
                break;
        }
    }
}
