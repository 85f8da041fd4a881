/*
 * Handles a tap on a whole teacher row. It reports the advisor-list statistic tagged with the
 * user's AB group from UserManager, then opens the teacher details page with the full entity
 * rather than an id.
 */
package com.za.consultation.details.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.UserManager;

@SuppressWarnings("ALL")
final class ProfileClickListener implements View.OnClickListener {
  
    final HomeVoiceResponse.HomeVoiceTeacherEntity teacherInfo;
  
    ProfileClickListener(HomeVoiceResponse.HomeVoiceTeacherEntity teacherInfo) {
        this.teacherInfo = teacherInfo;
    }
  
    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A null teacher skips both the reporting and the navigation.
        if (teacherInfo != null) {
            StatisticsReporter.reportAdvisorListButton(UserManager.getInstance()
                    .getAbUserGroup());
            Navigator.toTeacherDetails(teacherInfo);
        }
    }
}
