/*
 * Holds the hasForbid flag returned by SessionService.getForbidState.
 */
package com.za.consultation.message.model;

import java.io.Serializable;

public class ForbidStateVo implements Serializable {

  public boolean hasForbid;
}
