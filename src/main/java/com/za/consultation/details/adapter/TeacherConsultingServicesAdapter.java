/*
 * Lists a teacher's consulting services as rows showing thumbnail, name, frequency, discount type
 * and current price. Tapping a row that is not readonly opens the reservation page for that
 * service, tagged with the source given at construction. It then notifies the optional
 * ActionListener. Readonly rows react to nothing.
 */
package com.za.consultation.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.details.teacher.ConsultingEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ViewUtils;

/**
 * 导师的咨询服务（ConsultingServicesDialog）：点一行预约该服务（咨询，类型 1），readonly 的行不能点
 */
public final class TeacherConsultingServicesAdapter extends BaseRecyclerAdapter<ConsultingEntity> {

    /**
     * Fixed per adapter and forwarded with every reservation opened from it.
     */
    private final String source;
    /**
     * Optional; null simply skips the callback.
     */
    private ActionListener listener;

    public interface ActionListener {
        void onAction();
    }

    public TeacherConsultingServicesAdapter(String source) {
        this.source = source;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ServiceHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teacher_consulting_services_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, ConsultingEntity item, int position) {
        // Unchecked cast; createItemViewHolder only creates ServiceHolder.
        ServiceHolder serviceHolder = (ServiceHolder) holder;
        ImageDisplayUtils.displayImage(serviceHolder.thumbnail, item.getThumbnailURL(), R.drawable.teacher_img_default);
        serviceHolder.name.setText(item.getServiceName());
        serviceHolder.frequency.setText(item.getFrequency());
        serviceHolder.discount.setText(item.getDiscountTypeName());
        serviceHolder.price.setText(item.getCurrentPrice());
        // Rebound on each bind, so a recycled row acts on its current item.
        ViewUtils.setThrottledClickListener(serviceHolder.itemView, v -> {
            // Checked at click time rather than bind time, so the item's current readonly state
            // decides.
            if (item.isReadonly()) {
                return;
            }
            Navigator.toReservationConsultation(1, item.getConsultingServiceID(), source);
            // Runs only after navigation has been started, never for readonly rows.
            if (listener != null) {
                listener.onAction();
            }
        });
    }

    /**
     * Holds the five row views found once when the row is inflated.
     */
    private static final class ServiceHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final TextView name;
        private final TextView frequency;
        private final TextView discount;
        private final TextView price;

        private ServiceHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_service_thumbnail);
            name = view.findViewById(R.id.tv_service_name);
            frequency = view.findViewById(R.id.tv_service_frequency);
            discount = view.findViewById(R.id.tv_service_discount);
            price = view.findViewById(R.id.tv_service_price);
        }
    }
}
