/*
 * Reports a finished payment as an SdkEvent whose type the constructor always sets to PAY_RES,
 * together with the platform, the status and the payment details.
 */
package com.garvobex.seasdk.btcore.common.event.pay;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.entity.PaymentInfo;
import com.garvobex.seasdk.btcore.common.event.SdkEvent;

/**
 * PAY_RES: how the payment on a platform ended.
 */
public class SdkPayResultEvent extends SdkEvent {
    private final String platform;
    private final StatusCode statusCode;
    private final PaymentInfo paymentInfo;

    /**
     * All fields are final, so the result cannot change once it is posted; the constructor does
     * not check for null.
     */
    public SdkPayResultEvent(String platform, StatusCode statusCode, PaymentInfo paymentInfo) {
        super(EventType.PAY_RES);
        this.platform = platform;
        this.statusCode = statusCode;
        this.paymentInfo = paymentInfo;
    }

    public String getPlatform() {
        return platform;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }
}
