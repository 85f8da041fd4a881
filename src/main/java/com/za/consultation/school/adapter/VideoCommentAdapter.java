/*
 * Shows a course's comments, one row per CourseComment, all in the same layout whatever the view
 * type. Each bind hands the holder the row position, the current item count and one
 * SparseBooleanArray owned by the adapter. The holder fills the avatar, name, time and content,
 * sets the verify label and text color from the audit status, and hides the divider on the last
 * row.
 */
package com.za.consultation.school.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.school.model.CourseComment;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.widget.textview.ExpandableTextView;

public class VideoCommentAdapter
        extends BaseRecyclerAdapter<CourseComment> {

    // Expanded comments by position, kept for this list.
    private final SparseBooleanArray expanded = new SparseBooleanArray();

    public VideoCommentAdapter() {
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, CourseComment courseComment, int position) {
        // The item count is read at bind time, so a row that was last when it was bound keeps its
        // divider hidden until it is bound again.
        if (holder instanceof VideoCommentHolder) {
            ((VideoCommentHolder) holder).bindComment(courseComment, position, getItemCount(), expanded);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row inflates the same comment layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_video_comment_item, parent, false);
        return new VideoCommentHolder(view);
    }

    public static class VideoCommentHolder
            extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nicknameView;
        TextView timeView;
        ExpandableTextView contentView;
        TextView verifyView;
        View bottomLineView;

        /**
         * Set before the null check, so after a null bind the holder no longer refers to the
         * previous comment.
         */
        CourseComment comment;

        VideoCommentHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_useravathor);
            nicknameView = itemView.findViewById(R.id.tv_username);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(com.talreren.R.id.tv_content);
            verifyView = itemView.findViewById(R.id.tv_verify);
            bottomLineView = itemView.findViewById(R.id.line_bottom_view);
        }

        public void bindComment(CourseComment comment, int position, int itemCount, SparseBooleanArray expanded) {
            this.comment = comment;
            if (comment == null) {
                return;
            }
            ImageDisplayUtils.displayAvatar(avatarView, comment.commentatorAvatar);
            nicknameView.setText(comment.commentatorNickName);
            // The content is bound with the row position and the adapter-wide array, not with any
            // state stored in this holder.
            contentView.bindContent(comment.content, position, expanded);
            timeView.setText(comment.createTime);
            // Status 0 or 2 shows the verify label and sets the text to color_999999; any other
            // value hides the label and uses color_333333. Both branches set both views, so a
            // recycled row never keeps the other status's look.
            if (this.comment.auditStatus == 0 || this.comment.auditStatus == 2) {
                verifyView.setVisibility(View.VISIBLE);
                contentView.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            } else {
                verifyView.setVisibility(View.GONE);
                contentView.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            }
            if (bottomLineView != null) {
                // With 5 comments, position 4 is last and hides its divider, while positions 0 to
                // 3 show it. The null check lets a layout without the divider view still bind.
                if (position == itemCount - 1) {
                    bottomLineView.setVisibility(View.GONE);
                } else {
                    bottomLineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
