/*
 * Wraps a list of search hits with a flag that says whether more follow.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultListEntity extends BaseModel {
   private ArrayList<SearchResultEntity> list;

   @Override
   public String[] getIdentityFields() {
      // Returns a new empty array on every call, so this type names no identity fields to its base
      // class.
      return new String[0];
   }

   public final ArrayList<SearchResultEntity> getList() {
      // Returns the held ArrayList itself. Elements a caller adds or removes therefore change this
      // object's equals and hashCode results.
      return this.list;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof SearchResultListEntity)) return false;

      SearchResultListEntity that = (SearchResultListEntity) o;

      if (!Intrinsics.areEqual(list, that.list)) return false;
      return hasNext == that.hasNext;
   }

   @Override
   public int hashCode() {
      int result = list != null ? list.hashCode() : 0;
      // hasNext adds 1 when true, so a null list with more pages hashes to 1.
      result = 31 * result + (hasNext ? 1 : 0);
      return result;
   }

   @Override
   public String toString() {
      return "SearchResultListEntity(" +
              "list=" + list +
              ", hasNext=" + hasNext +
              ')';
   }

   private boolean hasNext; // : 是否还有下一页
}
