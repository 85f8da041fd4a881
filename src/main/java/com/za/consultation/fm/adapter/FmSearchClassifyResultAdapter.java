/*
 * Binds OptionsInfoEntity classification results into the same fm_search_result_item layout used
 * for FM search results, but shows only its tv_classify_search label. bindItem forwards matching
 * holders to bindResult, which sets the option's value with the first keyword match highlighted. A
 * tap opens the classify list for that option's value and key.
 */
package com.za.consultation.fm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.fm.entity.OptionsInfoEntity;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public final class FmSearchClassifyResultAdapter extends BaseRecyclerAdapter<OptionsInfoEntity> {

    /**
     * Empty by default; an empty or null keyword means values are shown without highlighting.
     */
    private String keyword = "";

    public void setKeyword(String content) {
        this.keyword = content;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, OptionsInfoEntity item, int position) {
        if (holder instanceof SearchResultHolder) {
            bindResult((SearchResultHolder) holder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultHolder(LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.fm_search_result_item, parent, false));
    }

    private void bindResult(SearchResultHolder holder, OptionsInfoEntity entity) {
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getValue()) && !TextUtils.isEmpty(keyword)) {
                // Only the first case-sensitive match is used. For example, the value "stress
                // relief" with keyword "relief" gives start 7, which is passed to
                // highlightTextWithString with color_FE4A3A.
                int start = entity.getValue().indexOf(keyword);
                if (start >= 0) {
                    holder.getTvClassifySearch().
                            setText(AppUtils.highlightTextWithString(entity.getValue(), keyword,
                                    start, ResourceUtils.getColor(R.color.color_FE4A3A)));
                } else {
                    holder.getTvClassifySearch().setText(entity.getValue());
                }
            } else {
                holder.getTvClassifySearch().setText(entity.getValue());
            }
        }

        // Set even for a null entity, in which case the classify list is opened with a null value
        // and key 0.
        ViewClickKt.setOnSingleClickListener(holder.getTvClassifySearch(), 0L, new Function1() {
            @Override
            public Object invoke(Object view) {
                Navigator.startFmClassifyList(entity != null ? entity.getValue() : null, entity != null ? entity.getKey() : 0L);
                return Unit.INSTANCE;
            }
        });
    }

    public static final class SearchResultHolder extends RecyclerView.ViewHolder{

        private final ConstraintLayout clResult;
        private final TextView tvResultTitle;
        private final TextView tvTeacherName;
        private final TextView tvClassifySearch;

        public TextView getTvClassifySearch() {
            return tvClassifySearch;
        }

        public SearchResultHolder(View itemView) {
            super(itemView);
            tvClassifySearch = itemView.findViewById(R.id.tv_classify_search);
            clResult = itemView.findViewById(R.id.cl_result);
            tvResultTitle = itemView.findViewById(R.id.tv_result_title);
            tvTeacherName = itemView.findViewById(R.id.tv_teacher_name);

            // The layout's result block is hidden and the classify label shown once per holder
            // here, so binding never has to toggle them.
            clResult.setVisibility(View.GONE);
            tvClassifySearch.setVisibility(View.VISIBLE);
            // Both backgrounds use one colour for start and end, which gives a flat fill with 15dp
            // corners.
            applyRoundBackground(R.color.color_f7f7f7, R.color.color_f7f7f7, tvClassifySearch, 15);
            applyRoundBackground(R.color.color_f7f7f7, R.color.color_f7f7f7, clResult, 15);
        }

        private void applyRoundBackground(int startColorId, int endColorId, View target, float radius) {
            UniversalDrawableFactory.createStateless()
                    .shape(1)
                    .fillMode(2)
                    .colorGradient(ResourceUtils.getColor(startColorId), ResourceUtils.getColor(endColorId))
                    .linearGradientOrientation(0)
                    .radius(DensityUtils.dp2px(radius))
                    .asBackground(target);
        }
    }
}
