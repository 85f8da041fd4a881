/*
 * RecyclerView adapter that shows one avatar per guest. createHolder inflates
 * interactive_guest_list_item_view and finds its avatar view once. bindItem passes the guest's
 * avatar URL to ImageDisplayUtils.displayAvatar, or null when the item is null. Rows have no click
 * handling.
 */
package com.za.consultation.interactive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.interactive.entity.GuestInfo;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class InteractiveGuestAdapter extends BaseRecyclerAdapter<GuestInfo> {
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, GuestInfo item, int position) {
        if (holder instanceof InteractiveGuestHolder) {
            // A holder of any other type is left unbound. A null guest still calls displayAvatar,
            // with a null URL.
            ImageDisplayUtils.displayAvatar(((InteractiveGuestHolder) holder).getAvatarView(), item != null ? item.getAvatar() : null);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // A null parent makes from() receive a null context.
        return new InteractiveGuestHolder(LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.interactive_guest_list_item_view, parent, false));
    }

    public static final class InteractiveGuestHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;

        public final ImageView getAvatarView() {
            return this.avatarView;
        }

        public InteractiveGuestHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            // The avatar id comes from the live module's R class, not the interactive one.
            View ivAvatar = ViewUtils.findView(itemView, com.za.consultation.live.R.id.iv_avatar);
            Intrinsics.checkExpressionValueIsNotNull(ivAvatar, "ViewsUtil.findView(itemView, R.id.iv_avatar)");
            this.avatarView = (ImageView) ivAvatar;
        }
    }
}
