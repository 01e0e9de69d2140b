/*
 * Maps the integer ad type codes to enum constants with display names: 0 is incentive, 1 is
 * interstitial screen, and -1 is none.
 */
package com.belravel.seasdk;

/*广告类型*/
public enum AdsType {
    ADS_NONE(-1 /*无效*/
            , "NONE")
    , ADS_INCENTIVE(0 /*激励*/
            , "INCENTIVE")
    , ADS_SCREEN(1 /*插屏*/
            , "SCREEN");

    public int adsType;
    public String adsTypeName;

    AdsType(int adsType, String adsTypeName) {
        this.adsType = adsType;
        this.adsTypeName = adsTypeName;
    }

    /**
     * Any unmatched code falls back to ADS_NONE. For example, 5 or -1 both return ADS_NONE.
     */
    public static AdsType getAdsTypeByType(int pType) {
        if (pType == ADS_INCENTIVE.adsType) {
            return ADS_INCENTIVE;
        } else if (pType == ADS_SCREEN.adsType) {
            return ADS_SCREEN;
        }
        return ADS_NONE;
    }

    /**
     * Example: getAdsTypeName(1) returns "SCREEN" and getAdsTypeName(7) returns "NONE".
     */
    public static String getAdsTypeName(int pType) {
        return getAdsTypeByType(pType).adsTypeName;
    }

    @Override
    public String toString() {
        return " adsType:" + adsType + " adsTypeName:" + adsTypeName;
    }
}
