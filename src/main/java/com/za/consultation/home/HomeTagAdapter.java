/*
 * Adapter for a grid of home-page tag tiles, each built from a HomeAdvertEntity with a name and an
 * image. Each tile takes one fifth of the screen width after 13dp side padding. Its square image
 * is that width minus 20dp, capped at 50dp. The constructor applies this size to the layout, and
 * binding uses it again to request a resized image URL. A tap sends the entity through an action
 * chain with a login precondition, and the chain's action opens its route and reports a statistic.
 */
package com.za.consultation.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.home.entity.HomeAdvertEntity;
import com.za.consultation.interlocution.widget.AutofitTextView;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.UserManager;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.router.Router;

import java.util.List;

public class HomeTagAdapter extends RecyclerView.Adapter<HomeTagAdapter.TagViewHolder> {

    /**
     * A null list yields zero items, so the grid shows nothing.
     */
    private List<HomeAdvertEntity> items;

    @Override
    public HomeTagAdapter.TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createTagViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        bindTagViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private AutofitTextView nameView;

        public TagViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(com.za.consultation.live.R.id.iv_avatar);
            nameView = view.findViewById(R.id.tv_name);
            final ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Column width: screen width minus 26dp, divided by 5. At density 3 on a 1080px screen
            // that is (1080 − 78) / 5 = 200px.
            lp.width = (DensityUtils.getScreenWidth(nameView.getContext()) - DensityUtils.dp2px(13.0f) * 2) / 5;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            GridLayoutManager.LayoutParams lp2 = (GridLayoutManager.LayoutParams) lp;// 此lp为你view的LayoutParams，否则会出现类型转换异常
            // Each tile gets a 10dp top margin and no side margins.
            lp2.setMargins(0, DensityUtils.dp2px(10.0f), 0, 0);
            view.setLayoutParams(lp2);
            // Image side is the column width minus 10dp on each side, capped at 50dp. At density
            // 3: 200 − 60 = 140px, under the 150px cap. On a 1440px screen the result would be
            // (1440 − 78) / 5 − 60 = 212, which is clamped to 150.
            int avatarWidth = (DensityUtils.getScreenWidth(avatarView.getContext()) - DensityUtils.dp2px(13.0f) * 2) / 5 - DensityUtils.dp2px(10.0f) * 2;
            int avatarSize = DensityUtils.dp2px(50.0f);
            avatarWidth = avatarWidth > avatarSize ? avatarSize : avatarWidth;
            ViewGroup.LayoutParams imgLp = avatarView.getLayoutParams();
            imgLp.height = avatarWidth;
            imgLp.width = avatarWidth;
            avatarView.setLayoutParams(imgLp);
        }
    }

    public TagViewHolder createTagViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_interlocution_header_item, viewGroup, false);
        TagViewHolder holder = new TagViewHolder(itemView);
        return holder;
    }

    public void bindTagViewHolder(TagViewHolder holder, int position) {
        HomeAdvertEntity advertEntity = items.get(position);
        // A null entry returns before anything is bound, so no text, image or click listener is
        // set for that position.
        if (advertEntity == null) {
            return;
        }

        holder.nameView.setText(items.get(position).getName());

        // Recomputes the constructor's image size so the requested URL matches the displayed pixel
        // size.
        int avatarWidth = (DensityUtils.getScreenWidth(holder.avatarView.getContext()) - DensityUtils.dp2px(13.0f) * 2) / 5 - DensityUtils.dp2px(10.0f) * 2;
        int avatarSize = DensityUtils.dp2px(50.0f);
        avatarWidth = avatarWidth > avatarSize ? avatarSize : avatarWidth;
        ImageDisplayUtils.displayImage(holder.avatarView, ImageUrlUtils.resizeUrl(items.get(position).getAdvertURL(), avatarWidth, avatarWidth), R.drawable.teacher_img_default);
        // The listener captures this position's entity, replacing any listener from an earlier
        // binding of the recycled holder.
        ViewUtils.setOnClickListener(holder.itemView, (view) -> {
            onTagClick(advertEntity, view);
        });
    }

    /**
     * openTag is registered as the chain's action, with a LoginGuard built from the top
     * activity and added before start.
     */
    private static void onTagClick(HomeAdvertEntity data, View v) {
        ActionChain.InterceptorChainHolder.getInstance().setAction(() -> {
            openTag(data);
        }).addPrecondition(new LoginGuard(ActivityStackManager.getInstance().getTopActivity(), "shouye_tab"))
        .start();
    }

    private static void openTag(HomeAdvertEntity data) {
        // The route is opened with the source tag "shouye_tab". The report then sends the current
        // user ID and the entity ID as strings.
        Router.open(data, "shouye_tab");
        StatisticsReporter.reportHomepageIndex(String.valueOf(UserManager.getInstance().getUserId()), String.valueOf(data.getId()));
    }
}
