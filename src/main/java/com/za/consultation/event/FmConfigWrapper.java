/*
 * Wraps one LessonEntity, stored as given with no null check and returned by getConfig.
 */
package com.za.consultation.event;

import com.za.consultation.fm.entity.LessonEntity;

public final class FmConfigWrapper {
    private LessonEntity config;

    public FmConfigWrapper(LessonEntity config) {
        this.config = config;
    }

    public final LessonEntity getConfig() {
        return config;
    }
}
