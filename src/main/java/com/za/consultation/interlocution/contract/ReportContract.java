/*
 * Declares the view side of a publish screen, which receives the InterlocutionPublishIssuesEntity
 * returned after publishing.
 */
package com.za.consultation.interlocution.contract;

import com.za.consultation.interlocution.model.InterlocutionPublishIssuesEntity;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;

public interface ReportContract {

    interface ReportView extends StateView, BaseView {

        void showPublishResult(InterlocutionPublishIssuesEntity publishIssuesEntity);
    }
}
