/*
 * Stand-in for Facebook Audience Network (ad service, not rebuilt): an ad.
 */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();
}
