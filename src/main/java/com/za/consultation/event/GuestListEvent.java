/*
 * Event carrying a list of Long values; the list reference is stored and returned as given, not
 * copied.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;
import java.util.List;

public final class GuestListEvent extends BaseModel {
  private List<Long> guests;

  public GuestListEvent(List<Long> guests) {
    this.guests = guests;
  }

  public final List<Long> getGuests() {
    return guests;
  }
}
