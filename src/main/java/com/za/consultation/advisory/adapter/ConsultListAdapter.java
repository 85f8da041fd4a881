/*
 * Binds teacher entries into list rows. createItemViewHolder inflates one row per item and wraps
 * it in TeacherInfoHolder, which looks up its child views once. onBindViewHolder hands each entry,
 * its position and the list size to bindTeacher. bindTeacher fills the avatar, name, intro, price,
 * summary line and service labels, then installs two click listeners. The consult button goes
 * through a login check before opening teacher detail, while a tap on the whole row goes to
 * ItemClickListener. The Activity given to the constructor is kept for building that login check.
 */
package com.za.consultation.advisory.adapter;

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
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.FlowLayout;
import com.talreren.applog.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 老师列表适配器
 */
public final class ConsultListAdapter extends BaseRecyclerAdapter<HomeVoiceResponse.HomeVoiceTeacherEntity> {
    /**
     * Host Activity handed to LoginGuard when the consult button is tapped; set once in the
     * constructor.
     */
    private Activity activity;

    public final Activity getActivity() {
        return this.activity;
    }

    public ConsultListAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches item views
        // itself; parent only supplies the context and layout params.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.teacher_item, parent, false);
        return new TeacherInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final HomeVoiceResponse.HomeVoiceTeacherEntity teacher, final int position) {
        // Only TeacherInfoHolder rows are bound, and any other holder is left untouched.
        // getDataSize() is passed so bindTeacher can tell whether this row is the last one.
        if (holder instanceof TeacherInfoHolder) {
            bindTeacher(teacher, position, this.getDataSize(), (TeacherInfoHolder) holder);
        }
    }

    /**
     * Fields are written on each bind because holders are recycled. A null teacher clears the text
     * views and skips the summary, label and online-icon updates.
     */
    private final void bindTeacher(final HomeVoiceResponse.HomeVoiceTeacherEntity teacher, int position, int totalSize, TeacherInfoHolder holder) {

        // Requests a 190x190 centre-cropped avatar URL, draws it with 8dp rounded corners, and
        // passes teacher_img_default as the fallback drawable.
        ImageDisplayUtils.displayImageWithFallback(holder.getAvatar(), ImageUrlUtils.centerCropUrl(teacher != null ? teacher.avatar : null, 190, 190), DensityUtils.dp2px(8.0F), R.drawable.teacher_img_default);
        holder.getNickname().setText(teacher != null ? teacher.nickName : null);
        holder.getIntroduce().setText(teacher != null ? teacher.abstracts : null);
        // The price string is shown as is; whether it is empty also picks the consult button's
        // route below.
        holder.getStatusText().setText(teacher != null ? teacher.lowestConsultingServicePrice : null);
        if(teacher != null){
            holder.getBasicInfo().setText(this.buildBasicInfo(teacher));
            holder.getLabelLayout().setItems(this.getServiceNames(teacher));

            // Both branches set visibility, so a recycled row never keeps the icon state of the
            // teacher it showed before.
            if (teacher.isOnline) {
                holder.getOnlineIcon().setVisibility(View.VISIBLE);
            } else {
                holder.getOnlineIcon().setVisibility(View.GONE);
            }
        }

        // 最后一项隐藏底部分割线
        if (position == totalSize - 1) {
            holder.getBottomLine().setVisibility(View.INVISIBLE);
        } else {
            holder.getBottomLine().setVisibility(View.VISIBLE);
        }

        // The handler captures this bind's teacher, and a new listener is installed on every bind,
        // so a recycled row acts on its current entry.
        ViewUtils.setThrottledClickListener(holder.getConsultButton(), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (teacher != null) {
                    LoginGuard guard = new LoginGuard(ConsultListAdapter.this.getActivity(), "teacherlist");
                    // When check() fails, guard.run() takes over instead, and no report or
                    // navigation happens.
                    if (guard.check()) {
                        // An empty lowest price opens detail from the whole entity with the
                        // teacherlist source, after a report and a log line with kefuID and
                        // kefuName. A non-empty price opens detail by teacherID alone.
                        if (TextUtils.isEmpty((CharSequence)teacher.lowestConsultingServicePrice)) {
                            StatisticsReporter.reportAdvisorListConsultButton();
                            LoggerFactory.create("message").info("TeacherDetailsActivity onItemClick sessionId=" + teacher.kefuID + ",kefuName =" + teacher.kefuName);
                            Navigator.toTeacherDetail(teacher, "teacherlist");
                        } else {
                            Navigator.toTeacherDetailById(teacher.teacherID);
                        }
                    } else {
                        guard.run();
                    }
                }
            }
        });
        // A tap anywhere else on the row goes to ItemClickListener, which opens teacher detail
        // without the login check used by the consult button.
        ViewUtils.setThrottledClickListener(holder.getRoot(), new ItemClickListener((HomeVoiceResponse.HomeVoiceTeacherEntity)teacher));
    }

    /**
     * Joins workLife, serviceHour and firstLevelName, skipping empty ones, with " I " after each
     * of the first two. Example: "5y", "200h", "Family" gives "5y I 200h I Family"; with
     * serviceHour empty it gives "5y I Family".
     */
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

        return basicInfo.toString();
    }

    /**
     * Collects the productName of each non-null service in list order for the label FlowLayout.
     * Null entries are skipped, and a null or empty services list gives an empty result.
     */
    private final List<String> getServiceNames(HomeVoiceResponse.HomeVoiceTeacherEntity teacher) {
        List<String> names = new ArrayList<>();
        List<HomeVoiceResponse.HomeVoiceProductEntity> services = teacher.services;
        if (services != null && services.size() > 0) {
            for (HomeVoiceResponse.HomeVoiceProductEntity item : services) {
                if (item != null) {
                    names.add(item.productName);
                }
            }
        }

        return names;
    }

    /**
     * Looks up every child view once in the constructor, so binding only reads fields; the getters
     * expose them to bindTeacher.
     */
    public static final class TeacherInfoHolder extends RecyclerView.ViewHolder{
        private final View root;
        private final ImageView avatar;
        private final TextView nickname;
        private final TextView introduce;
        private final TextView basicInfo;
        private final FlowLayout labelLayout;
        private final TextView consultButton;
        private final ImageView onlineIcon;
        private final View bottomLine;
        private final TextView statusText;

        public final View getRoot() {
            return this.root;
        }

        public final ImageView getAvatar() {
            return this.avatar;
        }

        public final TextView getNickname() {
            return this.nickname;
        }

        public final TextView getIntroduce() {
            return this.introduce;
        }

        public final TextView getBasicInfo() {
            return this.basicInfo;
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

        public final TextView getStatusText() {
            return this.statusText;
        }

        public TeacherInfoHolder(View view) {
            super(view);
            this.root = view;
            this.avatar = (ImageView) ViewUtils.findView(view, com.za.consultation.live.R.id.iv_avatar);
            this.nickname = (TextView) ViewUtils.findView(view, R.id.tv_nickname);
            this.introduce = (TextView) ViewUtils.findView(view, R.id.tv_introduce);
            this.basicInfo = (TextView) ViewUtils.findView(view, R.id.tv_basic_info);
            this.labelLayout = (FlowLayout) ViewUtils.findView(view, R.id.fl_label_lay);
            this.consultButton = (TextView) ViewUtils.findView(view, R.id.tv_consult);
            this.onlineIcon = (ImageView) ViewUtils.findView(view, R.id.iv_online);
            this.bottomLine = (View) ViewUtils.findView(view, R.id.v_bottom_line);
            this.statusText = (TextView) ViewUtils.findView(view, R.id.tv_status);
        }
    }
}
