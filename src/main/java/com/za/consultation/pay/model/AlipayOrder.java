/*
 * Gson fills these two public fields from the orderId and orderInfo keys of the reply.
 */
package com.za.consultation.pay.model;

import com.google.gson.annotations.SerializedName;

public class AlipayOrder extends PayResponse {

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("orderInfo")
    public String orderInfo;
}
