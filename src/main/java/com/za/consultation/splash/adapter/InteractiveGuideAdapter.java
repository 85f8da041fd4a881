/*
 * Renders one row per welcome-label category: a circular icon, a colored title and a tag list
 * built from that category's labels. A tag tap goes through dispatchTagClick to toggleTag.
 * toggleTag updates selectedIds, one adapter-wide list capped at three ids, and sets the checked
 * flag on the matching LabelEntity so later binds draw it checked. getSelectedIds hands callers
 * that same live list.
 */
package com.za.consultation.splash.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.interlocution.model.CheckableItem;
import com.za.consultation.interlocution.widget.CustomTagListView;
import com.za.consultation.interlocution.widget.CustomTagView;
import com.za.consultation.splash.entity.LabelEntity;
import com.za.consultation.splash.entity.WelcomeLabelEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.BaseApplication;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class InteractiveGuideAdapter extends BaseRecyclerAdapter<WelcomeLabelEntity> {
    /**
     * Holds the ids chosen across every row, not per row, so the cap of three counts tags from all
     * categories together. toggleTag is the only method here that changes it.
     */
    private final ArrayList<Integer> selectedIds = new ArrayList<>();

    public static final class WelcomeLabelHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView label;
        private final CustomTagListView tagListView;

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getLabel() {
            return this.label;
        }

        public final CustomTagListView getTagListView() {
            return this.tagListView;
        }

        public WelcomeLabelHolder(View itemView) {
            super(itemView);
            // Each view is looked up once per inflated row and kept, so binds reuse the
            // references.
            View view = itemView.findViewById(R.id.iv_tag);
            this.icon = (ImageView)view;
            view = itemView.findViewById(R.id.tv_tag);
            this.label = (TextView)view;
            view = itemView.findViewById(R.id.tag_list_view);
            this.tagListView = (CustomTagListView)view;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, WelcomeLabelEntity entity, int position) {
        // Any other holder type is left untouched.
        if (holder instanceof InteractiveGuideAdapter.WelcomeLabelHolder) {
            this.bindWelcomeLabel((InteractiveGuideAdapter.WelcomeLabelHolder)holder, entity);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.interactive_guide_item, parent, false);
        return new InteractiveGuideAdapter.WelcomeLabelHolder(view);
    }

    private final void bindWelcomeLabel(final WelcomeLabelHolder holder, WelcomeLabelEntity entity) {
        // The icon URL is turned into a centered square crop sized 20dp in pixels before display,
        // with R.drawable.icon_inter_tag passed alongside.
        ImageDisplayUtils.displayCircleImage(holder.getIcon(), ImageUrlUtils.centerCropSquareUrl(entity != null ? entity.getIconURL() : null, DensityUtils.dp2px(20.0F)), R.drawable.icon_inter_tag);
        holder.getLabel().setText(entity != null ? entity.getOptionName() : null);
        TextView labelView = holder.getLabel();
        // The title uses the entity's color only when that color is non-empty and passes the startsWith
        // check; otherwise it uses #ff9070. The checks short-circuit, so Color.parseColor never
        // receives null.
        labelView.setTextColor(TextUtils.isEmpty(entity != null ? entity.getColor() : null) || entity == null || !StringsKt.startsWith(entity.getColor(), "#", false) ? Color.parseColor("#ff9070") : Color.parseColor(entity.getColor()));
        // Kept final because the click listener below captures this list and flips checked flags
        // on these same entities.
        final ArrayList<LabelEntity> labels = entity != null ? entity.getWelcomeLabels() : null;
        ArrayList<CheckableItem> items = new ArrayList<>();
        // A null or empty label list hides the tag list instead of rendering an empty one.
        if (labels != null && labels.size() > 0) {
            for (LabelEntity label : labels) {
                String labelName = label.getLabelName();
                if (labelName == null) {
                    labelName = "";
                }

                // A null label name becomes an empty string. The checked state comes from the
                // entity, so toggles made in toggleTag show again when the row is rebound.
                items.add(new CheckableItem(label.getWelcomeLabelID(), labelName, label.isChecked()));
            }

            holder.getTagListView().setTextViewVPadding(8.0F);
            holder.getTagListView().setTextViewHPadding(17.0F);
            CustomTagListView tagListView = holder.getTagListView();
            List<CheckableItem> tags = items;
            // entity is non-null here because labels came from it. The same color rule as the
            // title applies: "#3a7bd5" is used as is, while "" or "3a7bd5" falls back to
            // "#ff9070".
            String tagColor = TextUtils.isEmpty(entity.getColor()) || !StringsKt.startsWith(entity.getColor(), "#", false) ? "#ff9070" : entity.getColor();
            tagListView.renderTags(tags, Color.parseColor("#999999"), Color.parseColor("#ffffff"), Color.parseColor(tagColor), Color.parseColor("#f5f5f5"), 18.0F);
            tagListView.setVisibility(View.VISIBLE);
        } else {
            holder.getTagListView().setVisibility(View.GONE);
        }

        // A new listener is built on every bind so it captures this row's labels and holder.
        holder.getTagListView().setOnTagClickListener(new CustomTagListView.OnTagClickListener() {
            @Override
            public void onTagClick(CustomTagView tagView, CheckableItem tag) {
                dispatchTagClick(InteractiveGuideAdapter.this, tag, labels, holder.getTagListView());
            }
        });
    }

    /**
     * Returns the live list rather than a copy, so changes by callers and by later taps affect
     * each other.
     */
    public final ArrayList<Integer> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Example: with selectedIds [4, 7, 9], tapping id 12 shows the toast and returns unchanged,
     * while tapping 7 leaves [4, 9] and unchecks label 7.
     */
    private final void toggleTag(CheckableItem tag, ArrayList<LabelEntity> labels, CustomTagListView tagList) {
        // At most three labels may be selected
        if (selectedIds.size() >= 3 && !selectedIds.contains(tag.getId())) {
            ToastUtils.showText(BaseApplication.getAppContext(), ResourceUtils.getString(R.string.please_select_max_three));
            return;
        }
        boolean isSelect = false;
        if (selectedIds.contains(tag.getId())) {
            // Boxing to Integer makes remove match by value. remove(int) would instead remove by
            // index.
            selectedIds.remove(Integer.valueOf(tag.getId()));
        } else {
            selectedIds.add(Integer.valueOf(tag.getId()));
            isSelect = true;
        }
        // Every label in this row with the tapped id gets the new checked flag.
        if (labels != null) {
            for (LabelEntity label : labels) {
                if (label.getWelcomeLabelID() == tag.getId()) {
                    label.setChecked(isSelect);
                }
            }
        }

        if (tagList != null) {
            tagList.updateTagChecked(tag.getId(), true);
        }

    }

    /**
     * Static bridge so the anonymous listener can reach the private toggleTag. labels is passed as
     * a raw ArrayList.
     */
    public static final void dispatchTagClick(InteractiveGuideAdapter adapter, CheckableItem tag, ArrayList labels, CustomTagListView tagList) {
        adapter.toggleTag(tag, labels, tagList);
    }
}
