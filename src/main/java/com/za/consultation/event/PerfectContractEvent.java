/*
 * BaseModel subclass adding no fields or methods of its own.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class PerfectContractEvent extends BaseModel {
}
