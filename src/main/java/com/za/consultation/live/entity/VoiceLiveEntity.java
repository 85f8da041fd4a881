/*
 * Response entity with no fields of its own; uniqueKey returns an empty array.
 */
package com.za.consultation.live.entity;

import com.talreren.network.entity.BaseEntity;

public class VoiceLiveEntity extends BaseEntity {


    @Override
    public String[] uniqueKey() {
        return new String[0];
    }
}
