/*
 * Holds a comment's id, star rating and text. Only star and content have getters. Equality and
 * hashing use all three fields. Stars are compared with Float.compare and hashed with
 * floatToIntBits, so two NaN stars count as equal while 0.0 and -0.0 do not.
 */
package com.za.consultation.advisory.order;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class CommentVO extends BaseModel {
    public final float getStar() {
        return this.star;
    }

    public final String getContent() {
        return this.content;
    }

    private long commentID;
    private float star;
    private String content;

    @Override
    public String toString() {
        return "CommentVO(commentID=" + this.commentID + ", star=" + this.star + ", content=" + this.content + ")";
    }

    @Override
    public int hashCode() {
        long id = this.commentID;
        // The long id is folded into an int by XORing its high and low halves. With commentID 1,
        // star 0f and null content, result is 31 here and 961 is returned.
        int result = (int) (id ^ id >>> 32) * 31 + Float.floatToIntBits(this.star);
        String contentValue = this.content;
        return result * 31 + (contentValue != null ? contentValue.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        // Identical references return true at once, and non-CommentVO arguments, null included,
        // return false.
        if (this != other) {
            if (other instanceof CommentVO) {
                CommentVO comment = (CommentVO) other;
                if (this.commentID == comment.commentID && Float.compare(this.star, comment.star) == 0 && Intrinsics.areEqual(this.content, comment.content)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
