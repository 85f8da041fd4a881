/*
 * Binds recommended-teacher items in the classify-question page's horizontal list. Each row shows
 * an avatar, a nickname and an abstract. A row click opens the teacher detail by teacherID.
 * Binding tolerates a null item: the views get null values and the click does nothing.
 */
package com.za.consultation.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.details.teacher.RecommendInfo;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ViewsUtil;

/**
 * 分类问题页横向推荐老师列表，点击进入老师详情
 */
public final class ClassifyQuestionTeacherAdapter extends BaseRecyclerAdapter<RecommendInfo> {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.classify_question_teacher_item, parent, false);
        return new TeacherHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final RecommendInfo teacher, int position) {
        // Holders of any other type are left unbound.
        if (!(holder instanceof TeacherHolder)) {
            return;
        }
        TeacherHolder teacherHolder = (TeacherHolder) holder;
        // The avatar URL is first rewritten to a 190×190 size through ImageUrlUtils, then shown
        // rounded. A null teacher passes null into resizeUrl.
        ImageDisplayUtils.displayRoundImage(teacherHolder.avatarView,
                ImageUrlUtils.resizeUrl(teacher != null ? teacher.getAvatar() : null, 190, 190),
                8,
                R.drawable.teacher_img_default);
        teacherHolder.nicknameView.setText(teacher != null ? teacher.getNickName() : null);
        teacherHolder.introView.setText(teacher != null ? teacher.getAbstracts() : null);
        // Replaced on each bind, so a recycled row opens the teacher now bound to it.
        ViewsUtil.setThrottledClickListener(teacherHolder.itemView, new View.OnClickListener() {
            public final void onClick(View it) {
                if (teacher != null)
                    Navigator.toTeacherDetailById(teacher.getTeacherID());
            }
        });
    }

    /**
     * Caches the avatar, nickname and introduction views found when the row is inflated.
     */
    public static final class TeacherHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView nicknameView;
        private final TextView introView;

        public TeacherHolder(View view) {
            super(view);
            avatarView = ViewsUtil.findView(view, R.id.iv_avatar); //头像
            nicknameView = ViewsUtil.findView(view, R.id.tv_nickname); //昵称
            introView = ViewsUtil.findView(view, R.id.tv_introduce); //简介
        }
    }
}
