/*
 * Holds the path GetDataImpl appends to its host for rule requests.
 */
package com.garvobex.onesdk.ad.manager.constant;

public class RequestUrl {
    public static final String GET_AD_RULE_INFO = "/ruleService/getRuleInfo"; // 获取页面广告位策略
}
