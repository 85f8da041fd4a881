package com.za.consultation.interlocution.contract;

import com.za.consultation.interlocution.model.AnswerPublishEntity;
import com.za.consultation.interlocution.model.InterlocutionCommentEntity;
import com.za.consultation.interlocution.model.QuestionAnswer;
import com.za.consultation.interlocution.model.QuestionDetailEntity;
import com.za.consultation.interlocution.model.QuestionLikeEntity;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;

public interface Contract {

   /**
    * View side of the question screen. Each show method renders one loaded entity, and setLoading
    * switches a loading state. onVoteResult reports a vote on one option.
    */
   public interface View2 extends StateView, BaseView {

      void showInfo(AnswerPublishEntity data);

      void showEvaluation(InterlocutionCommentEntity evaluation);

      void showQuestion(QuestionAnswer question);

      void setLoading(boolean loading);

      void showNotice(QuestionDetailEntity entity, String message);

      void showLikeResult(QuestionLikeEntity order);

      void onVoteResult(long voteOptionID, boolean isSuccess);
   }
}
