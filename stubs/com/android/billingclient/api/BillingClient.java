/*
 * Stand-in for Google Play Billing (billing service, not rebuilt). It answers unpaid: the
 * purchase flow ends USER_CANCELED, with no purchase. Only a test's own call to
 * setPaidForTest(true) makes it end OK with a purchase of the product.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.UUID;

import standin.StandIns;

public class BillingClient {
    private static boolean paidForTest;
    private final PurchasesUpdatedListener listener;

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponse() {
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, while the real builder needs it to reach the Play Store
        // billing service.
        return new Builder();
    }

    /**
     * Needs no startConnection first, unlike the real client, which must be connected before a
     * flow can launch.
     */
    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        final boolean paid = paidForTest;
        StandIns.later(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(new Purchase(params.getSku(), UUID.randomUUID().toString())));
                } else {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                }
            }
        });
        return BillingResponse.OK;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
