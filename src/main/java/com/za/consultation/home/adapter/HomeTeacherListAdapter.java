/*
 * Lists recommended teachers, one home_recommend_teacher_item row per entry, filled by bindTeacher
 * from a HomeVoiceTeacherEntity. A row shows the avatar, name, introduction and price, plus a
 * joined line of work life, service hours and first-level name. It also shows service names as
 * FlowLayout labels, an online icon, and a divider hidden on the last row. Two throttled listeners
 * are set on every bind. The consult button checks login through a LoginGuard built on the stored
 * activity, then opens either a teacher chat or a consult service. A tap on the whole row opens
 * the teacher detail page, and both paths report an event first.
 */
package com.za.consultation.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talreren.applog.LoggerFactory;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ViewsUtil;
import com.talreren.base.widget.FlowLayout;
import com.talreren.statistics.event.ExpReporter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 推荐老师列表
 */
public final class HomeTeacherListAdapter extends BaseRecyclerAdapter<HomeVoiceResponse.HomeVoiceTeacherEntity> {

    /**
     * Held for the LoginGuard that is created on each consult tap; the constructor rejects null.
     */
    private Activity activity;

    public HomeTeacherListAdapter(Activity activity) {
        super();
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
    }

    public final Activity getActivity() {
        return activity;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, HomeVoiceResponse.HomeVoiceTeacherEntity entity, int position) {
        // getDataSize is passed so that bindTeacher can tell whether this position is the last
        // row.
        if (holder instanceof TeacherInfoHolder) {
            bindTeacher(entity, position, getDataSize(), (TeacherInfoHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.home_recommend_teacher_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…cher_item, parent, false)");
        return new TeacherInfoHolder(view);
    }

    private final void bindTeacher(HomeVoiceResponse.HomeVoiceTeacherEntity teacher, int index, int size, final TeacherInfoHolder holder) {
        // The avatar is cropped to a fixed 190 x 190 pixels regardless of screen density, drawn
        // with 8 dp corners, with teacher_img_default as the fallback.
        ImageDisplayUtils.displayImageWithFallback(holder.getAvatarView(),
                ImageUrlUtils.centerCropUrl((teacher != null ? teacher.avatar : null), 190, 190),
                DensityUtils.dp2px(8), R.drawable.teacher_img_default);
        // These three texts are set even for a null teacher, which shows them empty on a recycled
        // row.
        holder.getNicknameView().setText(teacher != null ? teacher.nickName : null);

        holder.getIntroduceView().setText(teacher != null ? teacher.abstracts : null);
        holder.getStatusView().setText(teacher != null ? teacher.lowestConsultingServicePrice : null);
        // Basic info, labels and the online icon are updated only for a non-null teacher; with
        // null they keep the previous row's values.
        if (teacher != null) {
            String basicInfo = buildBasicInfo(teacher);
            holder.getBasicInfoView().setText(basicInfo);
            holder.getLabelLayout().setItems(getServiceNames(teacher));
            if (teacher.isOnline) {
                holder.getOnlineIcon().setVisibility(View.VISIBLE);
            } else {
                holder.getOnlineIcon().setVisibility(View.GONE);
            }
        }
        // With a size of 5, index 4 hides the divider and indices 0 to 3 show it. Visibility is
        // set both ways so recycled rows are reset, and only rows that get rebound reflect a
        // change in size.
        if (index == size - 1) {
            holder.getBottomLine().setVisibility(View.GONE);
        } else {
            holder.getBottomLine().setVisibility(View.VISIBLE);
        }
        // The listener captures teacher from this bind, so a tap acts on the entity most recently
        // bound to this holder.
        ViewsUtil.setThrottledClickListener(holder.getConsultButton(), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (teacher != null) {
                    LoginGuard loginGuard = new LoginGuard(getActivity(), "teacherlist");
                    // When check fails, loginGuard.run handles the logged-out case, and no event
                    // is reported and no screen is opened.
                    if (loginGuard.check()) {
                        ExpReporter.create().setExpParams2("app_index_expert_item_consult_btn").buildBean();
                        // An empty or null price takes the chat path, logging the teacher's kefu
                        // id and name; any non-empty price opens the consult service by teacherID.
                        if (TextUtils.isEmpty(teacher.lowestConsultingServicePrice)) {
                            LoggerFactory.create("message").log("TeacherDetailsActivity onItemClick sessionId=" + teacher.kefuID + ",kefuName =" + teacher.kefuName);
                            Navigator.openTeacherChat(teacher, "teacherlist");
                        } else {
                            Navigator.openConsultService(teacher.teacherID);
                        }
                    } else {
                        loginGuard.run();
                    }
                }
            }
        });
        ViewsUtil.setThrottledClickListener(holder.getRootView(), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (teacher != null) {
                    ExpReporter.create().setExpParams2("app_index_expert_item").buildBean();
                    Navigator.openTeacherDetail(teacher);
                }
            }
        });
    }

    private final String buildBasicInfo(HomeVoiceResponse.HomeVoiceTeacherEntity teacher) {
        StringBuilder basicInfo = new StringBuilder();
        if (!StringUtils.isEmpty(teacher.workLife)) {
            basicInfo.append(teacher.workLife);
            basicInfo.append(" I ");
        }
        if (!StringUtils.isEmpty(teacher.serviceHour)) {
            basicInfo.append(teacher.serviceHour);
            basicInfo.append(" I ");
        }
        if (!StringUtils.isEmpty(teacher.firstLevelName)) {
            basicInfo.append(teacher.firstLevelName);
        } else if (basicInfo.length() > 0) {
            basicInfo.deleteCharAt(basicInfo.length() - 2);
        }
        String basicInfoStr = basicInfo.toString();
        Intrinsics.checkExpressionValueIsNotNull(basicInfoStr, "basicInfo.toString()");
        return basicInfoStr;

    }

    /**
     * Keeps the order of teacher.services, skips null entries and adds productName even when it is
     * null. A null or empty list yields an empty list, so setItems always receives a non-null
     * list.
     */
    private final List<String> getServiceNames(HomeVoiceResponse.HomeVoiceTeacherEntity teacher) {
        List<String> serviceNames = new ArrayList();
        List<HomeVoiceResponse.HomeVoiceProductEntity> serviceList = teacher.services;
        if ((serviceList != null && serviceList.size() > 0)) {
            for (HomeVoiceResponse.HomeVoiceProductEntity productEntity : serviceList) {
                if (productEntity != null) {
                    serviceNames.add(productEntity.productName);
                }
            }
        }
        return serviceNames;
    }

    /**
     * Static because it needs no adapter instance. Every lookup is checked, so a layout missing
     * any id throws when the holder is created.
     */
    public static final class TeacherInfoHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        private final ImageView avatarView;

        private final TextView nicknameView;

        private final TextView introduceView;

        private final TextView basicInfoView;

        private final FlowLayout labelLayout;

        private final TextView consultButton;

        private final ImageView onlineIcon;

        private final View bottomLine;

        private final TextView statusView;


        public final View getRootView() {
            return this.rootView;
        }

        public final ImageView getAvatarView() {
            return this.avatarView;
        }

        public final TextView getNicknameView() {
            return this.nicknameView;
        }

        public final TextView getIntroduceView() {
            return this.introduceView;
        }

        public final TextView getBasicInfoView() {
            return this.basicInfoView;
        }

        public final FlowLayout getLabelLayout() {
            return this.labelLayout;
        }

        public final TextView getConsultButton() {
            return this.consultButton;
        }

        public final ImageView getOnlineIcon() {
            return this.onlineIcon;
        }

        public final View getBottomLine() {
            return this.bottomLine;
        }

        public final TextView getStatusView() {
            return this.statusView;
        }

        public TeacherInfoHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            // rootView is the inflated row itself and is the target of the row-wide click in
            // bindTeacher.
            this.rootView = view;
            ImageView avatarView = ViewsUtil.findView(view, com.za.consultation.live.R.id.iv_avatar);
            Intrinsics.checkExpressionValueIsNotNull(avatarView, "ViewsUtil.findView(view, R.id.iv_avatar)");
            this.avatarView = avatarView;
            TextView nicknameView = ViewsUtil.findView(view, R.id.tv_nickname);
            Intrinsics.checkExpressionValueIsNotNull(nicknameView, "ViewsUtil.findView(view, R.id.tv_nickname)");
            this.nicknameView = nicknameView;
            TextView introduceView = ViewsUtil.findView(view, R.id.tv_introduce);
            Intrinsics.checkExpressionValueIsNotNull(introduceView, "ViewsUtil.findView(view, R.id.tv_introduce)");
            this.introduceView = introduceView;
            TextView basicInfoView = ViewsUtil.findView(view, R.id.tv_basic_info);
            Intrinsics.checkExpressionValueIsNotNull(basicInfoView, "ViewsUtil.findView(view, R.id.tv_basic_info)");
            this.basicInfoView = basicInfoView;
            FlowLayout labelLayout = ViewsUtil.findView(view, R.id.fl_label_lay);
            Intrinsics.checkExpressionValueIsNotNull(labelLayout, "ViewsUtil.findView(view, R.id.fl_label_lay)");
            this.labelLayout = labelLayout;
            TextView consultButton = ViewsUtil.findView(view, R.id.tv_consult);
            Intrinsics.checkExpressionValueIsNotNull(consultButton, "ViewsUtil.findView(view, R.id.tv_consult)");
            this.consultButton = consultButton;
            ImageView onlineIcon = ViewsUtil.findView(view, R.id.iv_online);
            Intrinsics.checkExpressionValueIsNotNull(onlineIcon, "ViewsUtil.findView(view, R.id.iv_online)");
            this.onlineIcon = onlineIcon;
            View bottomLine = ViewsUtil.findView(view, R.id.v_bottom_line);
            Intrinsics.checkExpressionValueIsNotNull(bottomLine, "ViewsUtil.findView(view, R.id.v_bottom_line)");
            this.bottomLine = bottomLine;
            TextView statusView = ViewsUtil.findView(view, R.id.tv_status);
            Intrinsics.checkExpressionValueIsNotNull(statusView, "ViewsUtil.findView(view, R.id.tv_status)");
            this.statusView = statusView;
        }
    }
}
