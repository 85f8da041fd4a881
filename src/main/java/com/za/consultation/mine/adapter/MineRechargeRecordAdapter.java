/*
 * Fills each recharge_record_item row with a TradeEntity's title, trade amount and trade time;
 * unlike the consume list it has no remark line. Views are found once when the holder is made, and
 * a null entity clears all three texts, so a recycled row shows nothing stale.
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
 * 我的充值记录的Adapter
 */
public final class MineRechargeRecordAdapter extends BaseRecyclerAdapter<TradeEntity> {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.recharge_record_item, parent, false);
        // The holder is built right after inflation, so its view lookups run once per created row,
        // not per bind.
        return new RechargeRecordViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, TradeEntity entity, int position) {
        // Any holder not created here is skipped rather than cast.
        if (holder instanceof RechargeRecordViewHolder) {
            bindRecord(((RechargeRecordViewHolder) holder), entity);
        }
    }

    private void bindRecord(RechargeRecordViewHolder viewHolder, TradeEntity entity) {
        viewHolder.getNameText().setText(entity != null ? entity.getTitle() : null);
        viewHolder.getAmountText().setText(entity != null ? entity.getTradeAmount() : null);
        viewHolder.getDateText().setText(entity != null ? entity.getTradeTime() : null);
    }

    /**
     * Keeps the name, amount and date views looked up by id in the constructor.
     */
    private static final class RechargeRecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView amountText;
        private final TextView dateText;

        public RechargeRecordViewHolder(View itemView) {
            super(itemView);
            Object found = ViewsUtil.findView(itemView, R.id.tv_name);
            this.nameText = (TextView) found;
            found = ViewsUtil.findView(itemView, R.id.tv_amount);
            this.amountText = (TextView) found;
            found = ViewsUtil.findView(itemView, R.id.tv_date);
            this.dateText = (TextView) found;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getAmountText() {
            return this.amountText;
        }

        public final TextView getDateText() {
            return this.dateText;
        }
    }
}
