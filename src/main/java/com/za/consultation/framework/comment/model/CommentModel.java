/*
 * Keeps the last comment list set through the contract in memory; getData returns null until
 * setData is called and does no loading of its own.
 */
package com.za.consultation.framework.comment.model;

import com.za.consultation.framework.comment.contract.ICommentContract;
import com.za.consultation.framework.comment.entity.CommentEntity;

/**
 * 评价列表
 */

public class CommentModel implements ICommentContract.IModel {
    private CommentEntity data;

    @Override
    public CommentEntity getData() {
        return data;
    }

    @Override
    public void setData(CommentEntity data) {
        this.data = data;
    }
}
