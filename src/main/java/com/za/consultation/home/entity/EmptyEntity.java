/*
 * Model with no fields; it reports an empty identity-field array to the network BaseModel it
 * extends.
 */
package com.za.consultation.home.entity;

import com.talreren.network.model.BaseModel;

public final class EmptyEntity extends BaseModel {
    public EmptyEntity() {
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
