/*
 * Teacher detail screen. teacherID from the intent drives three presenter loads: detail, success
 * cases and live list. Their results come back through the DetailView callbacks showInfo,
 * showCases and showLiveRadios. Recommended teachers and consulting services come from
 * TeacherDetailViewModel LiveData observed with this activity as owner. The consult button works
 * only after showInfo has stored a teacher. The book button uses only teacherId, so it works
 * before loading finishes.
 */
package com.za.consultation.details;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.details.adapter.TeacherLiveRadioAdapter;
import com.za.consultation.details.adapter.TeacherRecommendListAdapter;
import com.za.consultation.details.contract.DetailContract;
import com.za.consultation.details.model.TeacherDetailViewModel;
import com.za.consultation.details.presenter.TeacherDetailPresenter;
import com.za.consultation.details.teacher.CaseListEntity;
import com.za.consultation.details.teacher.TeacherDetailEntity;
import com.za.consultation.details.teacher.TeacherLiveRadioEntity;
import com.za.consultation.fm.widget.ConsultingServicesDialog;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;

import java.util.List;

/**
 * 导师详情：资料、成功案例、直播列表、推荐老师，底部咨询与预约
 */
@Route(path = "/teacher/teacherDetailsActivity")
public final class TeacherDetailsActivity extends BaseTitleActivity implements DetailContract.DetailView {

    /**
     * 0 when the intent carries no teacherID; it is still passed to every load.
     */
    private long teacherId;
    private TeacherDetailPresenter presenter;
    private TeacherLiveRadioAdapter liveRadioAdapter;
    private TeacherRecommendListAdapter recommendAdapter;
    /**
     * Set only by showInfo; stays null until a detail load succeeds and is reset to null when one
     * fails, so the consult button does nothing in those cases.
     */
    private TeacherDetailEntity.Teacher teacher;

    @Override
    public int getLayoutId() {
        return R.layout.teacher_details_activity;
    }

    @Override
    protected void initParams() {
        teacherId = getIntent().getLongExtra("teacherID", 0L);
        presenter = new TeacherDetailPresenter(this);
    }

    @Override
    protected void initView() {
        RecyclerView liveView = findViewById(R.id.rv_live_radio);
        liveView.setLayoutManager(new LinearLayoutManager(this));
        liveRadioAdapter = new TeacherLiveRadioAdapter();
        liveView.setAdapter(liveRadioAdapter);
        RecyclerView recommendView = findViewById(R.id.rv_teacher_recommend);
        recommendView.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new TeacherRecommendListAdapter(this);
        recommendView.setAdapter(recommendAdapter);
        // The chat opens only once the teacher is loaded, with the teacher's service account.
        ViewUtils.setThrottledClickListener(findViewById(R.id.tv_consult), v -> {
            if (teacher != null) {
                Navigator.toChatAs(teacher.teacherID, teacher.kefuID, teacher.kefuName, teacher.extraDesc,
                        teacher.is_professional, "teacherdetail");
            }
        });
        ViewUtils.setThrottledClickListener(findViewById(R.id.tv_book), v -> showConsultingServices());
    }

    /**
     * 预约：导师的咨询服务，点一项去预约
     */
    private void showConsultingServices() {
        // Each tap starts a fresh load and observes its result. A failed load or null data shows
        // no dialog and no message.
        ViewModelProviders.of(this).get(TeacherDetailViewModel.class).loadConsultingServices(teacherId).observe(this, resource -> {
            if (resource != null && resource.isSuccess() && resource.getData() != null) {
                ConsultingServicesDialog dialog = new ConsultingServicesDialog(this);
                dialog.setServices(resource.getData().getList());
                dialog.show();
            }
        });
    }

