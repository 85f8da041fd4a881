/*
 * A network entity with no fields of its own that names no identity fields.
 */
package com.za.consultation.details.teacher;

import com.talreren.network.entity.BaseEntity;

public final class EmptyEntity extends BaseEntity {
    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
