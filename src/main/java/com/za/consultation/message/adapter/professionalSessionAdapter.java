/*
 * Renders ProfessionalSessionItem rows in the shared session_item layout. Each row shows an unread
 * badge, nickname, identity line, time, a preview of the last message or a draft, and an avatar,
 * all read from the inherited items list. Row clicks go to the inherited listener. Each item is
 * read through a SessionItem reference, so binding uses only that type's members. This adapter
 * never changes the title color. With an avatar URL it always uses img_avatar_default_circle as
 * the fallback.
 */
package com.za.consultation.message.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.message.model.ProfessionalSessionItem;
import com.za.consultation.message.model.SessionItem;
import com.za.consultation.utils.FormatUtils;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.util.CommonPrefs;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewsUtil;

public class professionalSessionAdapter extends BaseSessionAdapter<ProfessionalSessionItem> {
    private static final String TAG = "professionalSessionAdapter";

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int laydout = R.layout.session_item;
        View inflate = LayoutInflater.from(parent.getContext()).inflate(laydout, parent, false);
        return new MessageHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MessageHolder) {
            MessageHolder sessionHolder = (MessageHolder)holder;
            SessionItem item = items.get(position);
            // A non-positive unread count hides the badge; both branches run so recycled holders
            // stay correct.
            if (item.unreadNum > 0) {
                sessionHolder.unreadView.setVisibility(View.VISIBLE);
                sessionHolder.unreadView.setText(FormatUtils.capAt99(item.unreadNum));
            } else {
                sessionHolder.unreadView.setVisibility(View.GONE);
            }

            sessionHolder.titleView.setText(item.getNickname());
            String expertContent = item.getExtraDesc();
            // The identity line appears only for items that are not isSystemUser10001 and have a
            // non-empty extra description.
            if (item.isSystemUser10001() || TextUtils.isEmpty(expertContent)) {
                sessionHolder.identityView.setVisibility(View.GONE);
            } else {
                sessionHolder.identityView.setVisibility(View.VISIBLE);
                sessionHolder.identityView.setText(sessionHolder.identityView.getContext().getString(R.string.session_n_identity,expertContent));
            }
            sessionHolder.timeView.setText(item.getTimeText());
            // A non-empty draft in CommonPrefs, keyed by the item's user id, takes the place of
            // the last-message preview.
            String draftContent = CommonPrefs.getInstance().getString(item.getUserId());

            if (TextUtils.isEmpty(draftContent)) {
                sessionHolder.contentView.setText(item.getShowContent());
                sessionHolder.contentView.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            } else {
                SpannableString spannableString = new SpannableString("[草稿] " + draftContent);
                sessionHolder.contentView.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
                // For draft "ok" the text "[草稿] ok" is 7 characters, so characters 5 to 7 turn
                // grey and the prefix stays in the red text color.
                spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_999999)), spannableString.length() - draftContent.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sessionHolder.contentView.setText(spannableString);
            }

            String avatarUrl = ImageUrlUtils.centerCropSquareUrl(item.getAvatar(), DensityUtils.dp2px(50f));
            // A local resource is used only when the URL is empty and the id is not -1. Every
            // other case loads the URL with the default circle avatar, even when the item has its
            // own resource id.
            if (TextUtils.isEmpty(avatarUrl) && item.avathorResId != -1) {
                sessionHolder.avatarView.setImageResource(item.avathorResId);
                sessionHolder.avatarView.setTag(R.id.imageTag, String.valueOf(item.avathorResId));
            } else {
                ImageDisplayUtils.displayImageWithCallbacks(sessionHolder.avatarView, avatarUrl, R.drawable.img_avatar_default_circle);
            }

            // The click reports the position and item captured at this bind.
            holder.itemView.setOnClickListener(v -> {
                notifyItemClicked(position, item, v);
            });
        }
    }

    /**
     * Without a listener the click is dropped.
     */
    private void notifyItemClicked(int position, SessionItem item, View v) {
        if (listener != null) {
            listener.onItemClick(position, item);
        }


    }

    /**
     * Finds the six row views once per inflated row so binding does no view lookups.
     */
    public class MessageHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView unreadView;
        public TextView titleView;
        public TextView identityView;
        public TextView timeView;
        public TextView contentView;

        public MessageHolder(View itemView) {
            super(itemView);
            avatarView = ViewsUtil.findView(itemView, R.id.iv_avatar);
            unreadView = ViewsUtil.findView(itemView, R.id.tv_unread);
            titleView = ViewsUtil.findView(itemView, R.id.tv_title);
            identityView = ViewsUtil.findView(itemView, R.id.tv_identity);
            timeView = ViewsUtil.findView(itemView, R.id.tv_time);
            contentView = ViewsUtil.findView(itemView, R.id.tv_content);
        }
    }
}
