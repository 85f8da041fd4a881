/*
 * Holds a list of feedback records and a hasNext flag, each exposed through a getter.
 */
package com.za.consultation.feedback.model;

import com.talreren.base.model.BaseModel;

import java.util.List;

public final class FeedBackListResult extends BaseModel {

    private List<FeedBackDetail> list;
    private boolean hasNext;


    public final List<FeedBackDetail> getList() {
        return this.list;
    }

    public final boolean getHasNext() {
        return this.hasNext;
    }
}
