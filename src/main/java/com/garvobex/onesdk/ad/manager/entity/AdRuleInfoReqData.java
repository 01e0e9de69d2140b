/*
 * GetDataImpl fills this with string fields and serializes it to JSON as the request body.
 */
package com.garvobex.onesdk.ad.manager.entity;

public class AdRuleInfoReqData {
    public String gameId;
    public String userId;
    public String terminal;
    public String adType;
}
