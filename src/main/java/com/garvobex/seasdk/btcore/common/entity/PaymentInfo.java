/*
 * Adds no fields: its Builder reuses Fill, so every setter returns PaymentInfo.Builder and build
 * returns a PaymentInfo.
 */
package com.garvobex.seasdk.btcore.common.entity;

/**
 * The payment that the SDK hands to the pay platform with a SdkPayEvent.
 */
public class PaymentInfo extends SdkPaymentInfo {

    public static class Builder extends Fill<Builder, PaymentInfo> {
        public Builder() {
            super(new PaymentInfo());
        }
    }
}
