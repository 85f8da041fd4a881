/*
 * Message model with no fields of its own beyond what BaseModel provides.
 */
package com.za.consultation.live.widget;

import com.talreren.base.model.BaseModel;

public final class PlaceholderMessage extends BaseModel {

    public PlaceholderMessage() {
        super();
    }
}
