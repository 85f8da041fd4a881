/*
 * Represents one consulting time slot with its id, start and end strings, a reservation flag and a
 * mutable isSelected flag; isSelected is the only field with a setter. Lists of these slots hang
 * off ConsultingTimeEntity.
 */
package com.za.consultation.advisory.order;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class TimeEntity extends BaseModel {
    private long consultingTimeID;
    private String startTime;
    private String endTime;
    /**
     * reservation has no getter; it is read only by equals, hashCode and toString.
     */
    private boolean reservation;
    /**
     * Because isSelected feeds equals and hashCode, toggling it changes both. A slot stored in a
     * HashSet, or used as a HashMap key, may not be found again after setSelected is called.
     */
    private boolean isSelected;

    public final long getConsultingTimeID() {
        return consultingTimeID;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final String getStartTime() {
        return startTime;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final boolean isSelected() {
        return isSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimeEntity)) return false;
        TimeEntity that = (TimeEntity) o;
        return consultingTimeID == that.consultingTimeID &&
                Intrinsics.areEqual(startTime, that.startTime) &&
                Intrinsics.areEqual(endTime, that.endTime) &&
                reservation == that.reservation &&
                isSelected == that.isSelected;
    }

    @Override
    public int hashCode() {
        int result = (int) (consultingTimeID ^ (consultingTimeID >>> 32));
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + ((reservation) ? 1 : 0);
        result = 31 * result + ((isSelected) ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TimeEntity(consultingTimeID=" + consultingTimeID + ", startTime=" + startTime + ", endTime=" + endTime + ", reservation=" + reservation + ", isSelected=" + isSelected + ")";
    }

}
