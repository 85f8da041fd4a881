/*
 * Handles a tap on a teacher row's consult button and picks where to go from the bound teacher's
 * price. With an empty lowestConsultingServicePrice it reports the consult statistic, logs the
 * kefu id and name, and opens chat. With a price present it opens the teacher details page by
 * teacherID.
 */
package com.za.consultation.details.adapter;

import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.applog.LoggerFactory;

@SuppressWarnings("ALL")
final class ConsultClickListener implements View.OnClickListener {
    
    /**
     * May be null, in which case onClick does nothing beyond the VdsAgent call.
     */
    final HomeVoiceResponse.HomeVoiceTeacherEntity teacherInfo;
    
    ConsultClickListener(HomeVoiceResponse.HomeVoiceTeacherEntity teacherInfo) {
        this.teacherInfo = teacherInfo;
    }
    
    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (teacherInfo != null) {
            // TextUtils.isEmpty treats null and "" alike, so both take the chat path.
            if (TextUtils.isEmpty(teacherInfo.lowestConsultingServicePrice)) {
                StatisticsReporter.reportAdvisorListConsultButton();
                LoggerFactory.create("message")
                        .log("TeacherDetailsActivity onItemClick sessionId="
                                + teacherInfo.kefuID + "," + "kefuName =" + teacherInfo
                                .kefuName);
                Navigator.toChat(teacherInfo, "teacherlist");
            } else {
                Navigator.toTeacherDetailsById(teacherInfo.teacherID);
            }
        }
    }
}
