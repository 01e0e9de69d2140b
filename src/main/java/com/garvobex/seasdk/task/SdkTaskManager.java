/*
 * Listens on the SDK event bus for init, successful third-party login and order-query requests,
 * turns each into a JSON POST through request, and posts the server's typed answer back onto the
 * bus. The single instance registers itself when first built, so nothing is handled until
 * getInstance has been called once. Each handler builds a body, request adds the game and device
 * ids and tags the result with its OpType, and the handler's callback adjusts the result before
 * posting it.
 */
package com.garvobex.seasdk.task;

import android.content.Context;

import com.garvobex.onesdk.common.constants.RequestUrl;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.init.ReqInitEvent;
import com.garvobex.seasdk.btcore.common.event.login.ThirdAccountResultEvent;
import com.garvobex.seasdk.btcore.common.event.pay.QueryOrderEvent;
import com.garvobex.seasdk.btcore.common.util.BtFileUtil;
import com.garvobex.seasdk.btcore.common.util.BtUtils;
import com.garvobex.seasdk.task.entity.OpType;
import com.garvobex.seasdk.task.entity.response.BaseResult;
import com.garvobex.seasdk.task.entity.response.LoginResult;
import com.garvobex.seasdk.task.entity.response.QueryOrderResultData;
import com.garvobex.seasdk.task.entity.response.ReqInitResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the SDK's requests into calls to its server (meta-data btSdkServerUrl) and posts the
 * answers: ReqInitResult for init, LoginResult for a third-party login, QUERY_ORDER_RES for an
 * order query. An unreachable server answers code -1.
 */
public class SdkTaskManager {
    /**
     * Built lazily under the class lock in getInstance and never reset, so the bus registration
     * lasts for the life of the process.
     */
    private static SdkTaskManager instance;

    public interface ResultCallBack<T extends BaseResult> {
        void onResult(T result);
    }

    private SdkTaskManager() {
        // Registration happens only at this single construction; the private constructor keeps a
        // second instance from receiving every event again.
        SdkEventManager.register(this);
    }

    public static synchronized SdkTaskManager getInstance() {
        if (instance == null) {
            instance = new SdkTaskManager();
        }
        return instance;
    }

    /**
     * Runs on the main thread, as the annotation asks; the request itself is asynchronous, so this
     * method returns before the answer arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReqInitEvent(ReqInitEvent event) {
        // Init sends no fields of its own, so the fresh map ends up holding only gameId and
        // deviceId. The result is posted as is, failure included, so listeners must check
        // isSuccess or the code.
        request(RequestUrl.APPCHANNELDEFINE, new HashMap<String, Object>(), ReqInitResult.class, OpType.OP_INIT, new ResultCallBack<ReqInitResult>() {
            @Override
            public void onResult(ReqInitResult result) {
                SdkEventManager.postEvent(result);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdAccountResultEvent(final ThirdAccountResultEvent event) {
        // A cancelled or failed third-party login sends nothing to the server and posts nothing
        // here.
        if (event.getStatusCode() != StatusCode.LOGIN_SUCCESS) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("platform", event.getPlatform());
        body.put("thirdUserId", event.getThirdUserId());
        body.put("thirdToken", event.getToken());
        request(RequestUrl.SESSION, body, LoginResult.class, OpType.OP_LOGIN_THIRD, new ResultCallBack<LoginResult>() {
            @Override
            public void onResult(LoginResult result) {
                // The server may leave platform out; filling it from the event keeps the posted
                // LoginResult naming the player's platform, even for the -1 result built on
                // failure, whose other fields are empty.
                if (result.getPlatform() == null) {
                    result.setPlatform(event.getPlatform());
                }
                SdkEventManager.postEvent(result);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryOrderEvent(QueryOrderEvent event) {
        // Requests and answers share the QueryOrderEvent class, so only the request type is acted
        // on; the QUERY_ORDER_RES answer posted below is ignored here if it reaches this handler.
        if (event.getEventType() != EventType.QUERY_ORDER_REQ) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        // The event's data is sent as the userId.
        body.put("userId", event.getData());
        request(RequestUrl.QUERYORDER, body, QueryOrderResultData.class, OpType.OP_QUERY_ORDER, new ResultCallBack<QueryOrderResultData>() {
            @Override
            public void onResult(QueryOrderResultData result) {
                QueryOrderEvent resultEvent = new QueryOrderEvent(EventType.QUERY_ORDER_RES);
                // Listeners get null both for a server error and for no answer, and the full
                // result only when the code is 0.
                resultEvent.setData(result.isSuccess() ? result : null);
                SdkEventManager.postEvent(resultEvent);
            }
        });
    }

    /**
     * Posts body, with the game id and device id added, to the server path; the answer, or one
     * with code -1 when there is none, reaches callBack on OkHttp's thread.
     */
    public <T extends BaseResult> void request(String path, Map<String, Object> body, final Class<T> clazz, final OpType opType, final ResultCallBack<T> callBack) {
        // Uses the application context, so request works from any caller; each call reads gameId
        // and the server url from the manifest again.
        Context context = ContextUtil.getApplicationContext();
        // Written into the caller's map, which is changed rather than copied; any gameId or
        // deviceId already in it is overwritten.
        body.put("gameId", ManifestUtil.getIntMetaData(context, "garvobexId"));
        body.put("deviceId", BtUtils.getIMEI(context, BtFileUtil.getGameDir(context)));
        // Plain concatenation: the meta-data value and the path are joined with nothing between
        // them.
        String url = ManifestUtil.getMetaData(context, "btSdkServerUrl", "") + path;
        OkHttpUtil http = OkHttpUtil.getInstance(context);
        http.postJsonDataAsyn(url, http.toJson(body), new OkHttpCallBack<T>() {
            @Override
            public void onFailure() {
                T result;
                try {
                    // Needs a no-argument constructor that newInstance can reach; a result class
                    // without one turns a network failure into an IllegalStateException on the
                    // callback's thread.
                    result = clazz.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // Only res is set, so a failed LoginResult or ReqInitResult has null ids and
                // lists, and isSuccess is false because -1 is not 0.
                result.setRes(new BaseResult.Res(BaseResult.NO_RESPOND, "no respond"));
                // Going through onResponse gives the failure result its opType too, and it reaches
                // callBack by the same path as a real answer.
                onResponse(result);
            }

            @Override
            public void onResponse(T result) {
                // opType is transient and set here after parsing, not taken from the server; it
                // tells which request this result answers.
                result.setOpType(opType);
                callBack.onResult(result);
            }
        }, clazz);
    }
}
