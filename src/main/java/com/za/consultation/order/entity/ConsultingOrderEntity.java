/*
 * Holds one consulting order as an immutable value: the order's id, number, status code and text,
 * type and time, the consulting service it covers, the user who accepted it, and the price,
 * frequency and thumbnail as text. All fields are set once in the constructor, which rejects null
 * for every string. equals, hashCode and toString all walk the same seventeen fields in
 * declaration order. ConsultingOrderGroup collects these objects into a per-status list.
 */
package com.za.consultation.order.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class ConsultingOrderEntity extends BaseModel {
    /**
     * Numeric order id, kept as a long here, while OrderItem keeps its orderID as a String.
     */
    private final long orderID;
    private final String orderNO;
    /**
     * Status as an int code; orderStatusDesc carries the matching display text, and the class does
     * not check that the two agree.
     */
    private final int orderStatus;
    private final String orderStatusDesc;
    private final int orderType;
    /**
     * Order time kept as text, unlike OrderItem, which stores its orderTime as a long.
     */
    private final String orderTime;
    private final long consultingServiceID;
    private final String consultingServiceName;
    private final int consultingServiceType;
    private final String consultingServiceTypeName;
    private final long acceptedUserID;
    private final String acceptedUserNickName;
    private final String acceptedUserAbstracts;
    private final String acceptedUserAvatarURL;
    /**
     * Price is stored as a string, so callers must parse it before any arithmetic; the class never
     * checks its format.
     */
    private final String currentPrice;
    private final String frequency;
    private final String consultingServiceThumbnailURL;

    public final long getOrderID() {
        return this.orderID;
    }

    public final String getOrderNO() {
        return this.orderNO;
    }

    public final int getOrderStatus() {
        return this.orderStatus;
    }

    public final String getOrderStatusDesc() {
        return this.orderStatusDesc;
    }

    public final String getOrderTime() {
        return this.orderTime;
    }

    public final String getConsultingServiceName() {
        return this.consultingServiceName;
    }

    public final int getConsultingServiceType() {
        return this.consultingServiceType;
    }

    public final String getAcceptedUserNickName() {
        return this.acceptedUserNickName;
    }

    public final String getAcceptedUserAvatarURL() {
        return this.acceptedUserAvatarURL;
    }

    public final String getCurrentPrice() {
        return this.currentPrice;
    }

    public final String getFrequency() {
        return this.frequency;
    }

    public final String getConsultingServiceThumbnailURL() {
        return this.consultingServiceThumbnailURL;
    }

    /**
     * Every String argument is checked before any field is assigned, so a null throws and no
     * half-filled object exists; empty strings pass. The long and int arguments are primitives and
     * cannot be null.
     */
    public ConsultingOrderEntity(long orderID, String orderNO, int orderStatus, String orderStatusDesc, int orderType, String orderTime, long consultingServiceID, String consultingServiceName, int consultingServiceType, String consultingServiceTypeName, long acceptedUserID, String acceptedUserNickName, String acceptedUserAbstracts, String acceptedUserAvatarURL, String currentPrice, String frequency, String consultingServiceThumbnailURL) {
        Intrinsics.checkParameterIsNotNull(orderNO, "orderNO");
        Intrinsics.checkParameterIsNotNull(orderStatusDesc, "orderStatusDesc");
        Intrinsics.checkParameterIsNotNull(orderTime, "orderTime");
        Intrinsics.checkParameterIsNotNull(consultingServiceName, "consultingServiceName");
        Intrinsics.checkParameterIsNotNull(consultingServiceTypeName, "consultingServiceTypeName");
        Intrinsics.checkParameterIsNotNull(acceptedUserNickName, "acceptedUserNickName");
        Intrinsics.checkParameterIsNotNull(acceptedUserAbstracts, "acceptedUserAbstracts");
        Intrinsics.checkParameterIsNotNull(acceptedUserAvatarURL, "acceptedUserAvatarURL");
        Intrinsics.checkParameterIsNotNull(currentPrice, "currentPrice");
        Intrinsics.checkParameterIsNotNull(frequency, "frequency");
        Intrinsics.checkParameterIsNotNull(consultingServiceThumbnailURL, "consultingServiceThumbnailURL");
        this.orderID = orderID;
        this.orderNO = orderNO;
        this.orderStatus = orderStatus;
        this.orderStatusDesc = orderStatusDesc;
        this.orderType = orderType;
        this.orderTime = orderTime;
        this.consultingServiceID = consultingServiceID;
        this.consultingServiceName = consultingServiceName;
        this.consultingServiceType = consultingServiceType;
        this.consultingServiceTypeName = consultingServiceTypeName;
        this.acceptedUserID = acceptedUserID;
        this.acceptedUserNickName = acceptedUserNickName;
        this.acceptedUserAbstracts = acceptedUserAbstracts;
        this.acceptedUserAvatarURL = acceptedUserAvatarURL;
        this.currentPrice = currentPrice;
        this.frequency = frequency;
        this.consultingServiceThumbnailURL = consultingServiceThumbnailURL;
    }

    /**
     * Identity short-cuts to true; instanceof rejects null and other types. Otherwise all
     * seventeen fields must match, with primitives compared by == and strings by
     * Intrinsics.areEqual, which treats two nulls as equal. The && chain stops at the first field
     * that differs.
     */
    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof ConsultingOrderEntity) {
                ConsultingOrderEntity other = (ConsultingOrderEntity) object;
                // Adding a field means adding it here, in hashCode and in toString together, or
                // equal objects could hash differently.
                if (this.orderID == other.orderID && Intrinsics.areEqual(this.orderNO, other.orderNO) && this.orderStatus == other.orderStatus && Intrinsics.areEqual(this.orderStatusDesc, other.orderStatusDesc) && this.orderType == other.orderType && Intrinsics.areEqual(this.orderTime, other.orderTime) && this.consultingServiceID == other.consultingServiceID && Intrinsics.areEqual(this.consultingServiceName, other.consultingServiceName) && this.consultingServiceType == other.consultingServiceType && Intrinsics.areEqual(this.consultingServiceTypeName, other.consultingServiceTypeName) && this.acceptedUserID == other.acceptedUserID && Intrinsics.areEqual(this.acceptedUserNickName, other.acceptedUserNickName) && Intrinsics.areEqual(this.acceptedUserAbstracts, other.acceptedUserAbstracts) && Intrinsics.areEqual(this.acceptedUserAvatarURL, other.acceptedUserAvatarURL) && Intrinsics.areEqual(this.currentPrice, other.currentPrice) && Intrinsics.areEqual(this.frequency, other.frequency) && Intrinsics.areEqual(this.consultingServiceThumbnailURL, other.consultingServiceThumbnailURL)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields in the same order as equals, so two equal orders always produce the
        // same hash.
        long id = this.orderID;
        // Folds the 64-bit id into 32 bits by XOR-ing its high half onto its low half; for id
        // 4294967298 (2^32 + 2) the high half is 1, 2 XOR 1 gives 3, and the result starts at 3.
        // For ids below 2^32 the value is just the id.
        int result = (int) (id ^ id >>> 32);
        String text = this.orderNO;
        // Each step multiplies the running total by 31 and adds the next field's hash, with a null
        // string counting as 0; int overflow wraps silently, which is harmless for hashing.
        result = result * 31 + (text != null ? text.hashCode() : 0);
        result = result * 31 + this.orderStatus;
        text = this.orderStatusDesc;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        result = result * 31 + this.orderType;
        text = this.orderTime;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        id = this.consultingServiceID;
        // Same high-half/low-half fold as orderID, applied to the service id and, below, to the
        // accepted user id.
        result = result * 31 + (int) (id ^ id >>> 32);
        text = this.consultingServiceName;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        result = result * 31 + this.consultingServiceType;
        text = this.consultingServiceTypeName;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        id = this.acceptedUserID;
        result = result * 31 + (int) (id ^ id >>> 32);
        text = this.acceptedUserNickName;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.acceptedUserAbstracts;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.acceptedUserAvatarURL;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.currentPrice;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.frequency;
        result = result * 31 + (text != null ? text.hashCode() : 0);

        text = this.consultingServiceThumbnailURL;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including nickname, abstracts and URLs, so log output of this object
        // carries that user text.
        return "ConsultingOrderEntity(orderID=" + this.orderID + ", orderNO=" + this.orderNO + ", orderStatus=" + this.orderStatus + ", orderStatusDesc=" + this.orderStatusDesc + ", orderType=" + this.orderType + ", orderTime=" + this.orderTime + ", consultingServiceID=" + this.consultingServiceID + ", consultingServiceName=" + this.consultingServiceName + ", consultingServiceType=" + this.consultingServiceType + ", consultingServiceTypeName=" + this.consultingServiceTypeName + ", acceptedUserID=" + this.acceptedUserID + ", acceptedUserNickName=" + this.acceptedUserNickName + ", acceptedUserAbstracts=" + this.acceptedUserAbstracts + ", acceptedUserAvatarURL=" + this.acceptedUserAvatarURL + ", currentPrice=" + this.currentPrice + ", frequency=" + this.frequency + ", consultingServiceThumbnailURL=" + this.consultingServiceThumbnailURL + ")";
    }
}
