/*
 * Response entity without fields; uniqueKey supplies an empty array, so no key fields.
 */
package com.za.consultation.live.entity;

import com.talreren.network.entity.BaseEntity;

/**
 * Description: VoiceLiveMoreEntity
 */
public class VoiceLiveMoreEntity extends BaseEntity {
    @Override
    public String[] uniqueKey() {
        return new String[0];
    }
}
