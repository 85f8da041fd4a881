/*
 * Models one row of the chat session list: the linked user in objectVo plus the last message's
 * time, content, types and unread count. Most accessors read through objectVo and fall back to
 * null, 0 or false when it is absent. content holds MessageContent JSON, which getShowContent
 * unwraps. The numbered system-user checks compare getUserId with fixed ids, and isOrdinaryUser is
 * true only when none of them match.
 */
package com.za.consultation.message.model;

import com.za.consultation.user.model.UserBindingInfo;
import com.talreren.base.util.TimeUtils;
import com.talreren.network.model.BaseModel;

/**
 * @desc 会话项
 */

public class SessionItem extends BaseModel {

  /**
   * Defaults to -1, and nothing in this class sets it.
   */
  public int avathorResId = -1;
  public UserBindingInfo objectVo;//关联的用户
  public long lastTime;//消息最后的投递时间
  public String content;//消息内容
  public int msgType;//消息类型
  public int contentType;//消息内容类型
  public int unreadNum;//聊天未读数量
  public boolean binding;//是否绑定

  /**
   * 是否是专家
   *
   * @return true 是，false 不是
   */
  public boolean isProfessional() {
    // Reads the is_professional flag, while isProfessionalType checks for userType 2 instead, so
    // the two methods can disagree.
    return objectVo == null ? false : objectVo.is_professional;
  }

  /**
   * 获取头像
   */
  public String getAvatar() {
    return objectVo == null ? null : objectVo.avatar;
  }

  /**
   * 获取用户ID
   */
  public long getUserId() {
    // Returns 0 without objectVo, which matches none of the system ids, so isOrdinaryUser is then
    // true.
    return objectVo == null ? 0 : objectVo.userID;
  }

  /**
   * 是否是专家类型
   */
  public boolean isProfessionalType() {
    return objectVo != null && objectVo.userType == 2;
  }

  /**
   * 获取时间描述
   */
  public String getTimeText() {
    // A lastTime of 0 gives an empty string instead of a formatted time.
    return lastTime == 0 ? "" : TimeUtils.formatTime(lastTime);
  }

  /**
   * 获取内容
   */
  public String getShowContent() {
    return MessageContent.parseContent(content);
  }

  /**
   * 获取显示昵称
   */
  public String getNickname() {
    return objectVo == null ? null : objectVo.nickName;
  }

  /**
   * 获取扩展描述信息
   */
  public String getExtraDesc() {
    return objectVo == null ? null : objectVo.extraDesc;
  }

  /**
   * 用户ID是否为10001
   */
  public boolean isSystemUser10001() {
    return getUserId() == 10001L;
  }

  /**
   * 用户ID是否为10002
   */
  public boolean isSystemUser10002() {
    return getUserId() == 10002L;
  }

  /**
   * 用户ID是否为10003
   */
  public boolean isSystemUser10003() {
    return getUserId() == 10003L;
  }

  /**
   * 用户ID是否为10004
   */
  public boolean isSystemUser10004() {
    return getUserId() == 10004L;
  }

  /**
   * 用户ID是否为10006
   */
  public boolean isSystemUser10006() {
    return getUserId() == 10006L;
  }

  /**
   * 是否是普通用户
   */
  public boolean isOrdinaryUser() {
    // Only 10001 to 10004 and 10006 are excluded, so an id of 10005 counts as ordinary.
    return !isSystemUser10001() && !isSystemUser10002() && !isSystemUser10003()
        && !isSystemUser10004() && !isSystemUser10006();
  }

  @Override
  public String[] getIdentityFields() {
    // The identity is the peer's user id as a string, or "" when objectVo is missing.
    return new String[]{objectVo == null ? "" : String.valueOf(objectVo.userID)};
  }
}
