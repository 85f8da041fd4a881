/*
 * Groups consulting orders that share one status, holding the status code, its display name, a
 * count and the list of ConsultingOrderEntity items. The class declares no constructor, and only
 * the item list has a setter, so the status fields keep whatever values they are given when the
 * object is built outside this class. ConsultingOrderListEntity holds a list of these groups.
 */
package com.za.consultation.order.entity;

import com.talreren.base.model.BaseModel;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class ConsultingOrderGroup extends BaseModel {
    private int orderStatus;
    private String orderStatusName;
    /**
     * orderNum is stored on its own and is not derived from orderItems, so it can differ from the
     * list's size.
     */
    private long orderNum;

    public final String getOrderStatusName() {
        return this.orderStatusName;
    }

    public final long getOrderNum() {
        return this.orderNum;
    }

    private ArrayList<ConsultingOrderEntity> orderItems;

    /**
     * Rejects null, but nothing in the class assigns orderItems before this is called, so
     * getOrderItems can still return null until the setter has run.
     */
    public final void setOrderItems(ArrayList<ConsultingOrderEntity> orderItems) {
        Intrinsics.checkParameterIsNotNull(orderItems, "<set-?>");
        this.orderItems = orderItems;
    }

    public final ArrayList<ConsultingOrderEntity> getOrderItems() {
        return this.orderItems;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof ConsultingOrderGroup) {
                ConsultingOrderGroup other = (ConsultingOrderGroup) object;
                // The item list is part of equality, so two groups are equal only when their lists
                // hold equal orders in the same positions.
                if (this.orderStatus == other.orderStatus && Intrinsics.areEqual(this.orderStatusName, other.orderStatusName) && this.orderNum == other.orderNum && Intrinsics.areEqual(this.orderItems, other.orderItems)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Includes the item list's hash, so adding or removing orders changes the group's hash; a
        // group kept in a HashSet or as a HashMap key would then no longer be found.
        int result = this.orderStatus;
        String statusName = this.orderStatusName;
        result = result * 31 + (statusName != null ? statusName.hashCode() : 0);
        long num = this.orderNum;
        // Folds the long count into an int by XOR-ing its high 32 bits onto its low 32 bits;
        // counts below 2^32 add unchanged.
        result = result * 31 + (int) (num ^ num >>> 32);
        ArrayList<ConsultingOrderEntity> items = this.orderItems;
        result = result * 31 + (items != null ? items.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ConsultingOrderGroup(orderStatus=" + this.orderStatus + ", orderStatusName=" + this.orderStatusName + ", orderNum=" + this.orderNum + ", orderItems=" + this.orderItems + ")";
    }
}
