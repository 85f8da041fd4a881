/*
 * Describes a publisher by user id, nickname and avatar, and compares and hashes it on those three
 * fields.
 */
package com.za.consultation.fm.entity;

import com.talreren.network.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class PublisherUserEntity extends BaseModel {
   private String nickName;

   @Override
   public String[] getIdentityFields() {
      // Returns a new empty array on each call, so this type names no identity fields to its base
      // class.
      return new String[0];
   }

   public final String getNickName() {
      return this.nickName;
   }

   private long userID;

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof PublisherUserEntity)) return false;

      PublisherUserEntity that = (PublisherUserEntity) o;

      // Search results compare their publisher through this method, so a change in any of these
      // three fields makes two results unequal.
      if (userID != that.userID) return false;
      if (!Intrinsics.areEqual(nickName, that.nickName)) return false;
      return Intrinsics.areEqual(avatar, that.avatar);
   }

   @Override
   public int hashCode() {
      int result = (int) (userID ^ (userID >>> 32));
      result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
      result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
      return result;
   }

   @Override
   public String toString() {
      return "PublisherUserEntity(" +
              "userID=" + userID +
              ", nickName=" + nickName +
              ", avatar=" + avatar +
              ')';
   }

   private String avatar;
}
