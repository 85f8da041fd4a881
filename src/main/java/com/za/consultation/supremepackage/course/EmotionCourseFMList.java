/*
 * Wraps a page of EmotionCourseFM items with a hasNext flag; equals, hashCode and toString all use
 * just these two fields.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.network.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;

public final class EmotionCourseFMList extends BaseModel {

    private ArrayList<EmotionCourseFM> list;

    private boolean hasNext;

    public ArrayList<EmotionCourseFM> getList() {
        return list;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EmotionCourseFMList) {
                EmotionCourseFMList other = (EmotionCourseFMList) o;
                // Lists match when both are null or equal element by element, which relies on
                // EmotionCourseFM.equals.
                if (Intrinsics.areEqual(this.list, other.list) && this.hasNext == other.hasNext) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        ArrayList<EmotionCourseFM> courses = this.list;
        // The list hash, 0 for null, is multiplied by 31 and the flag added as 1 or 0; an empty
        // ArrayList hashes to 1, giving 31, or 32 when hasNext is true.
        int result = (courses != null ? courses.hashCode() : 0) * 31;
        int hasNextValue = this.hasNext ? 1 : 0;
        return result + hasNextValue;
    }

    public String toString() {
        return "EmotionCourseFMListEntity(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }

}
