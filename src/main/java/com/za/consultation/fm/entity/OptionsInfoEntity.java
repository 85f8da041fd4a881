/*
 * Holds one option record with icon links, two ids, a sort id and name, and a value, and gives it
 * value equality. equals, hashCode and toString each cover all seven fields, while only key and
 * value have getters.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class OptionsInfoEntity extends BaseModel {
   private String iconURL; // : icon链接地址
   private long id;
   private long key;
   private String smalliconURL; // : 小icon链接地址
   private long sortId; // : 排序值
   private String sortName; // : 排序名称
   private String value; // : 排序对应的值

   public final long getKey() {
      return this.key;
   }

   public final String getValue() {
      return this.value;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof OptionsInfoEntity)) {
         return false;
      } else {
         OptionsInfoEntity that = (OptionsInfoEntity)other;
         // The chain stops at the first field that differs. Intrinsics.areEqual treats two null
         // strings as equal and a null against a non-null as different, which matches the 0 that
         // hashCode uses for a null string.
         return !Intrinsics.areEqual(this.iconURL, that.iconURL)?false:(this.id != that.id?false:(this.key != that.key?false:(!Intrinsics.areEqual(this.smalliconURL, that.smalliconURL)?false:(this.sortId != that.sortId?false:(!Intrinsics.areEqual(this.sortName, that.sortName)?false:Intrinsics.areEqual(this.value, that.value))))));
      }
   }

   @Override
   public int hashCode() {
      int result = this.iconURL != null ? this.iconURL.hashCode() : 0;
      // Each long field is folded to an int by XORing its high half into its low half; for id =
      // 0x0000000100000005 the result is 5 ^ 1 = 4.
      result = 31 * result + (int) (this.id ^ this.id >>> 32);
      result = 31 * result + (int) (this.key ^ this.key >>> 32);
      result = 31 * result + (this.smalliconURL != null ? this.smalliconURL.hashCode() : 0);
      result = 31 * result + (int) (this.sortId ^ this.sortId >>> 32);
      result = 31 * result + (this.sortName != null ? this.sortName.hashCode() : 0);
      result = 31 * result + (this.value != null ? this.value.hashCode() : 0);
      return result;
   }

   @Override
   public String toString() {
      return "OptionsInfoEntity(iconURL=" + this.iconURL + ", id=" + this.id + ", key=" + this.key + ", smalliconURL=" + this.smalliconURL + ", sortId=" + this.sortId + ", sortName=" + this.sortName + ", value=" + this.value + ")";
   }
}
