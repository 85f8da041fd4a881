/*
 * Models one lesson comment with the same shape as the FM comment type: id, text, author id,
 * nickname, avatar and int values for anonymity, audit state and top type. equals, hashCode and
 * toString all read the same eight fields, and getters expose only the nickname and top type.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class ParentLessonComment extends BaseModel {
   private int topType;

   public final String getCommentNickName() {
      return this.commentNickName;
   }

   public final int getTopType() {
      return this.topType;
   }

   private long lessonCommentID; // : 评论Id
   private String content; //: 评论内容
   private long commentUserID; //: 评论人的Id
   private String commentNickName; //: 评论人的昵称
   private String commentAvatar; //: 评论人的头像
   private int isAnonymous; //: 是否匿名

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof ParentLessonComment)) return false;

      ParentLessonComment that = (ParentLessonComment) o;

      // auditStatus is declared at the bottom of the class, but Java fields are visible throughout
      // the class body, so it is compared here like the others. Two comments are equal only when
      // all eight fields match.
      if (lessonCommentID != that.lessonCommentID) return false;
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
      // The 31-based fold follows the field order in equals. Reordering these lines changes every
      // hash value but still keeps equal objects hashing alike.
      int result = (int) (lessonCommentID ^ (lessonCommentID >>> 32));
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
      return "ParentLessonComment(" +
              "lessonCommentID=" + lessonCommentID +
              ", content=" + content +
              ", commentUserID=" + commentUserID +
              ", commentNickName=" + commentNickName +
              ", commentAvatar=" + commentAvatar +
              ", isAnonymous=" + isAnonymous +
              ", auditStatus=" + auditStatus +
              ", topType=" + topType +
              ')';
   }

   private int auditStatus; //: 审核状态
}
