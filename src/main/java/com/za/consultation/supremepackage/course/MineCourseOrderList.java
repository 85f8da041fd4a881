/*
 * Wraps a page of MineCourseOrder items with a hasNext flag, giving equals, hashCode and toString
 * over just those two fields.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;

public final class MineCourseOrderList extends BaseModel {

    private ArrayList<MineCourseOrder> list;
    private boolean hasNext;

    public ArrayList<MineCourseOrder> getList() {
        return list;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MineCourseOrderList) {
                MineCourseOrderList other = (MineCourseOrderList) o;
                // Two null lists compare equal through Intrinsics.areEqual; a null list and an
                // empty list do not.
                if (Intrinsics.areEqual(this.list, other.list) && this.hasNext == other.hasNext) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        ArrayList<MineCourseOrder> orders = this.list;
        // Example: a null list with hasNext true hashes to 0*31+1 = 1.
        int result = (orders != null ? orders.hashCode() : 0) * 31;
        int hasNextValue = this.hasNext ? 1 : 0;
        return result + hasNextValue;
    }

    public String toString() {
        return "MineCourseOrderListEntity(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }

}
