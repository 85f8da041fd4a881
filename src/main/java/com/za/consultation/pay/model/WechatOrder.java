/*
 * Gson maps the payment request fields of the reply onto public fields whose names match the
 * setters of WechatPayHelper.Builder.
 */
package com.za.consultation.pay.model;

import com.google.gson.annotations.SerializedName;

public class WechatOrder extends PayResponse {

    @SerializedName("appid")
    public String appId;
    @SerializedName("partnerid")
    public String partnerId;
    /**
     * package is a Java keyword, hence the field name packageStr; it is a separate key from
     * packageValue.
     */
    @SerializedName("package")
    public String packageStr;
    @SerializedName("packageValue")
    public String packageValue;

    @SerializedName("timestamp")
    public String timeStamp;
    @SerializedName("noncestr")
    public String nonceStr;

    @SerializedName("prepayid")
    public String prepayId;
    @SerializedName("sign")
    public String paySign;
}
