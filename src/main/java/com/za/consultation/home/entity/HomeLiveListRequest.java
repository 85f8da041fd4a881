/*
 * Request model for the home live list, declaring no identity fields.
 */
package com.za.consultation.home.entity;

import com.talreren.network.model.BaseModel;

public final class HomeLiveListRequest extends BaseModel {

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
