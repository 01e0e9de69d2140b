/*
 * Stand-in for Google Play Billing (billing service, not rebuilt): how a purchase flow ended.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
