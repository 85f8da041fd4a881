/*
 * Wraps one page of course entities with a flag that says whether another page follows.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class QualityCourseListVo extends BaseModel {
   private List<QualityCourseEntity> list;

   public final List<QualityCourseEntity> getList() {
      return this.list;
   }

   public final boolean isHasNext() {
      return this.hasNext;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof QualityCourseListVo)) return false;

      QualityCourseListVo that = (QualityCourseListVo) o;

      // List equality compares elements in order through QualityCourseEntity.equals, and a null
      // list never equals an empty one.
      if (!Intrinsics.areEqual(list, that.list)) return false;
      return hasNext == that.hasNext;
   }

   @Override
   public int hashCode() {
      int result = list != null ? list.hashCode() : 0;
      // A null list with hasNext true hashes to 1. An empty list with hasNext false hashes to 31,
      // because an empty List hashes to 1.
      result = 31 * result + (hasNext ? 1 : 0);
      return result;
   }

   @Override
   public String toString() {
      return "QualityCourseListVo(" +
              "list=" + list +
              ", hasNext=" + hasNext +
              ')';
   }

   private boolean hasNext; // : 是否还有下一页
}
