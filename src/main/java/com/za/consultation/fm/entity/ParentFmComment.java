/*
 * Models one FM comment: its id, text, author id, nickname and avatar, plus anonymity, audit and
 * top values kept as ints. Value equality and hashing cover all eight fields in the same order,
 * and only the nickname and top type are exposed through getters.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class ParentFmComment extends BaseModel {
   private String commentNickName;
   private int topType;

   public final String getCommentNickName() {
      return this.commentNickName;
   }

   public final int getTopType() {
      return this.topType;
   }

   private long fmCommentID; // : fm评论Id
   private String content; // : 评论内容
   private long commentUserID; // : 评论人的Id
   private String commentAvatar; // : 评论人的头像
   private int isAnonymous; // : 是否匿名
   private int auditStatus; // : 审核状态

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof ParentFmComment)) return false;

      ParentFmComment that = (ParentFmComment) o;

      // The primitive id is checked first, so most unequal pairs return before any string
      // comparison. Any field added to the class must be added here and in hashCode together, or
      // equal objects could hash differently.
      if (fmCommentID != that.fmCommentID) return false;
      if (!Intrinsics.areEqual(content, that.content)) return false;
      if (commentUserID != that.commentUserID) return false;
      if (!Intrinsics.areEqual(commentNickName, that.commentNickName)) return false;
      if (!Intrinsics.areEqual(commentAvatar, that.commentAvatar)) return false;
      if (isAnonymous != that.isAnonymous) return false;
      if (auditStatus != that.auditStatus) return false;
      return topType == that.topType;
   }

   @Override
   public int hashCode() {
      // Each step multiplies by 31 and adds the next field, so the result depends on field order.
      // With id 0, null content and every other field zero or null, every step gives 0.
      int result = (int) (fmCommentID ^ (fmCommentID >>> 32));
      result = 31 * result + (content != null ? content.hashCode() : 0);
      result = 31 * result + (int) (commentUserID ^ (commentUserID >>> 32));
      result = 31 * result + (commentNickName != null ? commentNickName.hashCode() : 0);
      result = 31 * result + (commentAvatar != null ? commentAvatar.hashCode() : 0);
      result = 31 * result + isAnonymous;
      result = 31 * result + auditStatus;
      result = 31 * result + topType;
      return result;
   }

   @Override
   public String toString() {
      return "ParentFmComment(" +
              "fmCommentID=" + fmCommentID +
              ", content=" + content +
              ", commentUserID=" + commentUserID +
              ", commentNickName=" + commentNickName +
              ", commentAvatar=" + commentAvatar +
              ", isAnonymous=" + isAnonymous +
              ", auditStatus=" + auditStatus +
              ", topType=" + topType +
              ')';
   }
}
