/*
 * Holds the full detail of one order as an immutable value: amounts, payment state, product data,
 * document URLs and the list of PaidItem entries. The constructor checks every reference argument
 * for null before storing anything, and equals, hashCode and toString each cover all twenty-five
 * fields in declaration order. OrderDetailEntity wraps one of these.
 */
package com.za.consultation.order.entity;

import com.talreren.base.model.BaseModel;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class OrderItem extends BaseModel {
    /**
     * The only amount stored as a number; paidAmount, totalAmount and unpaidAmount are strings,
     * and the class never checks that they add up.
     */
    private final float currentPaymentAmount;
    private final String deadline;
    private final String downloadURL;
    /**
     * Flags such as isPayUp, isSupplementContract and isCurrentPaid are ints, not booleans, and
     * the class does not limit them to any range, so callers compare against numeric codes.
     */
    private final int isPayUp;
    private final int isSupplementContract;
    private final String lastPaymentTime;
    private final String orderID;
    private final String orderNO;
    private final int orderStatus;
    private final int orderType;
    /**
     * Order time as a long, while ConsultingOrderEntity stores its order time as text.
     */
    private final long orderTime;
    private final String paidAmount;
    /**
     * Stored as the reference passed to the constructor, not a copy, so changes the caller makes
     * to that list later also show here and alter equals and hashCode.
     */
    private final List<PaidItem> paidItems;
    private final int payType;
    private final String productDescribe;
    private final String productName;
    private final String serviceDuration;
    private final String totalAmount;
    private final String unpaidAmount;
    private final String viewPdfURL;
    private final String productPhotoURL;
    private final String encryptID;
    private final String payTypeName;
    private final String serviceTime;
    private final int isCurrentPaid;

    public final float getCurrentPaymentAmount() {
        return this.currentPaymentAmount;
    }

    public final String getDeadline() {
        return this.deadline;
    }

    public final String getDownloadURL() {
        return this.downloadURL;
    }

    public final int getIsPayUp() {
        return this.isPayUp;
    }

    public final int getIsSupplementContract() {
        return this.isSupplementContract;
    }

    public final String getOrderID() {
        return this.orderID;
    }

    public final String getOrderNO() {
        return this.orderNO;
    }

    public final int getOrderStatus() {
        return this.orderStatus;
    }

    public final int getOrderType() {
        return this.orderType;
    }

    public final long getOrderTime() {
        return this.orderTime;
    }

    public final String getPaidAmount() {
        return this.paidAmount;
    }

    /**
     * Returns the stored list directly; a caller that modifies it changes this order's equality
     * and hash.
     */
    public final List<PaidItem> getPaidItems() {
        return this.paidItems;
    }

    public final String getProductDescribe() {
        return this.productDescribe;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final String getServiceDuration() {
        return this.serviceDuration;
    }

    public final String getTotalAmount() {
        return this.totalAmount;
    }

    public final String getUnpaidAmount() {
        return this.unpaidAmount;
    }


    public final String getProductPhotoURL() {
        return this.productPhotoURL;
    }

    public final String getEncryptID() {
        return this.encryptID;
    }

    public final String getPayTypeName() {
        return this.payTypeName;
    }

    public final String getServiceTime() {
        return this.serviceTime;
    }

    /**
     * Despite the "is" prefix this returns the int flag, not a boolean, so callers must compare it
     * with a number.
     */
    public final int isCurrentPaid() {
        return this.isCurrentPaid;
    }

    /**
     * All sixteen String arguments and paidItems are checked before any field is set, so a null
     * throws and no object is created; empty strings and an empty list pass. The float, the six
     * int flags and codes, and the long time are primitives and need no check.
     */
    public OrderItem(float currentPaymentAmount, String deadline, String downloadURL, int isPayUp, int isSupplementContract, String lastPaymentTime, String orderID, String orderNO, int orderStatus, int orderType, long orderTime, String paidAmount, List<PaidItem> paidItems, int payType, String productDescribe, String productName, String serviceDuration, String totalAmount, String unpaidAmount, String viewPdfURL, String productPhotoURL, String encryptID, String payTypeName, String serviceTime, int isCurrentPaid) {
        Intrinsics.checkParameterIsNotNull(deadline, "deadline");
        Intrinsics.checkParameterIsNotNull(downloadURL, "downloadURL");
        Intrinsics.checkParameterIsNotNull(lastPaymentTime, "lastPaymentTime");
        Intrinsics.checkParameterIsNotNull(orderID, "orderID");
        Intrinsics.checkParameterIsNotNull(orderNO, "orderNO");
        Intrinsics.checkParameterIsNotNull(paidAmount, "paidAmount");
        Intrinsics.checkParameterIsNotNull(paidItems, "paidItems");
        Intrinsics.checkParameterIsNotNull(productDescribe, "productDescribe");
        Intrinsics.checkParameterIsNotNull(productName, "productName");
        Intrinsics.checkParameterIsNotNull(serviceDuration, "serviceDuration");
        Intrinsics.checkParameterIsNotNull(totalAmount, "totalAmount");
        Intrinsics.checkParameterIsNotNull(unpaidAmount, "unpaidAmount");
        Intrinsics.checkParameterIsNotNull(viewPdfURL, "viewPdfURL");
        Intrinsics.checkParameterIsNotNull(productPhotoURL, "productPhotoURL");
        Intrinsics.checkParameterIsNotNull(encryptID, "encryptID");
        Intrinsics.checkParameterIsNotNull(payTypeName, "payTypeName");
        Intrinsics.checkParameterIsNotNull(serviceTime, "serviceTime");
        this.currentPaymentAmount = currentPaymentAmount;
        this.deadline = deadline;
        this.downloadURL = downloadURL;
        this.isPayUp = isPayUp;
        this.isSupplementContract = isSupplementContract;
        this.lastPaymentTime = lastPaymentTime;
        this.orderID = orderID;
        this.orderNO = orderNO;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
        this.orderTime = orderTime;
        this.paidAmount = paidAmount;
        this.paidItems = paidItems;
        this.payType = payType;
        this.productDescribe = productDescribe;
        this.productName = productName;
        this.serviceDuration = serviceDuration;
        this.totalAmount = totalAmount;
        this.unpaidAmount = unpaidAmount;
        this.viewPdfURL = viewPdfURL;
        this.productPhotoURL = productPhotoURL;
        this.encryptID = encryptID;
        this.payTypeName = payTypeName;
        this.serviceTime = serviceTime;
        this.isCurrentPaid = isCurrentPaid;
    }

    @Override
    public boolean equals(Object object) {
        // Returns true at once for the same instance, and false for null or any other type.
        if (this != object) {
            if (object instanceof OrderItem) {
                OrderItem other = (OrderItem) object;
                // currentPaymentAmount uses Float.compare rather than ==, so two NaN amounts count
                // as equal while 0.0f and -0.0f do not. The paidItems list is compared with its
                // own equals, which for standard lists means the same PaidItem elements in the
                // same order.
                if (Float.compare(this.currentPaymentAmount, other.currentPaymentAmount) == 0 && Intrinsics.areEqual(this.deadline, other.deadline) && Intrinsics.areEqual(this.downloadURL, other.downloadURL) && this.isPayUp == other.isPayUp && this.isSupplementContract == other.isSupplementContract && Intrinsics.areEqual(this.lastPaymentTime, other.lastPaymentTime) && Intrinsics.areEqual(this.orderID, other.orderID) && Intrinsics.areEqual(this.orderNO, other.orderNO) && this.orderStatus == other.orderStatus && this.orderType == other.orderType && this.orderTime == other.orderTime && Intrinsics.areEqual(this.paidAmount, other.paidAmount) && Intrinsics.areEqual(this.paidItems, other.paidItems) && this.payType == other.payType && Intrinsics.areEqual(this.productDescribe, other.productDescribe) && Intrinsics.areEqual(this.productName, other.productName) && Intrinsics.areEqual(this.serviceDuration, other.serviceDuration) && Intrinsics.areEqual(this.totalAmount, other.totalAmount) && Intrinsics.areEqual(this.unpaidAmount, other.unpaidAmount) && Intrinsics.areEqual(this.viewPdfURL, other.viewPdfURL) && Intrinsics.areEqual(this.productPhotoURL, other.productPhotoURL) && Intrinsics.areEqual(this.encryptID, other.encryptID) && Intrinsics.areEqual(this.payTypeName, other.payTypeName) && Intrinsics.areEqual(this.serviceTime, other.serviceTime) && this.isCurrentPaid == other.isCurrentPaid) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Float.floatToIntBits matches the Float.compare rule in equals: 0.0f and -0.0f give
        // different bits and every NaN gives one value, so equal items always hash alike. For 1.0f
        // the start value is 0x3F800000.
        int result = Float.floatToIntBits(this.currentPaymentAmount);
        String text = this.deadline;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.downloadURL;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        result = result * 31 + this.isPayUp;
        result = result * 31 + this.isSupplementContract;
        text = this.lastPaymentTime;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.orderID;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.orderNO;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        result = result * 31 + this.orderStatus;
        result = result * 31 + this.orderType;
        long time = this.orderTime;
        // Folds the 64-bit time into 32 bits by XOR-ing its high half onto its low half before
        // adding it.
        result = result * 31 + (int) (time ^ time >>> 32);
        text = this.paidAmount;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        List<PaidItem> items = this.paidItems;
        // Uses the list's own hash, which depends on each PaidItem's hash and their order; a null
        // list would add 0.
        result = result * 31 + (items != null ? items.hashCode() : 0);
        result = result * 31 + this.payType;
        text = this.productDescribe;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.productName;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.serviceDuration;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.totalAmount;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.unpaidAmount;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.viewPdfURL;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.productPhotoURL;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.encryptID;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.payTypeName;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        text = this.serviceTime;
        result = result * 31 + (text != null ? text.hashCode() : 0);
        // The last field in the chain; a field added to the class must also be added here, in
        // equals and in toString, in the same order.
        result = result * 31 + this.isCurrentPaid;
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including URLs, the encrypted id and the whole paidItems list, so a
        // single log call can produce long output.
        return "OrderItem(currentPaymentAmount=" + this.currentPaymentAmount + ", deadline=" + this.deadline + ", downloadURL=" + this.downloadURL + ", isPayUp=" + this.isPayUp + ", isSupplementContract=" + this.isSupplementContract + ", lastPaymentTime=" + this.lastPaymentTime + ", orderID=" + this.orderID + ", orderNO=" + this.orderNO + ", orderStatus=" + this.orderStatus + ", orderType=" + this.orderType + ", orderTime=" + this.orderTime + ", paidAmount=" + this.paidAmount + ", paidItems=" + this.paidItems + ", payType=" + this.payType + ", productDescribe=" + this.productDescribe + ", productName=" + this.productName + ", serviceDuration=" + this.serviceDuration + ", totalAmount=" + this.totalAmount + ", unpaidAmount=" + this.unpaidAmount + ", viewPdfURL=" + this.viewPdfURL + ", productPhotoURL=" + this.productPhotoURL + ", encryptID=" + this.encryptID + ", payTypeName=" + this.payTypeName + ", serviceTime=" + this.serviceTime + ", isCurrentPaid=" + this.isCurrentPaid + ")";
    }
}
