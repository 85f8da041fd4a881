/*
 * BaseModel subclass with no members; it carries no data, only its type.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class EmptyRefreshEvent extends BaseModel {
}
