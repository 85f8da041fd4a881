/*
 * BaseModel subclass with no members; only its type carries the signal.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class FmRefreshEvent extends BaseModel {
}
