/*
 * Wraps a single course entity and passes equality and hashing straight through to it.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class QualityCourseVo extends BaseModel {
   private QualityCourseEntity supremeCourse;

   public final QualityCourseEntity getSupremeCourse() {
      return this.supremeCourse;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof QualityCourseVo)) return false;
      QualityCourseVo that = (QualityCourseVo) o;
      // Two wrappers are equal when both courses are null or when QualityCourseEntity.equals
      // matches all their fields. A null course hashes to 0.
      return Intrinsics.areEqual(supremeCourse, that.supremeCourse);
   }

   @Override
   public int hashCode() {
      return supremeCourse != null ? supremeCourse.hashCode() : 0;
   }

   @Override
   public String toString() {
      return "QualityCourseVo(" +
              "supremeCourse=" + supremeCourse +
              ')';
   }
}
