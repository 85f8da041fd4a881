/*
 * Describes one date's consulting availability: the date string, an over-reservation flag with its
 * display name, and the list of TimeEntity slots for that date. ConsultingTimesVo holds a list of
 * these, so a schedule is a list of dates, each with its own list of slots.
 */
package com.za.consultation.advisory.order;

import com.talreren.base.model.BaseModel;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ConsultingTimeEntity extends BaseModel {
    private String specificDate;
    private boolean overReservation;
    private String overReservationName;
    /**
     * The slot list is returned as the same reference, not a copy, and may be null.
     */
    private List<TimeEntity> consultingTimes;

    public final String getSpecificDate() {
        return specificDate;
    }

    public final boolean isOverReservation() {
        return overReservation;
    }

    public final String getOverReservationName() {
        return overReservationName;
    }

    public final List<TimeEntity> getConsultingTimes() {
        return consultingTimes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConsultingTimeEntity)) return false;
        ConsultingTimeEntity that = (ConsultingTimeEntity) o;
        // List equality checks the slot lists element by element through TimeEntity.equals, which
        // includes each slot's isSelected flag. Selecting a slot therefore makes the date unequal
        // to an otherwise identical one.
        return Intrinsics.areEqual(specificDate, that.specificDate) &&
                overReservation == that.overReservation &&
                Intrinsics.areEqual(overReservationName, that.overReservationName) &&
                Intrinsics.areEqual(consultingTimes, that.consultingTimes);
    }

    @Override
    public int hashCode() {
        int result = specificDate != null ? specificDate.hashCode() : 0;
        result = 31 * result + ((overReservation) ? 1 : 0);
        result = 31 * result + (overReservationName != null ? overReservationName.hashCode() : 0);
        result = 31 * result + (consultingTimes != null ? consultingTimes.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ConsultingTimeEntity(specificDate=" + specificDate + ", overReservation=" + overReservation + ", overReservationName=" + overReservationName + ", consultingTimes=" + consultingTimes + ")";
    }

}
