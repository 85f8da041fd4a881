/*
 * Event exposing one public mutable GiftEffectMessage field, null until assigned.
 */
package com.za.consultation.event;

import com.za.consultation.live.entity.GiftEffectMessage;
import com.talreren.base.model.BaseModel;

public class LiveEntityEvent extends BaseModel {
  public GiftEffectMessage entity;
}
