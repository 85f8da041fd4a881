/*
 * Response entity with no fields of its own; its unique key is empty.
 */
package com.za.consultation.home.entity;

import com.talreren.network.entity.BaseEntity;

public class HomeFooterEntity extends BaseEntity {

    @Override
    public String[] uniqueKey() {
        return new String[0];
    }
}
