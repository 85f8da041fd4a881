/*
 * Wraps a list of ClassifyQuestionFMEntity items plus a hasNext flag and gives it value equality
 * over both fields, comparing the list element by element.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * 分类问题FM课程列表
 */
public final class ClassifyQuestionFMListEntity extends BaseModel {

    private ArrayList<ClassifyQuestionFMEntity> list;
    private boolean hasNext;

    /**
     * Get list arraylist.
     *
     * @return the arraylist
     */
    public final ArrayList<ClassifyQuestionFMEntity> getList() {
        return this.list;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ClassifyQuestionFMListEntity)) {
                return false;
            }
            ClassifyQuestionFMListEntity that = (ClassifyQuestionFMListEntity) other;
            if (!Intrinsics.areEqual(this.list, that.list) ||
                    this.hasNext != that.hasNext)
                return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ArrayList<ClassifyQuestionFMEntity> list = this.list;
        // The hash is listHash * 31 plus 1 for hasNext. A null list counts as 0 but an empty
        // ArrayList hashes to 1, so null with hasNext true gives 1 while an empty list gives 32;
        // equals likewise tells null from empty.
        int result = (list != null ? list.hashCode() : 0) * 31;
        boolean hasNext = this.hasNext;

        return result + (hasNext ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ClassifyQuestionFMListEntity(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }

}
