/*
 * Shows a grid of option labels, one per OptionsInfoEntity; tapping a label opens the classify
 * list for that option's value and key. Each ClassifySearchHolder sizes its label to a quarter of
 * the usable screen width and gives it a rounded background once, when it is created. bindItem
 * then only sets the text and the click action for each row.
 */
package com.za.consultation.fm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.fm.entity.OptionsInfoEntity;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import kotlin.Unit;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

import org.jetbrains.annotations.NotNull;

public final class FmClassifySearchAdapter extends BaseRecyclerAdapter<OptionsInfoEntity> {
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, OptionsInfoEntity entity, int position) {
        // Binding is skipped for any holder that is not a ClassifySearchHolder, so a view type
        // from elsewhere leaves its row untouched.
        if (holder instanceof ClassifySearchHolder) {
            bindItem((ClassifySearchHolder) holder, entity);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself; parent is
        // still passed so the layout params from the item layout are kept.
        View convertView = LayoutInflater.from(parent == null ? null : parent.getContext()).inflate(R.layout.fm_classify_search_item, parent, false);
        return new ClassifySearchHolder(convertView);
    }

    private final void bindItem(ClassifySearchHolder holder, OptionsInfoEntity entity) {
        // The text is set only for a non-null entity, but the click action below is attached
        // either way.
        if (entity != null) {
            holder.getLabel().setText(entity.getValue());
        }
        ViewClickKt.click(holder.getLabel(), view -> {
            // For a null entity this navigates with a null name and key 0.
            Navigator.openClassifyList(entity == null ? null : entity.getValue(), entity == null ? 0L : entity.getKey());
            return Unit.INSTANCE;
        });
    }

    public static final class ClassifySearchHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final TextView label;


        @NotNull
        public final TextView getLabel() {
            return this.label;
        }

        public ClassifySearchHolder(@NotNull View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tv_classify_search);
            this.label = (TextView) view;
            // four labels per row, 60dp of horizontal spacing in total
            int labelWidth = (DensityUtils.getScreenWidth(label.getContext()) - DensityUtils.dp2px(60.0F)) / 4;
            ViewGroup.LayoutParams layoutParams = label.getLayoutParams();
            // Integer division truncates the width; for example a 1080px screen at density 3 gives
            // (1080 - 180) / 4 = 225px per label.
            layoutParams.width = labelWidth;
            label.setLayoutParams(layoutParams);
            // Both gradient ends use color_f7f7f7, so the fill is one flat color; the 15dp radius
            // is converted to px in applyShape.
            applyShape(R.color.color_f7f7f7, R.color.color_f7f7f7, label, 15.0F);
        }

        /**
         * Builds a stateless drawable from two color resource ids, converts the radius r from dp
         * to px, and sets the result as the view's background.
         */
        private final void applyShape(int startColor, int endColor, View view, float r) {
            UniversalDrawableFactory.createStateless()
                    .shape(1)
                    .fillMode(2)
                    .colorGradient(ResourceUtils.getColor(startColor), ResourceUtils.getColor(endColor))
                    .linearGradientOrientation(0)
                    .radius(DensityUtils.dp2px(r))
                    .asBackground(view);
        }
    }

}
