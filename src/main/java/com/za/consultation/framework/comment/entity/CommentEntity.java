/*
 * Carries a comment list response: an average star rating, a total count and the individual
 * feedback entries, each held as a CommentInfo.
 */
package com.za.consultation.framework.comment.entity;

import com.talreren.network.entity.BaseEntity;

import java.util.List;

public class CommentEntity extends BaseEntity {

    private Number averageStar;
    private int count;
    private List<CommentInfo> feedbacks;

    public Number getAverageStar() {
        return averageStar;
    }

    public List<CommentInfo> getFeedbacks() {
        return feedbacks;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns an empty key array, so neither this entity nor its CommentInfo entries supply any
     * key fields.
     */
    @Override
    public String[] uniqueKey() {
        return new String[0];
    }

    /**
     * This is a non-static inner class, so constructing one directly requires an enclosing
     * CommentEntity instance.
     */
    public class CommentInfo extends BaseEntity {
        public String id;
        public Number userID;
        public String content;
        public String publishTime;
        public String avatar;
        public String nickName;
        public Number star;
        public String productName;
        public int productID;

        @Override
        public String[] uniqueKey() {
            return new String[0];
        }
    }
}
