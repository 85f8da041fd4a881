/*
 * Empty BaseModel subclass that serves as FmEntity's parent type.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;

public class FmBaseEntity extends BaseModel {
    public FmBaseEntity() {
    }
}