    @Override
    protected void loadData() {
        // Only showInfo calls hideLoading, so the loading view follows the detail request alone,
        // not the cases or live list.
        showLoading();
        presenter.loadTeacherDetail(teacherId);
        presenter.loadTeacherSuccessCases(teacherId);
        // Requests page 1 of the live list.
        presenter.loadTeacherLiveList(teacherId, 1);
        // 推荐老师：行与首页老师同形，点一行去该老师
        ViewModelProviders.of(this).get(TeacherDetailViewModel.class).getTeacherRecommendList(0).observe(this, resource -> {
            if (resource != null && resource.isSuccess() && resource.getData() != null) {
                // Round-trips through a Gson JSON tree to turn the recommend items into
                // HomeVoiceTeacherEntity, the row type the adapter uses. Fields map by JSON name,
                // and any field without a match keeps its default.
                Gson gson = new Gson();
                recommendAdapter.setData(gson.fromJson(gson.toJsonTree(resource.getData().getList()),
                        new TypeToken<List<HomeVoiceResponse.HomeVoiceTeacherEntity>>() { }.getType()));
            }
        });
    }

    @Override
    public void onReload() {
        // Re-runs every load in loadData, including the recommend observer.
        super.onReload();
        loadData();
    }

    @Override
    public void showInfo(TeacherDetailEntity entity) {
        hideLoading();
        // A null entity and an entity without a teacher both end up as a null teacher here.
        teacher = entity != null ? entity.getTeacher() : null;
        if (teacher == null) {
            // Shows the network error view instead of partial data; its reload path reaches
            // onReload.
            showNetErrorView();
            return;
        }
        showTitle(teacher.nickName);
        ImageDisplayUtils.displayCircleImage((ImageView) findViewById(R.id.iv_teacher_avatar), teacher.artAvatar,
                R.drawable.teacher_img_default);
        ((TextView) findViewById(R.id.tv_teacher_name)).setText(teacher.nickName);
        ((TextView) findViewById(R.id.tv_teacher_abstracts)).setText(teacher.abstracts);
        ((TextView) findViewById(R.id.tv_teacher_info)).setText(ResourceUtils.getString(R.string.teacher_detail_info,
                teacher.jobYear, teacher.servicePerson, teacher.serviceHour));
        // Joins level names with " · ", adding the separator only when text is already present:
        // levels A and B give "A · B". A null list leaves the text empty.
        StringBuilder levels = new StringBuilder();
        if (teacher.levels != null) {
            for (TeacherDetailEntity.CertificateLevel level : teacher.levels) {
                levels.append(levels.length() > 0 ? " · " : "").append(level.levelName);
            }
        }
        ((TextView) findViewById(R.id.tv_teacher_levels)).setText(levels);
        ((TextView) findViewById(R.id.tv_teacher_detail)).setText(teacher.detail);
    }

    @Override
    public void showCases(CaseListEntity cases) {
        LinearLayout caseLayout = findViewById(R.id.ll_cases);
        // Old rows are removed first, so each call replaces the list; null data therefore leaves
        // the section empty.
        caseLayout.removeAllViews();
        if (cases == null || cases.getCases() == null) {
            return;
        }
        for (CaseListEntity.CaseItem item : cases.getCases()) {
            // Rows use the platform two-line list layout: title in text1, abstract in text2.
            View row = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_2, caseLayout, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(item.caseTitle);
            ((TextView) row.findViewById(android.R.id.text2)).setText(item.caseAbstracts);
            // Only cases with a URL get a click handler; the rest are display-only.
            if (!TextUtils.isEmpty(item.caseURL)) {
                ViewUtils.setThrottledClickListener(row, v -> Navigator.toWebView(this, item.caseURL, true));
            }
            caseLayout.addView(row);
        }
    }

    @Override
    public void showLiveRadios(TeacherLiveRadioEntity radios) {
        // Appends to what the adapter already holds instead of replacing it.
        liveRadioAdapter.appendAll(radios != null ? radios.getList() : null);
    }

    @Override
    public void showTitle(String title) {
        // Sets the base activity's title bar; showInfo calls it with the teacher's nickname.
        titleBar.setTitleText(title);
    }
}
