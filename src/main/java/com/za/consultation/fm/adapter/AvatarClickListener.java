/*
 * Click listener for a comment's avatar: it passes the click to VdsAgent, then opens the
 * commenter's user page by the entity's comment user ID, or by ID 0 when no entity was given.
 */
package com.za.consultation.fm.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.fm.entity.LessonCommentEntity;

final class AvatarClickListener implements View.OnClickListener {
    final LessonCommentEntity entity;

    AvatarClickListener(LessonCommentEntity lessonCommentEntity) {
        entity = lessonCommentEntity;
    }


    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        Navigator.openUserPage(entity != null ? entity.getCommentUserID() : 0L);
    }
}
