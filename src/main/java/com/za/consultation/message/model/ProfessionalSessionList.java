/*
 * Holds the result of getProfessionalSessionList: a hasNext flag, a VIP slogan and value, and the
 * list of ProfessionalSessionItem entries.
 */
package com.za.consultation.message.model;

import com.talreren.network.model.BaseModel;

import java.util.List;

public class ProfessionalSessionList extends BaseModel {

  public boolean hasNext;
  public String vipSlogan;
  public int vipValue;
  public List<ProfessionalSessionItem> list;

  /**
   * Returns no identity fields, unlike SessionItem, which uses the peer's user id.
   */
  @Override
  public String[] getIdentityFields() {
    return new String[0];
  }
}
