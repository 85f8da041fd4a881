/*
 * BaseModel subclass with no members; only its type carries meaning.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class SessionListRefreshEvent extends BaseModel {
}
