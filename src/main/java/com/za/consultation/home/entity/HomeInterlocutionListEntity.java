/*
 * Holds a list of InterlocutionQuestion items and a hasNext flag, both read through getters; list
 * stays null and hasNext false until something fills them.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;
import com.za.consultation.interlocution.model.InterlocutionQuestion;

import java.util.List;

public final class HomeInterlocutionListEntity extends BaseModel {
    private List<InterlocutionQuestion> list;
    private boolean hasNext;

    public final List<InterlocutionQuestion> getList() {
        return this.list;
    }

    public final boolean isHasNext() {
        return this.hasNext;
    }
}
