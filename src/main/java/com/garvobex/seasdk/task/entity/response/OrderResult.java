/*
 * A server answer carrying the id of the order it created; orderId is null when the answer had
 * none.
 */
package com.garvobex.seasdk.task.entity.response;

/**
 * The server's answer to a new order: its order id.
 */
public class OrderResult extends BaseResult {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
