/*
 * Fills each consume_record_item row with one TradeEntity: title, trade amount, remark and trade
 * time, in four text views found once in the holder. A null entity gives setText(null), which a
 * TextView shows as empty, so a recycled row keeps no old values. Position and view type are not
 * used.
 */
package com.za.consultation.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.mine.model.TradeEntity;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ViewsUtil;

/**
 * 我的消费记录的Adapter
 */
public final class MineConsumeRecordAdapter extends BaseRecyclerAdapter<TradeEntity> {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching; the parent is passed so the row's layout params come from
        // it.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.consume_record_item, parent, false);
        return new ConsumeRecordViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, TradeEntity entity, int position) {
        // Only holders made by onCreateItemViewHolder are bound; any other holder type is left as
        // it is.
        if (holder instanceof ConsumeRecordViewHolder) {
            bindRecord(((ConsumeRecordViewHolder) holder), entity);
        }
    }

    private void bindRecord(ConsumeRecordViewHolder viewHolder, TradeEntity entity) {
        viewHolder.getNameText().setText(entity != null ? entity.getTitle() : null);
        viewHolder.getPointText().setText(entity != null ? entity.getTradeAmount() : null);
        viewHolder.getDescText().setText(entity != null ? entity.getRemark() : null);
        viewHolder.getDateText().setText(entity != null ? entity.getTradeTime() : null);
    }


    /**
     * Keeps the four text views found by id; tv_e_point holds the trade amount.
     */
    private static final class ConsumeRecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView pointText;
        private final TextView descText;
        private final TextView dateText;

        public ConsumeRecordViewHolder(View itemView) {
            super(itemView);
            Object found = ViewsUtil.findView(itemView, R.id.tv_name);
            this.nameText = (TextView) found;
            found = ViewsUtil.findView(itemView, R.id.tv_e_point);
            this.pointText = (TextView) found;
            found = ViewsUtil.findView(itemView, R.id.tv_desc);
            this.descText = (TextView) found;
            found = ViewsUtil.findView(itemView, R.id.tv_date);
            this.dateText = (TextView) found;
        }


        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getPointText() {
            return this.pointText;
        }

        public final TextView getDescText() {
            return this.descText;
        }

        public final TextView getDateText() {
            return this.dateText;
        }
    }
}
