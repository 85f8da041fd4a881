/*
 * Opens teacher detail when a teacher row is tapped. After the tap is passed to VdsAgent, a
 * non-null teacher triggers a list-button report tagged with the current user's AB group, then
 * navigation to that teacher. With a null teacher, the tap does nothing further.
 */
package com.za.consultation.advisory.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.UserManager;

final class ItemClickListener implements View.OnClickListener {
    final HomeVoiceResponse.HomeVoiceTeacherEntity teacher;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (this.teacher != null) {
            StatisticsReporter.reportAdvisorListButton(UserManager.getInstance().getAbUserGroup());
            Navigator.toTeacherDetail(this.teacher);
        }
    }

    ItemClickListener(HomeVoiceResponse.HomeVoiceTeacherEntity teacher) {
        this.teacher = teacher;
    }
}
