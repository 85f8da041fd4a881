/*
 * Model holding a float level and an int count, where only the count has a getter and no identity
 * fields are declared.
 */
package com.za.consultation.framework.comment.entity;

import com.talreren.network.model.BaseModel;

public class CommentInfo extends BaseModel {

    private float level;
    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
