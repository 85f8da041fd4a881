/*
 * BaseModel subclass with no members; its type alone is the signal.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class PlayStateChangeEvent extends BaseModel {
}
