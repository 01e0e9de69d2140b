/*
 * All ten fields are plain strings, stored as given with no parsing or checks. They are written
 * only through Fill, which both this class's Builder and PaymentInfo's use.
 */
package com.garvobex.seasdk.btcore.common.entity;

/**
 * A payment as the game asks for it. PaymentInfo, the form the SDK hands to the pay platform,
 * shares its fields and builder.
 */
public class SdkPaymentInfo {
    private String goodsId;
    private String sku;
    private String skuName;
    private String extraInfo;
    /**
     * The amount is kept as text; nothing here checks that it is a number.
     */
    private String amount;
    private String currencyCode;
    private String callBackInfo;
    private String notifyUrl;
    private String gameOrderId;
    private String sign;

    public String getGoodsId() {
        return goodsId;
    }

    public String getSku() {
        return sku;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getSign() {
        return sign;
    }

    /**
     * The base type's builder, with B as itself and T as SdkPaymentInfo.
     */
    public static class Builder extends Fill<Builder, SdkPaymentInfo> {
        public Builder() {
            super(new SdkPaymentInfo());
        }
    }

    /**
     * The builder's setters, typed so that each subclass's builder returns itself and builds its
     * own class.
     */
    @SuppressWarnings("unchecked")
    protected static class Fill<B extends Fill<B, T>, T extends SdkPaymentInfo> {
        /**
         * info and target are the same object. info is typed T so that build returns the subclass.
         * target is typed SdkPaymentInfo because Java gives no access to private fields through a
         * reference of a type variable.
         */
        private final T info;
        private final SdkPaymentInfo target;

        protected Fill(T info) {
            this.info = info;
            this.target = info;
        }

        public B goodsId(String goodsId) {
            target.goodsId = goodsId;
            // The unchecked cast holds as long as each subclass builder passes itself as B, as
            // Builder and PaymentInfo.Builder do.
            return (B) this;
        }

        public B sku(String sku) {
            target.sku = sku;
            return (B) this;
        }

        public B skuName(String skuName) {
            target.skuName = skuName;
            return (B) this;
        }

        public B extraInfo(String extraInfo) {
            target.extraInfo = extraInfo;
            return (B) this;
        }

        public B amount(String amount) {
            target.amount = amount;
            return (B) this;
        }

        public B currencyCode(String currencyCode) {
            target.currencyCode = currencyCode;
            return (B) this;
        }

        public B callBackInfo(String callBackInfo) {
            target.callBackInfo = callBackInfo;
            return (B) this;
        }

        public B notifyUrl(String notifyUrl) {
            target.notifyUrl = notifyUrl;
            return (B) this;
        }

        public B gameOrderId(String gameOrderId) {
            target.gameOrderId = gameOrderId;
            return (B) this;
        }

        public B sign(String sign) {
            target.sign = sign;
            return (B) this;
        }

        /**
         * Every call returns the same instance, and later setter calls still change it.
         */
        public T build() {
            return info;
        }
    }
}
