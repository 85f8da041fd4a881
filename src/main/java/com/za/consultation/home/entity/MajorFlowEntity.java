/*
 * Response entity with no fields of its own and an empty unique key.
 */
package com.za.consultation.home.entity;

import com.talreren.network.entity.BaseEntity;

public class MajorFlowEntity extends BaseEntity {
    @Override
    public String[] uniqueKey() {
        return new String[0];
    }
}
