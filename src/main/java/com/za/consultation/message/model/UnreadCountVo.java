/*
 * Holds countUnread, which SessionService.getTotalMessageUnreadCount returns.
 */
package com.za.consultation.message.model;

import java.io.Serializable;

public class UnreadCountVo implements Serializable {

  public int countUnread;

}
