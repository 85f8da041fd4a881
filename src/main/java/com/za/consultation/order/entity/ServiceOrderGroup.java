/*
 * Groups order items under one order number and status. The item list can be replaced through its
 * setter, but never with null. Equality and hashing cover status code, status name, order number
 * and the item list, and toString prints them in that same order.
 */
package com.za.consultation.order.entity;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceOrderGroup extends BaseModel {
    private ArrayList<OrderItem> orderItems;
    private long orderNum;
    private int orderStatus;
    private String orderStatusName;

    public final String getOrderStatusName() {
        return this.orderStatusName;
    }

    public final long getOrderNum() {
        return this.orderNum;
    }

    public final void setOrderItems(ArrayList<OrderItem> arrayList) {
        // Throws if the new list is null. The field itself can still be null until it is first
        // set.
        Intrinsics.checkParameterIsNotNull(arrayList, "<set-?>");
        this.orderItems = arrayList;
    }

    public final ArrayList<OrderItem> getOrderItems() {
        return this.orderItems;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ServiceOrderGroup) {
            ServiceOrderGroup serviceOrderGroup = (ServiceOrderGroup) obj;
            // ArrayList equality compares elements in order, so the same items in a different
            // order make two groups unequal.
            return this.orderStatus == serviceOrderGroup.orderStatus
                    && Intrinsics.areEqual(this.orderStatusName, serviceOrderGroup.orderStatusName)
                    && this.orderNum == serviceOrderGroup.orderNum
                    && Intrinsics.areEqual(this.orderItems, serviceOrderGroup.orderItems);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = this.orderStatus * 31;
        String str = this.orderStatusName;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        long j = this.orderNum;
        // The long order number is folded into an int by XOR of its high and low halves. For
        // example, status 2, null name, number 1 and null items give 2*31=62, then 62*31=1922,
        // then (1922+1)*31=59613.
        int i = (hashCode2 + ((int) (j ^ (j >>> 32)))) * 31;
        ArrayList<OrderItem> arrayList = this.orderItems;
        return i + (arrayList != null ? arrayList.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ServiceOrderGroup(orderStatus=" + this.orderStatus + ", orderStatusName=" + this.orderStatusName
                + ", orderNum=" + this.orderNum + ", orderItems=" + this.orderItems + ")";
    }
}
