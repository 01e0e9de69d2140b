/*
 * Response type handed to the rule request; adPlatformId is -1 until a value is set.
 */
package com.garvobex.onesdk.ad.manager.entity;

public class AdRuleInfoRespData {

    public int adPlatformId = -1;

    @Override
    public String toString() {
        return "AdRuleInfoRespData: adPlatformId = " + adPlatformId;
    }
}
