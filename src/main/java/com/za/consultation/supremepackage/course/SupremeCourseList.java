/*
 * Holds a page of SupremeCourse items and a hasNext flag, both read through getters.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.base.model.BaseModel;
import java.util.List;

public final class SupremeCourseList extends BaseModel {

    private List<SupremeCourse> list ;

    private boolean hasNext;

    public boolean getHasNext() {
        return hasNext;
    }

    public List<SupremeCourse> getList() {
        return list;
    }

}
