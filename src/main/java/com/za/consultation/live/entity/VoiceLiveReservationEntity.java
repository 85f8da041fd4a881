/*
 * Response entity with no fields; uniqueKey returns an empty array, so it has no key fields.
 */
package com.za.consultation.live.entity;

import com.talreren.network.entity.BaseEntity;

/**
 * Description: VoiceLiveReservationEntity
 */
public class VoiceLiveReservationEntity extends BaseEntity {
    @Override
    public String[] uniqueKey() {
        return new String[0];
    }
}
