/*
 * A BaseModel subtype that adds no fields, methods or constructors.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;

public final class EmptyEntity extends BaseModel {
}
