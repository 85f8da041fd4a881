/*
 * Common base of the payment order replies; it declares no identity fields by returning an empty
 * array.
 */
package com.za.consultation.pay.model;

import com.talreren.network.model.BaseModel;

public class PayResponse extends BaseModel {
    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
