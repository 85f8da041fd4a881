/*
 * Binds FM search results into list rows. createItemViewHolder inflates the row layout into a
 * SearchResultHolder, which looks up its child views once and paints a rounded background on the
 * classify label. The public bindItem from the base adapter forwards only SearchResultHolder
 * instances to the private overload. That overload renders the title and publisher nickname
 * through Html.fromHtml, picks a type icon from the business type, and attaches an
 * ItemClickHandler that performs navigation when the row is tapped.
 */
package com.za.consultation.fm.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.fm.entity.PublisherUserEntity;
import com.za.consultation.fm.entity.SearchResultEntity;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import me.yintaibing.universaldrawable.DrawableBuilder;

public final class FmSearchResultAdapter extends BaseRecyclerAdapter<SearchResultEntity> {

    private String keyword = "";

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, SearchResultEntity entity, int realCount) {
        // A holder of any other type is left unbound.
        if (holder instanceof SearchResultHolder) {
            bindItem((SearchResultHolder) holder, entity);
        }
    }

    public final void setKeyword(final String content) {
        keyword = content;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        final View itemView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.fm_search_result_item,
                parent,
                false);
        return new SearchResultHolder(itemView);
    }

    private void bindItem(SearchResultHolder holder, SearchResultEntity entity) {
        // A null entity leaves the row's texts as they were, but a click handler is still
        // attached, and ItemClickHandler ignores clicks on a null entity.
        if (entity != null) {
            holder.getTitleView().setText(Html.fromHtml(entity.getTitle()));
            final PublisherUserEntity publisher = entity.getPublisherUserVO();
            String nickName;
            // The nickname falls back to an empty string when either the publisher or its nickname
            // is null, so Html.fromHtml always gets a non-null argument.
            if (publisher == null || (nickName = publisher.getNickName()) == null) {
                nickName = "";
            }
            holder.getTeacherName().setText(Html.fromHtml(nickName));

            // Type 16 shows the audio icon and type 40 shows the essay icon; any other value
            // leaves the icon's background untouched.
            if (entity.getBusinessType() == 16) {
                holder.getTypeIcon().setBackgroundResource(R.drawable.ic_search_audio);
            } else if (entity.getBusinessType() == 40) {
                holder.getTypeIcon().setBackgroundResource(R.drawable.ic_search_essay);
            }
        }

        // mask 1: the default click interval is used instead of the passed 0L
        ViewClickKt.clickWithTrigger(holder.getResultLayout(),
                new ItemClickHandler(entity, holder));
    }

    /**
     * Caches the row's child views so binding doesn't repeat findViewById calls for every item.
     */
    public final static class SearchResultHolder extends RecyclerView.ViewHolder {
        private final TextView classifyView;
        private final ConstraintLayout resultLayout;
        private final TextView titleView;
        private final TextView teacherName;
        private final ImageView typeIcon;

        public SearchResultHolder(View itemView) {
            super(itemView);
            this.classifyView = itemView.findViewById(R.id.tv_classify_search);
            this.titleView = itemView.findViewById(R.id.tv_result_title);
            this.resultLayout = itemView.findViewById(R.id.cl_result);
            this.teacherName = itemView.findViewById(R.id.tv_teacher_name);
            this.typeIcon = itemView.findViewById(R.id.iv_type);

            // The label gets the same colour at both ends of the gradient, which gives a flat fill
            // with corners rounded from a radius of 15 dp.
            applyCardStyle(R.color.color_f7f7f7, R.color.color_f7f7f7, classifyView, 15f);
        }

        /**
         * The top and bottom colour resource IDs are resolved to colours, the dp radius is
         * converted to pixels, and the stroke width is zero, so no border is drawn.
         */
        private void applyCardStyle(int top, int bottom, View view, float radiusDimen) {
            DrawableBuilder.create().mode(1).gradientType(2)
                    .colors(ResourceUtils.getColor(top), ResourceUtils.getColor(bottom))
                    .strokeWidth(0)
                    .cornerRadius(DensityUtils.dp2px(radiusDimen))
                    .into(view);
        }

        public final ConstraintLayout getResultLayout() {
            return resultLayout;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getTeacherName() {
            return teacherName;
        }

        public final ImageView getTypeIcon() {
            return typeIcon;
        }
    }
}
