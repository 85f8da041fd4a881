/*
 * Click listener for a comment's username, with the same body as AvatarClickListener: VdsAgent
 * gets the click first, then the commenter's user page opens by comment user ID, or by 0 for a
 * null entity.
 */
package com.za.consultation.fm.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.fm.entity.LessonCommentEntity;

final class UsernameClickListener implements View.OnClickListener {

    final LessonCommentEntity entity;


    UsernameClickListener(LessonCommentEntity lessonCommentEntity) {
        entity = lessonCommentEntity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        Navigator.openUserPage(entity != null ? entity.getCommentUserID() : 0L);
    }
}
