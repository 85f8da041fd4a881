/*
 * Binds ApplyOpenMicUser entries into rows that show a round avatar, a nickname and a tappable
 * button whose label depends on the entry's open style. Taps on that button go to the
 * OnGuestClickListener given to the constructor, carrying that row's entry. The adapter keeps no
 * other state. Each MicGuestHolder gives its button a stroked, rounded background once, when the
 * holder is created.
 */
package com.za.consultation.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.common.ViewClickKt;
import com.za.consultation.live.R;
import com.za.consultation.live.entity.ApplyOpenMicUser;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewsUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.yintaibing.universaldrawable.DrawableBuilder;

public final class MicGuestAdapter extends BaseRecyclerAdapter<ApplyOpenMicUser> {

    /**
     * Called from each row's button with that row's entry; it is invoked without a null check, so
     * it must be supplied.
     */
    private final OnGuestClickListener listener;

    public MicGuestAdapter(OnGuestClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, ApplyOpenMicUser item, int position) {
        // The instanceof test on item also rejects a null item, so a null entry leaves the row
        // unbound.
        if (holder instanceof MicGuestHolder && item instanceof ApplyOpenMicUser) {
            MicGuestHolder micGuestHolder = (MicGuestHolder) holder;
            ImageDisplayUtils.displayCircleImage(micGuestHolder.getAvatarView(), item.getAvatar(), com.za.consultation.R.drawable.img_avatar_default_circle);
            micGuestHolder.getNameView().setText(item.getNickname());
            // The label is set in both branches so a recycled row never keeps the text of the
            // entry it showed before.
            if (item.isOpenStyleDefault()) {
                micGuestHolder.getUpMicView().setText("上麦");
            } else {
                micGuestHolder.getUpMicView().setText("多人连麦");
            }
            // Forwards the item bound here to the listener through clickWithTrigger; the Function1
            // returns Unit.INSTANCE to satisfy the Kotlin signature.
            ViewClickKt.clickWithTrigger(micGuestHolder.getUpMicView(), new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    listener.onGuestClick(item);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row take its layout params
        // from the RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(com.za.consultation.R.layout.mic_guest_item_view, parent, false);
        return new MicGuestHolder(view);
    }

    public static final class MicGuestHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView upMicView;

        public ImageView getAvatarView() {
            return avatarView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getUpMicView() {
            return upMicView;
        }

        public MicGuestHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            avatarView = (ImageView) ViewsUtil.findView(itemView, R.id.iv_avatar);
            nameView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_username);
            upMicView = (TextView) ViewsUtil.findView(itemView, com.za.consultation.R.id.tv_up_mic);

            // The button background is built once per holder rather than per bind: a 1dp stroke in
            // color_ff706a with 13dp corners, kept by every reuse of the holder.
            DrawableBuilder.create()
                    .shape(1)
                    .strokeWidth(DensityUtils.dp2px(1.0f))
                    .strokeColor(ResourceUtils.getColor(R.color.color_ff706a))
                    .cornerRadius(DensityUtils.dp2px(13.0f))
                    .applyTo(upMicView);
        }
    }

    public interface OnGuestClickListener {
        void onGuestClick(ApplyOpenMicUser mic);
    }
}
