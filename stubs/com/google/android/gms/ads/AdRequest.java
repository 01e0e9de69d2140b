/*
 * Stand-in for Google Mobile Ads (ad service, not rebuilt): an ad request and its error codes.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

import standin.StandIns;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    /**
     * Why a load of the unit would fail now (no unit id, offline), or -1 when it loads.
     */
    public static int loadError(Context context, String adUnitId) {
        return TextUtils.isEmpty(adUnitId) ? ERROR_CODE_INVALID_REQUEST : StandIns.online(context) ? -1 : ERROR_CODE_NETWORK_ERROR;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
