/*
 * Shows option entries, each with a circular icon and a name, in cells one fifth as wide as the
 * screen minus 13 dp on each side. The HeaderHolder constructor fixes the cell and icon sizes.
 * bindHeaderHolder repeats the icon calculation so the image URL requests exactly that crop. A
 * throttled click runs the option through an ActionChain behind a login precondition before
 * Navigator opens it. items is read on every bind and count, so positions must stay within its
 * current size.
 */
package com.za.consultation.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.common.options.OptionEntity;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.interlocution.widget.AutofitTextView;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ViewsUtil;
import com.talreren.framework.manager.stack.ActionChain;

import java.util.List;

public class HomeOptionAdapter extends RecyclerView.Adapter {
    private List<OptionEntity> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder here is a HeaderHolder because onCreateViewHolder ignores viewType, so this
        // cast holds for holders this adapter creates.
        HeaderHolder headerHolder = (HeaderHolder) holder;
        bindHeaderHolder(headerHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHeaderHolder(parent, viewType);
    }

    public HeaderHolder createHeaderHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_interlocution_header_item, viewGroup, false);
        return new HeaderHolder(view);
    }

    public void bindHeaderHolder(HeaderHolder holder, final int position) {
        final int margin = DensityUtils.dp2px(13);
        final int gap = DensityUtils.dp2px(10);
        final OptionEntity entity = items.get(position);
        // A null entry leaves the holder's name, image and click listener as an earlier bind set
        // them.
        if (entity != null) {
            holder.nameView.setText(items.get(position).getValue());
            // Example: on a 1080 px screen, with dp2px giving 39 for 13, 30 for 10 and 150 for 50,
            // the cell is (1080 - 78) / 5 = 200 px, integer division dropping the remainder of
            // 1002 / 5. Subtracting 60 gives 140, which stays under the 150 cap.
            int width = (DensityUtils.getScreenWidth(holder.avatarView.getContext()) - margin * 2) / 5;
            width -= 2 * gap;
            final int avatarWidth = width > DensityUtils.dp2px(50) ? DensityUtils.dp2px(50) : width;
            ImageDisplayUtils.displayCircleImage(
                    holder.avatarView,
                    ImageUrlUtils.centerCropUrl(items.get(position).getIconURL(),
                            avatarWidth,
                            avatarWidth),
                    R.drawable.teacher_img_default);
            // The listener captures this entity, so a recycled holder opens the entity it was most
            // recently bound to.
            ViewsUtil.setThrottledClickListener(holder.itemView, v -> onOptionClick(entity, v));
        }
    }

    /**
     * openOption runs as an action behind a LoginGuard precondition built on the current top
     * activity.
     */
    private static void onOptionClick(OptionEntity entity, View view) {
        ActionChain.DEFAULT
                .getChain()
                .addAction(() -> openOption(entity))
                .addPrecondition(new LoginGuard(ActivityStackManager.getInstance().getTopActivity(), "shouye_tab"))
                .runNext();
    }

    private static void openOption(OptionEntity entity) {
        // The option's key and value are passed to Navigator unchanged.
        Navigator.openOption(entity.getKey(), entity.getValue());
    }

    @Override
    public int getItemCount() {
        // The adapter reports no items until items is set.
        return items == null ? 0 : items.size();
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        private AutofitTextView nameView;
        private ImageView avatarView;

        public HeaderHolder(View view) {
            super(view);
            avatarView = view.findViewById(com.za.consultation.live.R.id.iv_avatar);
            nameView = view.findViewById(R.id.tv_name);
            // Inflating with the RecyclerView as root gives the view RecyclerView.LayoutParams,
            // which the cast below needs to set the 10 dp top margin.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = (DensityUtils.getScreenWidth(nameView.getContext()) - DensityUtils.dp2px(13) * 2) / 5;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((RecyclerView.LayoutParams) layoutParams).setMargins(0, DensityUtils.dp2px(10), 0, 0);
            view.setLayoutParams(layoutParams);
            //调整头像尺寸使其适配
            int avatarWidth = (DensityUtils.getScreenWidth(avatarView.getContext()) - DensityUtils.dp2px(13) * 2) / 5;
            avatarWidth -= DensityUtils.dp2px(10) * 2;
            avatarWidth = avatarWidth > DensityUtils.dp2px(50) ? DensityUtils.dp2px(50) : avatarWidth;
            ViewGroup.LayoutParams layoutParams1 = avatarView.getLayoutParams();
            layoutParams1.height = avatarWidth;
            layoutParams1.width = avatarWidth;
            avatarView.setLayoutParams(layoutParams1);
        }
    }
}
