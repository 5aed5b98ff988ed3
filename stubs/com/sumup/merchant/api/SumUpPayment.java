// Stand-in for com.sumup.merchant.api.SumUpPayment (SumUp merchant API, served only by SumUp's
// own Maven repository): the payment request handed to the SumUp app.
package com.sumup.merchant.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class SumUpPayment {

    public enum Currency {
        BGN, BRL, CHF, CLP, CZK, DKK, EUR, GBP, HUF, NOK, PLN, RON, SEK, USD;

        public String getIsoCode() {
            return name();
        }
    }

    private final String affiliateKey;
    private final double productAmount;
    private final Currency currency;
    private final String foreignTransactionId;
    private final Map<String, String> additionalInfo;

    private SumUpPayment(Builder builder) {
        affiliateKey = builder.affiliateKey;
        productAmount = builder.productAmount;
        currency = builder.currency;
        foreignTransactionId = builder.foreignTransactionId;
        additionalInfo = new LinkedHashMap<String, String>(builder.additionalInfo);
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAffiliateKey() {
        return affiliateKey;
    }

    public double getProductAmount() {
        return productAmount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getForeignTransactionId() {
        return foreignTransactionId;
    }

    public Map<String, String> getAdditionalInfo() {
        return additionalInfo;
    }

    public static class Builder {
        private String affiliateKey;
        private double productAmount;
        private Currency currency;
        private String foreignTransactionId;
        private final Map<String, String> additionalInfo = new LinkedHashMap<String, String>();

        public Builder affiliateKey(String affiliateKey) {
            this.affiliateKey = affiliateKey;
            return this;
        }

        public Builder productAmount(double productAmount) {
            this.productAmount = productAmount;
            return this;
        }

        public Builder currency(Currency currency) {
            this.currency = currency;
            return this;
        }

        public Builder foreignTransactionId(String foreignTransactionId) {
            this.foreignTransactionId = foreignTransactionId;
            return this;
        }

        public Builder addAdditionalInfo(String key, String value) {
            additionalInfo.put(key, value);
            return this;
        }

        /** Throws IllegalArgumentException without affiliate key, currency or a positive amount. */
        public SumUpPayment build() {
            if (affiliateKey == null || currency == null || productAmount <= 0) {
                throw new IllegalArgumentException("affiliate key, currency and a positive amount are required");
            }
            return new SumUpPayment(this);
        }
    }
}
