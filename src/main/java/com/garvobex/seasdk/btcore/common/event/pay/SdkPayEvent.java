/*
 * Bundles a payment request: the platform, the activity to run it from, the paying role and the
 * payment details. It is filled through the nested Builder, whose setters write straight into one
 * event; build returns it without checks, so unset fields read as null.
 */
package com.garvobex.seasdk.btcore.common.event.pay;

import android.app.Activity;

import com.garvobex.seasdk.btcore.common.entity.PaymentInfo;
import com.garvobex.seasdk.btcore.common.entity.RoleInfo;

/**
 * Asks the pay module of a platform to take a payment for a role.
 */
public class SdkPayEvent {
    private String platform;
    private Activity activity;
    private RoleInfo roleInfo;
    private PaymentInfo paymentInfo;

    public String getPlatform() {
        return platform;
    }

    public Activity getActivity() {
        return activity;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public static class Builder {
        /**
         * The event is created together with the Builder, so a Builder should build one request
         * only; reusing it changes the event already handed out.
         */
        private final SdkPayEvent event = new SdkPayEvent();

        public Builder platform(String platform) {
            event.platform = platform;
            return this;
        }

        public Builder activity(Activity activity) {
            event.activity = activity;
            return this;
        }

        public Builder roleInfo(RoleInfo roleInfo) {
            event.roleInfo = roleInfo;
            return this;
        }

        public Builder paymentInfo(PaymentInfo paymentInfo) {
            event.paymentInfo = paymentInfo;
            return this;
        }

        public SdkPayEvent build() {
            return event;
        }
    }
}
