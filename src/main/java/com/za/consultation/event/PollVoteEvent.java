/*
 * Immutable pair of question id and chosen option id, both set once by the constructor.
 */
package com.za.consultation.event;

/**
 * 投票成功
 */
public class PollVoteEvent {
    public final long questionId;
    public final long voteOptionID;

    public PollVoteEvent(long questionId, long voteOptionID) {
        this.questionId = questionId;
        this.voteOptionID = voteOptionID;
    }
}
