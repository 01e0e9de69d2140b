/*
 * Carries an order query as an SdkEvent. Its payload is typed only as Object, so a reader must
 * check the event type and cast.
 */
package com.garvobex.seasdk.btcore.common.event.pay;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.event.SdkEvent;

/**
 * QUERY_ORDER_REQ carries the user id; QUERY_ORDER_RES the QueryOrderResultData, or null when the
 * query failed.
 */
public class QueryOrderEvent extends SdkEvent {
    private Object data;

    public QueryOrderEvent(EventType eventType) {
        super(eventType);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
