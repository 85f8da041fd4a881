/*
 * Lists reservable days, each row showing a date title over a nested three-column grid of that
 * day's slots, backed by its own ConsultationTimeAdapter. This adapter registers itself as the
 * slot listener of every nested grid, so a tap in any day reaches onTimeSelected here. That method
 * forwards the tap to the outer listener, moves the selected flag to the tapped slot across days,
 * and rebinds every row. Rebinding rebuilds each nested grid from the day entities, which is how
 * the new selection becomes visible.
 */
package com.za.consultation.advisory.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.advisory.order.ConsultingTimeEntity;
import com.za.consultation.advisory.order.TimeEntity;
import com.za.consultation.advisory.widget.GridSpacingItemDecoration;
import com.za.consultation.utils.TimeUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SelectReservationTimeAdapter extends BaseRecyclerAdapter<ConsultingTimeEntity> implements ConsultationTimeAdapter.OnTimeSelectListener {
    /**
     * Outside listener; when it is null, taps only update the selection.
     */
    private  ConsultationTimeAdapter.OnTimeSelectListener listener;
    public static final SelectReservationTimeAdapter.Companion Companion = new Companion((DefaultConstructorMarker)null);

    @Override
    public void onTimeSelected(ConsultingTimeEntity day, TimeEntity time) {
        // The outer listener runs before any flag changes, so it sees the tapped slot with its old
        // selected state.
        if (listener != null){
            listener.onTimeSelected(day, time);
        }
        // 清除其它日期中已选中的时间段
        for (ConsultingTimeEntity consultingTimeEntity : getDataList()){
            if (!consultingTimeEntity.isOverReservation() && !CollectionUtils.isEmpty(consultingTimeEntity.getConsultingTimes())){
                for (TimeEntity data: consultingTimeEntity.getConsultingTimes()) {
                    data.setSelected(false);
                }
            }

        }
        if (time != null){
            time.setSelected(true);
        }
        // Rebinds every day row, and each rebind reloads its nested adapter, so the red border
        // moves to the new selection.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ConsultingTimeEntity item, int position) {
        // clearData comes before updateDays because updateDays appends; without it, a recycled row
        // would keep the previous day's slots. A null day passes null to both describeDate and
        // updateDays.
        if (holder instanceof SelectReservationTimeHolder) {
            ((SelectReservationTimeHolder)holder).getTitle().setText(TimeUtils.describeDate(item != null ? item.getSpecificDate() : null));
            ((SelectReservationTimeHolder)holder).getTimeAdapter().clearData();
            ((SelectReservationTimeHolder)holder).getTimeAdapter().updateDays(item, item != null?item.getConsultingTimes():null);
            ((SelectReservationTimeHolder)holder).getTimeAdapter().notifyDataSetChanged();

        }

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.select_reservation_time_item_view, parent, false);
        // Passes this adapter, not the outer listener, to each row, so slot taps come back through
        // onTimeSelected.
        return (RecyclerView.ViewHolder)(new SelectReservationTimeHolder(view, (ConsultationTimeAdapter.OnTimeSelectListener)this));
    }

    public SelectReservationTimeAdapter(ConsultationTimeAdapter.OnTimeSelectListener listener) {
        super();
        this.listener = listener;
    }

    public static final class SelectReservationTimeHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView title;
        private final RecyclerView recyclerView;
        private final ConsultationTimeAdapter timeAdapter;

        public final TextView getTitle() {
            return this.title;
        }

        public final ConsultationTimeAdapter getTimeAdapter() {
            return this.timeAdapter;
        }

        public SelectReservationTimeHolder(View itemView, ConsultationTimeAdapter.OnTimeSelectListener listener) {
            super(itemView);
            this.root = itemView;
            this.title = (TextView) ViewUtils.findView(itemView, com.talreren.third_lib.R.id.tv_title);
            this.recyclerView = (RecyclerView) ViewUtils.findView(itemView, R.id.recycler_view);
            // Lays slots out three per line with 10dp spacing. The nested adapter is created once
            // per holder and reused across rebinds.
            this.recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new GridLayoutManager(this.recyclerView.getContext(), 3)));
            this.recyclerView.addItemDecoration((RecyclerView.ItemDecoration)(new GridSpacingItemDecoration(3, DensityUtils.dp2px(10.0F), false)));
            this.timeAdapter = new ConsultationTimeAdapter(listener);
            this.recyclerView.setAdapter((RecyclerView.Adapter)this.timeAdapter);
            this.recyclerView.setHasFixedSize(true);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
