/*
 * Loads a teacher's groups of reservation times for one service type through
 * ConsultationViewModel, shows them in a list, and hands the chosen group and time to
 * OnTimeConfirmListener. A time passed to the constructor is remembered by its ID, and the
 * matching entry is marked selected once the data arrives. initView paints the confirm button
 * grey. loadReservationTimes (when a time is preset) and onTimeSelected paint it with a gradient.
 * A click on confirm does nothing until selectedTime is set; after that it reports the choice and
 * dismisses the dialog.
 */
package com.za.consultation.advisory.widget;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.advisory.adapter.ConsultationTimeAdapter;
import com.za.consultation.advisory.adapter.SelectReservationTimeAdapter;
import com.za.consultation.advisory.order.ConsultingTimeEntity;
import com.za.consultation.advisory.order.ConsultingTimesVo;
import com.za.consultation.advisory.order.TimeEntity;
import com.za.consultation.advisory.viewmodel.ConsultationViewModel;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.widget.BoldTextView;
import com.talreren.base.Resource;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.widget.BaseDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.List;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

/**
 * Lists reservation times for one teacher and service type. Confirm only reports once a time is set,
 * either passed in or picked from the list.
 */
public final class SelectReservationTimeDialog extends BaseDialog implements ConsultationTimeAdapter.OnTimeSelectListener {
    /**
     * ID of the time passed in, or -1 when none was passed. It is fixed at construction and used
     * to mark the matching time in every load result.
     */
    private final long selectedTimeId;
    private final long teacherId;
    private final int serviceType;
    /**
     * Set only by onTimeSelected. It stays null when the time came from the constructor and the
     * user picked nothing else.
     */
    private ConsultingTimeEntity selectedGroup;
    /**
     * Starts as the constructor's time, which may be null, and is replaced on each pick. The
     * confirm click tests this field.
     */
    private TimeEntity selectedTime;
    /**
     * Created in initView. Load results skip the adapter while this is still null.
     */
    private SelectReservationTimeAdapter timeAdapter;
    private final FragmentActivity activity;
    private final OnTimeConfirmListener listener;
    /**
     * Obtained through ViewModelProviders.of(activity), so its lifetime follows the activity, not
     * this dialog.
     */
    private ConsultationViewModel viewModel;

    public SelectReservationTimeDialog(TimeEntity timeEntity,
                                       long teacherId,
                                       int serviceType,
                                       FragmentActivity context,
                                       OnTimeConfirmListener listener) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
        this.selectedTime = timeEntity;

        selectedTimeId = this.selectedTime != null ?
                this.selectedTime.getConsultingTimeID() : -1;

