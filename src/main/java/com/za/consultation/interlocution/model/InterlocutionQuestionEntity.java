/*
 * Holds a list of InterlocutionQuestion items with a hasNext flag and gives the pair value
 * equality. The list comparison calls each question's equals, and InterlocutionQuestion declares
 * none of its own, so the result depends on the equals it inherits.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * The type Interlocution question entity.
 */
public final class InterlocutionQuestionEntity extends BaseModel {

    private List<InterlocutionQuestion> list;
    private boolean hasNext;

    /**
     * Gets list.
     *
     * @return the list
     */
    public final List<InterlocutionQuestion> getList() {
        return this.list;
    }

    /**
     * Gets has next.
     *
     * @return the has next
     */
    public final boolean getHasNext() {
        return this.hasNext;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof InterlocutionQuestionEntity)) {
                return false;
            }
            InterlocutionQuestionEntity that = (InterlocutionQuestionEntity) other;
            if (!Intrinsics.areEqual(this.list, that.list) ||
                    this.hasNext != that.hasNext) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<InterlocutionQuestion> list = this.list;
        // The hash is listHash * 31 plus 1 when hasNext is true. So a null list with hasNext false
        // gives 0, and an empty list with hasNext true gives 32.
        int result = (list != null ? list.hashCode() : 0) * 31;
        boolean hasNext = this.hasNext;
        return result + (hasNext ? 1 : 0);
    }

    @Override
    public String toString() {
        return "InterlocutionQuestionEntity(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }

}
