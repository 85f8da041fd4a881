/*
 * Wraps one QualityCourseEntity, stored as given with no null check and returned unchanged by
 * getData.
 */
package com.za.consultation.event;

import com.za.consultation.fm.entity.QualityCourseEntity;

public final class FmDataWrapper {
    private QualityCourseEntity data;

    public FmDataWrapper(QualityCourseEntity data) {
        this.data = data;
    }

    public final QualityCourseEntity getData() {
        return data;
    }
}
