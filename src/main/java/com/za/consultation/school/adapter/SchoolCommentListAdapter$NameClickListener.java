package com.za.consultation.school.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.school.model.CourseComment;

/**
 * Opens the commenter's profile from the name. It keeps the comment given when the row was bound.
 */
final class SchoolCommentListAdapter$NameClickListener implements View.OnClickListener {
    final CourseComment comment;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        CourseComment courseComment = this.comment;
        // A null comment opens the profile with id 0.
        Navigator.openUserProfile(courseComment != null ? courseComment.commentatorUserID : 0L);
    }

    SchoolCommentListAdapter$NameClickListener(CourseComment courseComment) {
        this.comment = courseComment;
    }
}
