/*
 * Shows one day's bookable time slots as a grid of bordered text cells and reports taps to an
 * OnTimeSelectListener. updateDays remembers the day and appends an optional fully-booked notice,
 * which is the day entity itself when isOverReservation() holds. The day's TimeEntity slots follow
 * it, so callers must clear data first or rows accumulate. Binding styles a slot red when it is
 * selected and grey otherwise. A tap runs TimeClickHandler, which passes the remembered day and
 * the tapped slot to the listener. Selection state lives in the TimeEntity objects, not in this
 * adapter.
 */
package com.za.consultation.advisory.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.advisory.order.ConsultingTimeEntity;
import com.za.consultation.advisory.order.TimeEntity;
import com.za.consultation.common.ViewClickKt;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.model.BaseModel;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import me.yintaibing.universaldrawable.UniversalDrawable;
import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public final class ConsultationTimeAdapter extends BaseRecyclerAdapter<BaseModel> {

    /**
     * Receives every slot tap. The constructor value is used as is, so it must be non-null for
     * taps to be delivered.
     */
    private final ConsultationTimeAdapter.OnTimeSelectListener listener;
    /**
     * Day last passed to updateDays. It is reported with every tap so the listener knows which day
     * a slot belongs to, even when the day itself is not in the list.
     */
    private ConsultingTimeEntity selectedDay;
    public static final ConsultationTimeAdapter.Companion Companion = new ConsultationTimeAdapter.Companion(null);

    /**
     * These static accessors let the inner TimeClickHandler read the private listener and
     * selectedDay fields of its outer adapter.
     */
    public static final ConsultationTimeAdapter.OnTimeSelectListener getListener(ConsultationTimeAdapter adapter) {
        return adapter.listener;
    }

    public static final ConsultingTimeEntity getSelectedDay(ConsultationTimeAdapter adapter) {
        return adapter.selectedDay;
    }

    /**
     * Adds to whatever is already in the list rather than replacing it. Example: a fully booked
     * day with three slots yields four items, with the notice at position 0. A null day, or one
     * not over reservation, yields only the slots; a null or empty times list adds nothing.
     */
    public final void updateDays(ConsultingTimeEntity day, List<TimeEntity> times) {
        this.selectedDay = day;
        if (day != null && day.isOverReservation()) {
            this.addItem((BaseModel) day);
        }

        if (!CollectionUtils.isEmpty(times)) {
            this.appendRange((List) times);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, BaseModel item, int position) {
        UniversalDrawable drawableBuilder;
        // Both the holder and the item must match. A TimeEntity bound into a notice holder, or the
        // reverse, gets neither branch and keeps its previous content.
        if (holder instanceof ConsultationTimeAdapter.ConsultationTimeHolder && item instanceof TimeEntity) {
            // Selected and unselected cells share the 2dp stroke and 4dp radius and differ only in
            // stroke and text colour.
            if (((TimeEntity)item).isSelected()) {
                drawableBuilder = UniversalDrawableFactory.createStateless().shape(1).fillMode(2).strokeWidth(DensityUtils.dp2px(2.0F))
                        .colorStroke(ResourceUtils.getColor(R.color.color_FE4A3A)).radius(DensityUtils.dp2px(4.0F));
                drawableBuilder.asBackground((View) ((ConsultationTimeAdapter.ConsultationTimeHolder)holder).getContent());
                ((ConsultationTimeHolder)holder).getContent().setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
            } else {
                drawableBuilder = UniversalDrawableFactory.createStateless().shape(1).fillMode(2).strokeWidth(DensityUtils.dp2px(2.0F))
                        .colorStroke(ResourceUtils.getColor(R.color.color_33999999)).radius(DensityUtils.dp2px(4.0F));
                drawableBuilder.asBackground((View) ((ConsultationTimeAdapter.ConsultationTimeHolder)holder).getContent());
                ((ConsultationTimeHolder)holder).getContent().setTextColor(ResourceUtils.getColor(R.color.color_666666));
            }

            ((ConsultationTimeHolder)holder).getContent().setText(((TimeEntity)item).getStartTime() + "-" + ((TimeEntity)item).getEndTime());
            // A fresh handler holding this item is installed on every bind, so a recycled cell
            // reports the slot it currently shows.
            ViewClickKt.clickWithTrigger((View) ((ConsultationTimeHolder)holder).getContent(), (Function1) new ConsultationTimeAdapter.TimeClickHandler(item));
        }

        // The fully-booked notice always gets the grey border and a lighter text colour. It has no
        // click handler, so tapping it reports nothing.
        if (holder instanceof  ConsultationFullTimeHolder && item instanceof ConsultingTimeEntity) {
            drawableBuilder = UniversalDrawableFactory.createStateless().shape(1).fillMode(2).strokeWidth(DensityUtils.dp2px(2.0F))
                    .colorStroke(ResourceUtils.getColor(R.color.color_33999999)).radius(DensityUtils.dp2px(4.0F));
            drawableBuilder.asBackground((View) ((ConsultationFullTimeHolder)holder).getContent());
            ((ConsultationFullTimeHolder)holder).getContent().setText(((ConsultingTimeEntity)item).getOverReservationName());
            ((ConsultationFullTimeHolder)holder).getContent().setTextColor(ResourceUtils.getColor(R.color.color_bfbfbf));
        }

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // 101 为已约满提示条目
        if (viewType == 101) {
            View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.consultation_time_item_view, parent, false);
            holder = (RecyclerView.ViewHolder)(new ConsultationFullTimeHolder(view));
        } else {
            View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.consultation_time_item_view, parent, false);
            holder = (RecyclerView.ViewHolder) new ConsultationTimeAdapter.ConsultationTimeHolder(view);
        }

        return holder;

    }

    /**
     * Called with the day that owns the tapped slot and the slot itself.
     * SelectReservationTimeAdapter implements it to keep a single selection across days.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(ConsultingTimeEntity day, TimeEntity time);
    }

    public ConsultationTimeAdapter(ConsultationTimeAdapter.OnTimeSelectListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Holds the single tv_content view that shows a slot's start-end range.
     */
    public static final class ConsultationTimeHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView content;

        public final TextView getContent() {
            return this.content;
        }

        public ConsultationTimeHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.content = (TextView) ViewUtils.findView(itemView, com.talreren.R.id.tv_content);
        }
    }

    public static final class ConsultationFullTimeHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView content;

        public final TextView getContent() {
            return this.content;
        }

        public ConsultationFullTimeHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.content = (TextView) ViewUtils.findView(itemView, com.talreren.R.id.tv_content);
        }
    }

    /**
     * Kotlin function object of arity 1, per super(1), that is passed to clickWithTrigger. invoke
     * casts its argument to View and returns Unit.INSTANCE because Function1 must return a value.
     */
    private final class TimeClickHandler extends Lambda implements Function1 {
        final BaseModel item;

        @Override
        public Object invoke(Object view) {
            this.handleClick((View)view);
            return Unit.INSTANCE;
        }

        public final void handleClick(View it) {
            ConsultationTimeAdapter.getListener(ConsultationTimeAdapter.this)
                    .onTimeSelected(ConsultationTimeAdapter.getSelectedDay(ConsultationTimeAdapter.this), (TimeEntity)this.item);
        }

        TimeClickHandler(BaseModel item) {
            super(1);
            this.item = item;
        }
    }

    /**
     * Empty holder behind the static Companion field; the DefaultConstructorMarker constructor
     * only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
