/*
 * Gson maps the reply so the order id sits two levels down, at payResult.data.orderId, beside a
 * top-level msg string.
 */
package com.za.consultation.pay.model;

import com.google.gson.annotations.SerializedName;

public class UnionPayOrder extends PayResponse {

    /**
     * Gson leaves this null when the key is absent, so reading payResult.data.orderId needs a null
     * check at each level.
     */
    @SerializedName("payResult")
    public UnionPayResult payResult;

    @SerializedName("msg")
    public String msg;

    /**
     * Gives the same empty array as PayResponse.
     */
    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    public static class UnionPayResult {
        @SerializedName("data")
        public UnionPayData data;

        public static class UnionPayData {
            @SerializedName("orderId")
            public String orderId;
        }
    }
}