        this.teacherId = teacherId;
        this.serviceType = serviceType;
        this.activity = context;
        this.viewModel = ViewModelProviders.of(context).get(ConsultationViewModel.class);
        // Loading starts from the constructor, before the dialog is shown.
        loadReservationTimes();
    }

    @Override
    public void onTimeSelected(ConsultingTimeEntity group,
                               TimeEntity time) {
        // Callback from the list adapter. Both values are kept so that confirm can report the
        // pair.
        selectedGroup = group;
        selectedTime = time;
        TextView view = findViewById(R.id.tv_confirm);
        // The same gradient as in the preset case of loadReservationTimes. It replaces the grey
        // background that initView sets.
        UniversalDrawableFactory.createStateless().shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_ff9070),
                        ResourceUtils.getColor(R.color.color_f94139))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(22.0f))
                .asBackground(view);
    }

    public final SelectReservationTimeAdapter getTimeAdapter() {
        return timeAdapter;
    }

    public final void loadReservationTimes() {
        // With a preset time, the confirm button looks usable at once, because the click handler
        // would already accept that time.
        if (selectedTimeId != -1) {
            TextView view = findViewById(R.id.tv_confirm);
            UniversalDrawableFactory.createStateless().shape(1)
                    .fillMode(2)
                    .colorGradient(ResourceUtils.getColor(R.color.color_ff9070),
                            ResourceUtils.getColor(R.color.color_f94139))
                    .linearGradientOrientation(0)
                    .radius(DensityUtils.dp2px(22.0f))
                    .asBackground(view);
        }
        ConsultationViewModel consultationViewModel = this.viewModel;
        if (consultationViewModel != null) {
            MutableLiveData<Resource<ConsultingTimesVo>> liveData = consultationViewModel.loadConsultingTimes(teacherId, serviceType);
            if (liveData != null) {
                // Observed with the activity as lifecycle owner, so delivery stops when the
                // activity is destroyed, not when the dialog closes.
                liveData.observe(activity, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleResult((Resource<ConsultingTimesVo>) o);
                    }

                    public final void handleResult(Resource<ConsultingTimesVo> resource) {
                        // A failed result, or one with no data or no list, leaves the shown list
                        // untouched.
                        if (resource != null && resource.isSuccess()) {
                            ConsultingTimesVo consultingTimesVo = resource.getData();
                            if (consultingTimesVo != null) {

                                List<ConsultingTimeEntity> result = consultingTimesVo.getList();
                                if (result != null) {
                                    for (ConsultingTimeEntity consultingTimeEntity : result) {
                                        // Every group gets request code 101 before it reaches the
                                        // adapter.
                                        consultingTimeEntity.requestCode = 101;
                                    }
                                    // Within each group, only the first time whose ID equals the
                                    // preset ID is marked. The break ends only the inner loop, so
                                    // later groups are searched too.
                                    if (selectedTimeId != -1) {
                                        List<ConsultingTimeEntity> adapterData = result;
                                        for (ConsultingTimeEntity consultingTimeEntity : adapterData) {
                                            consultingTimeEntity.requestCode = 101;
                                            if (!CollectionUtils.isEmpty(consultingTimeEntity.getConsultingTimes())) {
                                                for (TimeEntity time : consultingTimeEntity.getConsultingTimes()) {
                                                    if (time.getConsultingTimeID() == selectedTimeId) {
                                                        time.setSelected(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The groups go to the adapter, and then the whole list is
                                    // refreshed.
                                    SelectReservationTimeAdapter adapter = timeAdapter;
                                    if (adapter != null) {
                                        adapter.appendRange(result);
                                    }

                                    SelectReservationTimeAdapter adapter2 = timeAdapter;
                                    if (adapter2 != null) {
                                        adapter2.notifyDataSetChanged();
                                    }
                                }

                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void initView() {
        ConstraintLayout rootView = findViewById(R.id.root_view);
        // White background with 8dp rounded corners on the top edge only.
        UniversalDrawableFactory.createStateless().shape(1)
                .colorFill(ResourceUtils.getColor(R.color.white))
                .radius(DensityUtils.dp2px(8f), DensityUtils.dp2px(8f), 0, 0)
                .asBackground(rootView);

        BoldTextView textView1 = findViewById(R.id.tv_title);
        UniversalDrawableFactory.createStateless().shape(1)
                .colorFill(ResourceUtils.getColor(R.color.color_fafafa))
                .radius(DensityUtils.dp2px(8f), DensityUtils.dp2px(8f), 0, 0)
                .asBackground(textView1);
        // The grey background marks confirm as not yet usable, until a preset time or a pick
        // switches it to the gradient.
        TextView textView = findViewById(R.id.tv_confirm);
        UniversalDrawableFactory.createStateless().shape(1)
                .colorFill(ResourceUtils.getColor(R.color.color_4C999999))
                .radius(DensityUtils.dp2px(22.0f))
                .asBackground(textView);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Vertical list. The adapter reports picks back through this dialog, which is its
        // OnTimeSelectListener.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        timeAdapter = new SelectReservationTimeAdapter(this);

        RecyclerView recyclerView2 = findViewById(R.id.recyclerView);
        recyclerView2.setAdapter(timeAdapter);
        TextView view = findViewById(R.id.tv_confirm);
        if (view != null) {
            // clickWithTrigger takes a Kotlin Function1, so the wrapper forwards the view to
            // onClick and returns Unit.INSTANCE.
            ViewClickKt.clickWithTrigger(view, new Function1() {
                @Override
                public Object invoke(Object o) {
                    onClick((View) o);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // With no time chosen, the click is ignored and the dialog stays open.
                    if (selectedTime != null) {
                        OnTimeConfirmListener listener = SelectReservationTimeDialog.this.listener;
                        if (listener != null) {
                            // selectedGroup is null here when a preset time is confirmed without a
                            // new pick.
                            listener.onConfirm(selectedGroup, selectedTime);
                        }

                        // Dismisses only after the listener has run.
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_reservation_time_dialog;
    }

    /**
     * Receives the group and time on confirm. The group can be null, as noted at the call.
     */
    public interface OnTimeConfirmListener {
        void onConfirm(ConsultingTimeEntity group,
                       TimeEntity time);
    }
}
