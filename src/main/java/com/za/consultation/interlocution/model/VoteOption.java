/*
 * One vote choice. Its ID, name and number are read-only here, while the selected flag and vote
 * count can be changed in place through setters. Unlike the sibling models, this class is not
 * final and overrides no equals or hashCode.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;

public class VoteOption extends BaseModel {
    public final long getVoteOptionID() {
        return this.voteOptionID;
    }

    public final String getOptionName() {
        return this.optionName;
    }

    public final String getOptionNo() {
        return this.optionNo;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setVoteNum(long voteNum) {
        this.voteNum = voteNum;
    }

    public final long getVoteNum() {
        return this.voteNum;
    }

    private long voteOptionID;
    private String optionName;
    private String optionNo;
    private boolean selected;
    private long voteNum;

}
