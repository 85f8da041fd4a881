/*
 * Feeds a RecyclerView with recommended teacher entries. Each row is inflated from teacher_item
 * and wrapped in a TeacherInfoHolder that looks up its child views once; bind then fills it for
 * each position. bind loads the avatar, sets the text fields, builds the basic-info string and
 * service labels, and toggles the online icon. The Activity given to the adapter is passed through
 * to every bind call. Taps on the consult button and on the whole row go to Navigator, carrying
 * the bound teacher entity.
 */
package com.za.consultation.details.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ViewsUtil;
import com.talreren.base.widget.FlowLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class TeacherRecommendListAdapter extends BaseRecyclerAdapter<HomeVoiceResponse.HomeVoiceTeacherEntity> {
    /**
     * Held for the adapter's lifetime and handed to each bind call, which throws if it is null.
     */
    private Activity activity;

    public TeacherRecommendListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself; the
        // check below throws if inflate returned null.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.teacher_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…cher_item, parent, false)");
        return new TeacherInfoHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, HomeVoiceResponse.HomeVoiceTeacherEntity teacherInfo, int position) {
        // Holders of any other type are left untouched, so only rows created by
        // onCreateItemViewHolder get filled.
        if (holder instanceof TeacherInfoHolder) {
            ((TeacherInfoHolder) holder).bind(teacherInfo, position, activity);
        }
    }
    
    /**
     * 老师信息Holder
     */
    public static final class TeacherInfoHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row view, kept so bind can make a tap anywhere on the row open the teacher
         * detail.
         */
        private final View rootView;
        private final ImageView avatarView;
        private final TextView nicknameView;
        private final TextView introView;
        private final TextView basicInfoView;
        private final FlowLayout labelLayout;
        private final TextView consultView;
        private final ImageView onlineIcon;
        private final ImageView titleIcon;
        private final View topLine;
        private final View bottomLine;
        
        public TeacherInfoHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            rootView = view;
            
            // Each child view is found once here and cached, so bind does no lookups; every check
            // throws if the id is absent from the inflated layout. The avatar id comes from the
            // live module's R class, the rest from this app's R.
            Object findView = ViewsUtil.findView(view, com.za.consultation.live.R.id.iv_avatar); //头像
            Intrinsics.checkExpressionValueIsNotNull(findView, "ViewsUtil.findView<Image…ew>(view, R.id.iv_avatar)");
            avatarView = (ImageView) findView;
            
            findView = ViewsUtil.findView(view, R.id.tv_nickname); //昵称
            Intrinsics.checkExpressionValueIsNotNull(findView, "ViewsUtil.findView(view, R.id.tv_nickname)");
            nicknameView = (TextView) findView;
            
            findView = ViewsUtil.findView(view, R.id.tv_introduce); //简介
            Intrinsics.checkExpressionValueIsNotNull(findView, "ViewsUtil.findView<TextV…(view, R.id.tv_introduce)");
            introView = (TextView) findView;
            
            findView = ViewsUtil.findView(view, R.id.tv_basic_info); //基本信息
            Intrinsics.checkExpressionValueIsNotNull(findView, "ViewsUtil.findView<TextV…view, R.id.tv_basic_info)");
            basicInfoView = (TextView) findView;
            
            findView = ViewsUtil.findView(view, R.id.fl_label_lay);
            Intrinsics.checkExpressionValueIsNotNull(findView, "ViewsUtil.findView<FlowL…(view, R.id.fl_label_lay)");
            labelLayout = (FlowLayout) findView;
            
            findView = ViewsUtil.findView(view, R.id.tv_consult); //咨询按钮
            Intrinsics.checkExpressionValueIsNotNull(findView, "ViewsUtil.findView<TextV…w>(view, R.id.tv_consult)");
            consultView = (TextView) findView;

            findView = ViewsUtil.findView(view, R.id.iv_online); //在线icon
            Intrinsics.checkExpressionValueIsNotNull(findView, "ViewsUtil.findView<Image…ew>(view, R.id.iv_online)");
            onlineIcon = (ImageView) findView;
            
            findView = ViewsUtil.findView(view, R.id.iv_title); //职务icon
            Intrinsics.checkExpressionValueIsNotNull(findView, "ViewsUtil.findView<ImageView>(view, R.id.iv_title)");
            titleIcon = (ImageView) findView;
            
            findView = ViewsUtil.findView(view, R.id.v_top_line); //顶部线
            Intrinsics.checkExpressionValueIsNotNull(findView, "ViewsUtil.findView<View>(view, R.id.v_top_line)");
            topLine = (View) findView;
            
            findView = ViewsUtil.findView(view, R.id.v_bottom_line); //底部线
            Intrinsics.checkExpressionValueIsNotNull(findView, "ViewsUtil.findView<View>(view, R.id.v_bottom_line)");
            bottomLine = (View) findView;
        }
        
        /**
         * 填充数据
         */
        public final void bind(HomeVoiceResponse.HomeVoiceTeacherEntity teacherInfo, int position, Activity activity) {
            // The avatar URL is resized to 190 by 190 and shown with corner value 8 and
            // teacher_img_default as the default image; a null teacherInfo passes a null URL and
            // sets null nickname and intro text.
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            //加载老师头像
            ImageDisplayUtils.displayRoundImage(avatarView,
                    ImageUrlUtils.resizeUrl(teacherInfo != null ? teacherInfo.avatar : null, 190, 190),
                    8,
                    R.drawable.teacher_img_default);
            
            //昵称
            nicknameView.setText(teacherInfo != null ? teacherInfo.nickName : null);
            //简介
            introView.setText(teacherInfo != null ? teacherInfo.abstracts : null);
            //基本信息
            if (teacherInfo != null) {
                // Basic info, labels and the online icon are only set when teacherInfo is
                // non-null; with null they keep whatever the recycled holder showed before.
                basicInfoView.setText(this.buildBasicInfo(teacherInfo));
                //老师服务标签
                labelLayout.setItems(this.buildServiceLabels(teacherInfo));
                //在线状态
                if (teacherInfo.isOnline) {
                    onlineIcon.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so the icon takes no space when the teacher is
                    // offline.
                    onlineIcon.setVisibility(View.GONE);
                }
            }
            //不显示顶部线
            topLine.setVisibility(View.GONE);
            //不显示职务icon
            titleIcon.setVisibility(View.GONE);
            
            // A throttled listener is set on every bind and captures this row's teacherInfo;
            // startConsult receives the string "TeacherRecommendListAdapter" as its second
            // argument.
            ViewsUtil.setThrottledClickListener(consultView, new View.OnClickListener() {
                public final void onClick(View it) {
                    if (teacherInfo != null)
                        Navigator.startConsult(teacherInfo, "TeacherRecommendListAdapter");
                }
            });
            ViewsUtil.setThrottledClickListener(rootView, new View.OnClickListener() {
                public final void onClick(View it) {
                    if (teacherInfo != null)
                        Navigator.startTeacherDetail(teacherInfo);
                }
            });
        }
        
        /**
         * 设置基本信息，格式：从业年限/工作经验 I 服务时长 I 擅长（一级分类）
         */
        public final String buildBasicInfo(HomeVoiceResponse.HomeVoiceTeacherEntity teacherInfo) {
            // Joins workLife, serviceHour and firstLevelName with " I ", skipping empty ones. For
            // example, "5年", "100h" and "婚恋" give "5年 I 100h I 婚恋", and if all three are empty the
            // result is an empty string.
            Intrinsics.checkParameterIsNotNull(teacherInfo, "teacherInfo");
            StringBuilder builder = new StringBuilder();
            if (!StringUtils.isEmpty(teacherInfo.workLife)) { //从业年限/工作经验
                builder.append(teacherInfo.workLife).append(" I ");
            }
            if (!StringUtils.isEmpty(teacherInfo.serviceHour)) { //服务时长
                builder.append(teacherInfo.serviceHour).append(" I ");
            }
            if (!StringUtils.isEmpty(teacherInfo.firstLevelName)) { //擅长（一级分类）
                builder.append(teacherInfo.firstLevelName);
            } else if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 2);
            }
            String basicInfo = builder.toString();
            Intrinsics.checkExpressionValueIsNotNull(basicInfo, "basicInfo.toString()");
            return basicInfo;
        }
        
        /**
         * 构建老师服务标签集合
         */
        public final List<String> buildServiceLabels(HomeVoiceResponse.HomeVoiceTeacherEntity teacherInfo) {
            // Returns an empty list when services is null or empty; null entries are skipped, but
            // a null productName is still added as an item.
            Intrinsics.checkParameterIsNotNull(teacherInfo, "teacherInfo");
            ArrayList list = new ArrayList();
            List<HomeVoiceResponse.HomeVoiceProductEntity> services = teacherInfo.services;
            if (services != null && services.size() > 0) {
                for (HomeVoiceResponse.HomeVoiceProductEntity service : services) {
                    if (service != null) {
                        list.add(service.productName);
                    }
                }
            }
            return list;
        }
    }
}
