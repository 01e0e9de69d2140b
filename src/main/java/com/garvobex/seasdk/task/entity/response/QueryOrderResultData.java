/*
 * The order query's answer: a list of string maps, one per order. It is null on failure or when
 * the answer holds no data.
 */
package com.garvobex.seasdk.task.entity.response;

import java.util.List;
import java.util.Map;

/**
 * The user's paid orders, each with its productCode.
 */
public class QueryOrderResultData extends BaseResult {
    private List<Map<String, String>> data;

    public List<Map<String, String>> getData() {
        return data;
    }
}
