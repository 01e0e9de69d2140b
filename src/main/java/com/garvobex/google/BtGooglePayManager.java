/*
 * Runs a purchase in three steps, all answered through the SDK event bus. A SdkPayEvent for "GP"
 * first asks the SDK server for an order. If the order succeeds, the billing flow for the
 * product's SKU is launched on the main thread. A purchase is then reported back to the server
 * with the order id and purchase token. Every ending (refused order, cancel, billing failure or
 * the server's verdict) posts a SdkPayResultEvent carrying the original PaymentInfo.
 */
package com.garvobex.google;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.garvobex.onesdk.common.constants.RequestUrl;
import com.garvobex.onesdk.common.thread.ThreadProxy;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.entity.PaymentInfo;
import com.garvobex.seasdk.btcore.common.entity.RoleInfo;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.pay.SdkPayEvent;
import com.garvobex.seasdk.btcore.common.event.pay.SdkPayResultEvent;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.seasdk.task.SdkTaskManager;
import com.garvobex.seasdk.task.entity.OpType;
import com.garvobex.seasdk.task.entity.response.BaseResult;
import com.garvobex.seasdk.task.entity.response.OrderResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "GP" pay platform: an order on the SDK's server, Google Play Billing for the product, then
 * the purchase reported to the server, which records the order as paid.
 */
public class BtGooglePayManager {
    private static BtGooglePayManager instance;

    private BtGooglePayManager() {
        SdkEventManager.register(this);
    }

    public static synchronized BtGooglePayManager getInstance() {
        if (instance == null) {
            instance = new BtGooglePayManager();
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkPayEvent(final SdkPayEvent event) {
        // The platform name is BtPlayGamesManager's "GP", so payment and login answer to the same
        // platform.
        if (!BtPlayGamesManager.PLATFORM.equals(event.getPlatform())) {
            return;
        }
        final PaymentInfo payment = event.getPaymentInfo();
        RoleInfo role = event.getRoleInfo();
        Map<String, Object> body = new HashMap<>();
        // Without role info, the user, role and server entries are put as null.
        body.put("userId", role == null ? null : role.getUserId());
        body.put("roleId", role == null ? null : role.getRoleId());
        body.put("serverId", role == null ? null : role.getServerId());
        body.put("productCode", payment.getSku());
        body.put("productName", payment.getSkuName());
        body.put("amount", payment.getAmount());
        body.put("currency", payment.getCurrencyCode());
        body.put("callBackInfo", payment.getCallBackInfo());
        body.put("gameOrderId", payment.getGameOrderId());
        body.put("sign", payment.getSign());
        // The order comes first, and its order id is carried through buy into notifyPaid, which
        // links the purchase to it.
        SdkTaskManager.getInstance().request(RequestUrl.ORDERINFO, body, OrderResult.class, OpType.OP_ORDER, new SdkTaskManager.ResultCallBack<OrderResult>() {
            @Override
            public void onResult(final OrderResult order) {
                if (!order.isSuccess()) {
                    BtsdkLog.d("order refused: " + order.getRes().getMsg());
                    answer(StatusCode.PAY_FAIL, payment);
                    return;
                }
                // The thread of the request callback is not fixed here, so the billing flow is
                // moved onto the main thread.
                ThreadProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        buy(event.getActivity(), payment, order.getOrderId());
                    }
                });
            }
        });
    }

    private void buy(Activity activity, final PaymentInfo payment, final String orderId) {
        // Each purchase gets a new billing client, whose listener receives that purchase's result.
        BillingClient billingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                // Only the first purchase in the list is reported. An OK response with a null or
                // empty list counts as a failure.
                if (responseCode == BillingClient.BillingResponse.OK && purchases != null && !purchases.isEmpty()) {
                    notifyPaid(payment, orderId, purchases.get(0));
                } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
                    answer(StatusCode.PAY_CANCEL, payment);
                } else {
                    answer(StatusCode.PAY_FAIL, payment);
                }
            }
        }).build();
        // The flow params carry only the SKU.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(payment.getSku()).build());
    }

    private void notifyPaid(final PaymentInfo payment, String orderId, Purchase purchase) {
        Map<String, Object> body = new HashMap<>();
        body.put("orderId", orderId);
        body.put("productCode", purchase.getSku());
        body.put("purchaseToken", purchase.getPurchaseToken());
        SdkTaskManager.getInstance().request(RequestUrl.PAYNOTIFY, body, BaseResult.class, OpType.OP_PAY_NOTIFY, new SdkTaskManager.ResultCallBack<BaseResult>() {
            @Override
            public void onResult(BaseResult result) {
                // The server's answer alone decides whether the game hears PAY_SUCCESS or
                // PAY_FAIL.
                answer(result.isSuccess() ? StatusCode.PAY_SUCCESS : StatusCode.PAY_FAIL, payment);
            }
        });
    }

    private void answer(StatusCode statusCode, PaymentInfo payment) {
        // Always tagged "GP" and carrying the game's PaymentInfo, so the game can match the result
        // to its request.
        SdkEventManager.postEvent(new SdkPayResultEvent(BtPlayGamesManager.PLATFORM, statusCode, payment));
    }
}
