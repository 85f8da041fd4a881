/*
 * Listener with no state, shared through INSTANCE, that reports the index of each selected course
 * tab to StatisticsReporter as a video tag; SchoolActivity passes it when binding its tabs.
 */
package com.za.consultation.school;

import com.za.consultation.school.widget.SchoolTabLayout;
import com.za.consultation.utils.StatisticsReporter;

final class CourseTabListener implements SchoolTabLayout.TabSelectedListener {
    public static final CourseTabListener INSTANCE;

    static {
        INSTANCE = new CourseTabListener();
    }

    @Override
    public final void onTabSelected(int it) {
        StatisticsReporter.reportVideoTag(String.valueOf(it));
    }
}
