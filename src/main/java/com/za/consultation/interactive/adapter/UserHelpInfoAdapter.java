/*
 * Lists guests on the help page as avatars with a position label, and marks a selected guest with
 * a red border and red label text. Items arrive through addItems, which appends non-empty lists to
 * the base adapter's data. The base adapter calls createItemViewHolder and then bindItem with each
 * item and its position. Tapping a row passes its GuestInfo to the ItemClickListener given at
 * construction.
 */
package com.za.consultation.interactive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.interactive.entity.GuestInfo;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.common.ViewClickKt;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ViewsUtil;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

/**
 *Description: 协助页，用户信息adapter
 */
public final class UserHelpInfoAdapter extends BaseRecyclerAdapter<GuestInfo> {

    /**
     * Receives each tapped guest; it must be non-null, because the click handler calls it without
     * a check.
     */
    private final ItemClickListener listener;

    public UserHelpInfoAdapter(ItemClickListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Null or empty lists are ignored, so nothing is appended.
     */
    public final void addItems(List<GuestInfo> items) {
        if (!CollectionUtils.isEmpty(items)) {
            appendRange(items);
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final GuestInfo info, final int position) {
        // The instanceof check on info fails only for null, so a null item leaves the row unbound.
        if (holder instanceof UserHelpInfoHolder && info instanceof GuestInfo) {
            // Both branches draw a 2 dp rounded border; the unselected one paints it white instead
            // of removing it, so the stroke width is the same in both states.
            if (info.isSelected()) {
                UniversalDrawableFactory.createStateless()
                        .shape(1)
                        .fillMode(2)
                        .strokeWidth(DensityUtils.dp2px(2.0F))
                        .colorStroke(ResourceUtils.getColor(R.color.color_FE4A3A))
                        .radius(DensityUtils.dp2px(4.0F))
                        .asBackground(((UserHelpInfoHolder)holder).getItemView());
                ((UserHelpInfoHolder)holder).getUsername().setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
            } else {
                UniversalDrawableFactory.createStateless()
                        .shape(1)
                        .fillMode(2)
                        .strokeWidth(DensityUtils.dp2px(2.0F))
                        .colorStroke(ResourceUtils.getColor(R.color.color_white))
                        .radius(DensityUtils.dp2px(4.0F))
                        .asBackground(((UserHelpInfoHolder)holder).getItemView());

                ((UserHelpInfoHolder)holder).getUsername().setTextColor(ResourceUtils.getColor(R.color.color_666666));
            }

            // Falls back to the default circle avatar; the label below uses position + 1, so the
            // first row reads as number 1.
            ImageDisplayUtils.displayCircleImage(((UserHelpInfoHolder)holder).getAvatar(),
                    info.getAvatar(),
                    R.drawable.img_avatar_default_circle);

            ((UserHelpInfoHolder)holder).getUsername().setText(ResourceUtils.getString(R.string.position_number, position + 1));

            //使用默认的点击间隔
            ViewClickKt.clickWithTrigger(((UserHelpInfoHolder)holder).getItemView(), new Function1() {
                // The debounced click passes the info bound here, so a recycled row reports its
                // current guest; it returns Unit as the Kotlin function type requires.
                @Override
                public Object invoke(Object view) {
                    listener.onItemClick(info);
                    return Unit.INSTANCE;
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent; the holder then finds the avatar and username
        // once.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.user_help_info_item_view, parent, false);
        return new UserHelpInfoHolder(view);
    }

    /**
     * Keeps its own itemView reference, exposed through getItemView, which bindItem uses for the
     * border and the click handler.
     */
    public static final class UserHelpInfoHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView avatar;
        private final TextView username;

        public final View getItemView() {
            return itemView;
        }

        public final ImageView getAvatar() {
            return avatar;
        }

        public final TextView getUsername() {
            return username;
        }

        public UserHelpInfoHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.avatar = (ImageView) ViewsUtil.findView(this.itemView, R.id.iv_avatar);
            this.username = (TextView) ViewsUtil.findView(this.itemView, R.id.tv_username);
        }
    }

    /**
     * Callback for row taps, given the tapped guest.
     */
    public interface ItemClickListener {
        void onItemClick(GuestInfo info);
    }
}
