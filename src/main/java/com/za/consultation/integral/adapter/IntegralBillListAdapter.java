/*
 * Turns integral bill entities into list rows inflated from integral_bill_item.
 * onCreateItemViewHolder builds an IntegralBillHolder, which looks up its three text views once
 * when it is created. onBindViewHolder then fills those cached views from the entity for each
 * position.
 */
package com.za.consultation.integral.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.integral.entity.IntegralBillEntity;
import com.za.consultation.widget.BoldTextView;
import com.talreren.base.BaseRecyclerAdapter;

/**
 * Desction: 积分账单列表
 */
public final class IntegralBillListAdapter  extends BaseRecyclerAdapter<IntegralBillEntity> {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent == null ? null : parent.getContext())
                .inflate(R.layout.integral_bill_item, parent, false);
        return new IntegralBillHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, IntegralBillEntity item, int position) {
        // Holders of any other type are left untouched, so only rows built by
        // onCreateItemViewHolder are filled.
        if (holder instanceof IntegralBillHolder) {
            IntegralBillHolder _holder = (IntegralBillHolder) holder;
            bindHolder(_holder, item);
        }
    }

    private void bindHolder(IntegralBillHolder holder, IntegralBillEntity entity) {
        if (holder != null) {
            // A null entity clears the title and date rather than leaving text from a recycled
            // row.
            holder.getTitleView().setText(entity == null ? null : entity.getIntegralTypeStr());
            // The score is always prefixed with "+", so every bill row reads as a gain; for a
            // score of 5 the row shows "+5".
            holder.getScoreView().setText("+" + (entity == null ? null : entity.getScore()));
            holder.getDateView().setText(entity == null ? null : entity.getCreateTimeStr());
        }
    }

    /**
     *  账单item ViewHolder
     */
    public final class IntegralBillHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final BoldTextView scoreView;
        private final TextView dateView;


        public IntegralBillHolder(View itemView) {
            super(itemView);

            // The title id comes from the third_lib R class, while the other two ids come from the
            // app's own R class.
            View findViewById = itemView.findViewById(com.talreren.third_lib.R.id.tv_title);
            titleView = (TextView) findViewById;

            View rpView = itemView.findViewById(R.id.tv_integral_score);
            // The layout must declare tv_integral_score as a BoldTextView, or this cast throws
            // ClassCastException.
            scoreView = (BoldTextView) rpView;

            View dateTipsView = itemView.findViewById(R.id.tv_date_tips);
            dateView = (TextView) dateTipsView;
        }


        public final TextView getTitleView() {
            return titleView;
        }

        public final BoldTextView getScoreView(){ return scoreView;}

        public final TextView getDateView(){ return dateView;}

    }


}
