/*
 * Holds one picked media item: its file path, a numeric type where 1 marks a video, an optional
 * photo ID and, through the third constructor, the inherited requestCode.
 */
package com.za.consultation.media.photo;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoItem extends BaseModel {
   
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   /**
    * Stays null unless setPhotoID is called, since no constructor sets it.
    */
   private Long photoID;
   private String path;
   private int type;
   
   public final String getPath() {
      return this.path;
   }
   
   public final void setPhotoID(Long photoID) {
      this.photoID = photoID;
   }
   
   public final Long getPhotoID() {
      return this.photoID;
   }
   
   public final int getType() {
      return this.type;
   }

   public final boolean isVideo() {
      return this.type == 1;
   }
   
   /**
    * Kotlin's null check throws if curPath is null, so path is never null after either path
    * constructor.
    */
   public PhotoItem(String curPath, int type) {
      this();
      Intrinsics.checkParameterIsNotNull(curPath, "curPath");
      this.path = curPath;
      this.type = type;
   }
   
   public PhotoItem(String curPath, int type, int requestCode) {
      this();
      Intrinsics.checkParameterIsNotNull(curPath, "curPath");
      this.path = curPath;
      this.type = type;
      this.requestCode = requestCode;
   }
   
   public PhotoItem() {}
   
   /**
    * Empty companion holder with no members of its own.
    */
   public static final class Companion {
      private Companion() {}
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
   
}
