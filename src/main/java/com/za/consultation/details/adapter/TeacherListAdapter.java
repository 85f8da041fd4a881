/*
 * Shows a list of teachers in a RecyclerView, each row inflated from teacher_item and filled by
 * TeacherInfoHolder. onBindItemViewHolder passes the row position and the total data size so the
 * holder can hide the divider on the last row. Each bind attaches new ConsultClickListener and
 * ProfileClickListener instances to the consult button and the whole row, so clicks act on the
 * entity bound most recently. buildBasicInfo and buildServiceLabels turn entity fields into the
 * shown text and tag list.
 */
package com.za.consultation.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public final class TeacherListAdapter
        extends BaseRecyclerAdapter<HomeVoiceResponse.HomeVoiceTeacherEntity> {
   
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent == null ? null : parent.getContext())
                .inflate(R.layout.teacher_item, parent, false);
        return new TeacherInfoHolder(view);
    }
   
   
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder,
                                     HomeVoiceResponse.HomeVoiceTeacherEntity teacher,
                                     int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof TeacherInfoHolder) {
            TeacherInfoHolder teacherInfoHolder = (TeacherInfoHolder) holder;
            teacherInfoHolder.bind(teacher, position, getDataSize());
        }
    }
   
    /**
     * Looks up the row's child views once in the constructor, so each bind only sets content.
     */
    public static final class TeacherInfoHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView nickNameView;
        private final TextView introduceView;
        private final TextView basicInfoView;
        private final FlowLayout labelLayout;
        private final TextView consultView;
        private final ImageView onlineIcon;
        private final TextView statusView;
        private final View bottomLine;
        private final View rootView;
       
        public TeacherInfoHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            // The avatar id is taken from the live module's R class, while the other ids come from
            // this module's.
            avatarView = ViewUtils.findView(itemView, com.za.consultation.live.R.id.iv_avatar);
            nickNameView = ViewUtils.findView(itemView, R.id.tv_nickname);
            introduceView = ViewUtils.findView(itemView, R.id.tv_introduce);
            basicInfoView = ViewUtils.findView(itemView, R.id.tv_basic_info);
            labelLayout = ViewUtils.findView(itemView, R.id.fl_label_lay);
            consultView = ViewUtils.findView(itemView, R.id.tv_consult);
            onlineIcon = ViewUtils.findView(itemView, R.id.iv_online);
            bottomLine = ViewUtils.findView(itemView, R.id.v_bottom_line);
            statusView = ViewUtils.findView(itemView, R.id.tv_status);
        }
       
        public final void bind(HomeVoiceResponse.HomeVoiceTeacherEntity teacherInfo, int position, int itemCount) {
           
            // The URL asks for a 190 by 190 center crop, while the corner radius is converted from
            // 8dp to pixels for the current screen.
            String avatarUrl = ImageUrlUtils.centerCropUrl(teacherInfo == null ? null : teacherInfo.avatar, 190, 190);
            int roundPixel = DensityUtils.dp2px(8.0F);
            ImageDisplayUtils.displayRoundImage(avatarView, avatarUrl, roundPixel, R.drawable.teacher_img_default);
            // A null entity clears these three texts, but basic info, labels and the online icon
            // keep whatever an earlier bind of this recycled row set.
            nickNameView.setText(teacherInfo == null ? null : teacherInfo.nickName);
            introduceView.setText(teacherInfo == null ? null : teacherInfo.abstracts);
            statusView.setText(teacherInfo == null ? null : teacherInfo.lowestConsultingServicePrice);
           
            if (teacherInfo != null) {
                basicInfoView.setText(buildBasicInfo(teacherInfo));
                labelLayout.setItems(buildServiceLabels(teacherInfo));
                if (teacherInfo.isOnline) {
                    onlineIcon.setVisibility(View.VISIBLE);
                } else {
                    onlineIcon.setVisibility(View.GONE);
                }
            }
           
            // Only the last row hides its divider, and INVISIBLE keeps its space so row heights
            // stay equal; with 5 items, position 4 hides it and positions 0 to 3 show it.
            if (position == itemCount - 1) {
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
           
            // Listeners are replaced on every bind so a recycled row never acts for its previous
            // teacher; a null entity gives listeners that ignore clicks.
            ViewUtils.setThrottledClickListener(consultView, new ConsultClickListener(teacherInfo));
            ViewUtils.setThrottledClickListener(rootView, new ProfileClickListener(teacherInfo));
        }
       
        @NonNull
        public final String buildBasicInfo(@NonNull HomeVoiceResponse.HomeVoiceTeacherEntity teacherInfo) {
            // Joins non-empty work life, service hours and first-level name with " I " separators.
            StringBuilder basicInfo = new StringBuilder();
            if (!StringUtils.isEmpty(teacherInfo.workLife)) {
                basicInfo.append(teacherInfo.workLife).append(" I ");
            }
            if (!StringUtils.isEmpty(teacherInfo.serviceHour)) {
                basicInfo.append(teacherInfo.serviceHour).append(" I ");
            }
            if (!StringUtils.isEmpty(teacherInfo.firstLevelName)) {
                basicInfo.append(teacherInfo.firstLevelName);
            } else if (basicInfo.length() > 0) {
                basicInfo.deleteCharAt(basicInfo.length() - 2);
            }
            return basicInfo.toString();
        }
       
        @NonNull
        public final List<String> buildServiceLabels(@NonNull HomeVoiceResponse.HomeVoiceTeacherEntity teacherInfo) {
            List<String> serviceLabels = new ArrayList<>();
            List<HomeVoiceResponse.HomeVoiceProductEntity> services = teacherInfo.services;
            // Null or empty services give an empty list, never null; null products are skipped,
            // but a product with a null name still adds a null entry.
            if (services != null && services.size() > 0) {
                for (HomeVoiceResponse.HomeVoiceProductEntity product : services) {
                    if (product != null) {
                        serviceLabels.add(product.productName);
                    }
                }
            }
            return serviceLabels;
        }
    }
   
}
