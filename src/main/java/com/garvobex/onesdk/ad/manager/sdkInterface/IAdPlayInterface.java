/*
 * Contract for showing a screen ad or an incentive ad in an activity for a user.
 */
package com.garvobex.onesdk.ad.manager.sdkInterface;

import android.app.Activity;

public interface IAdPlayInterface {

    void playScreenAd(Activity activity, String userId);

    void playIncentiveAd(Activity activity, String userId);

}
