/*
 * Declares the view side of an action screen: it toggles a progress indicator and renders a loaded
 * InterlocutionQuestionEntity.
 */
package com.za.consultation.interlocution.contract;

import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;

public interface ActionContract {

   public interface ActionView extends StateView, BaseView {

      void setProgressVisible(boolean visible);

      void showResult(InterlocutionQuestionEntity entity);
   }
}
