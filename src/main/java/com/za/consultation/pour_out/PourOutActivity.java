/*
 * Shows a vertical list of teacher entries framed by a description header entry and, when the
 * description carries its own list, a footer entry, and fades in an opaque title bar as the list
 * scrolls. On every resume or refresh a loading indicator is shown and two view-model loads start.
 * Each response handler clears the adapter and rebuilds the header, teachers and footer from the
 * shared fields detail and items, so whichever response arrives second also sees what the first
 * one stored. The loads run only after initViewModel has set viewModel, and the list needs the
 * adapter created in initView.
 */
package com.za.consultation.pour_out;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.R;
import com.za.consultation.alizm.entity.PourOutTeacherEntity;
import com.za.consultation.alizm.entity.PourOutTeacherListEntity;
import com.za.consultation.alizm.viewmodel.PourOutViewModel;
import com.za.consultation.mine.model.DescListEntity;
import com.za.consultation.pour_out.adapter.PourOutAdapter;
import com.talreren.base.Resource;
import com.talreren.base.model.BaseModel;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ResourceUtil;
import com.talreren.base.frame.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Screen that lists pour-out teachers between a description header (requestCode 1) and an optional
 * footer (requestCode 2). Two separate requests feed it, and each one rebuilds the whole list from
 * whatever the other has already stored.
 */
public final class PourOutActivity extends BaseActivity {

    /**
     * Holds no members and cannot be created outside this class.
     */
    public static final PourOutActivity.Companion Companion = new PourOutActivity.Companion();
    /**
     * Set in initViewModel; while it is null, observeDetail and observeList register nothing and
     * no data loads.
     */
    private  PourOutViewModel viewModel;
    /**
     * Last description entity whose text was non-empty; both rebuild paths read its description
     * for the header and its list for the footer.
     */
    private  DescListEntity detail;
    /**
     * Teacher list from the last successful list response; null until one arrives, which makes
     * showDetail append no teachers.
     */
    private  ArrayList<PourOutTeacherEntity> items;
    private  PourOutAdapter adapter;
    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque,
     * converted from 80dp when the activity is constructed.
     */
    private  int titleHeight = DensityUtils.dp2px(80.0F);
    /**
     * Vertical offset recorded on the first scroll callback; later offsets are measured from it.
     */
    private  int scrollBase;
    /**
     * False until the first onScrolled call and never reset afterwards, so the baseline is taken
     * only once per activity instance.
     */
    private boolean scrollBaseSet;
    /**
     * Created lazily by _$_findCachedViewById and keyed by view id.
     */
    private HashMap _$_findViewCache;

    /**
     * These static accessors let the anonymous observers below read and write the private adapter,
     * items and detail fields and call showDetail.
     */
    public static final PourOutAdapter access$getAdapter$p(PourOutActivity $this)
    {
        return $this.adapter;
    }

    public static final void access$showDetail(PourOutActivity $this, DescListEntity detail)
    {
        $this.showDetail(detail);
    }

    public static final void access$setItems$p(PourOutActivity $this, ArrayList items)
    {
        $this.items = items;
    }

    public static final DescListEntity access$getDetail$p(PourOutActivity $this)
    {
        return $this.detail;
    }

    @Override
    public void initView() {
        this.adapter = new PourOutAdapter((Activity)this);
        RecyclerView contentView = (RecyclerView)this._$_findCachedViewById(R.id.rv_content);
        // A LinearLayoutManager with no orientation argument lays the entries out vertically.
        contentView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this.getContext())));
        contentView = (RecyclerView)this._$_findCachedViewById(R.id.rv_content);
        contentView.setAdapter((RecyclerView.Adapter)this.adapter);
    }

    @Override
    protected void initImmersionBar() {
        // Each builder step is null-checked before the next, and init() is reached only if every
        // step returned a builder.
        this.immersionBar = ImmersionBar.with((Activity)this);
        ImmersionBar bar = this.immersionBar;
        if (bar != null) {
            bar = bar.statusBarDarkFont(true, 0.2F);
            if (bar != null) {
                bar = bar.fitsSystemWindows(true);
                if (bar != null) {
                    bar.init();
                }
            }
        }
    }

    @Override
    public void initViewModel() {
        // ViewModelProviders scopes the view model to this activity, so a configuration change
        // gets the same instance back.
        this.viewModel = (PourOutViewModel)ViewModelProviders.of((FragmentActivity)this).get(PourOutViewModel.class);
        ((FrameLayout)this._$_findCachedViewById(R.id.frame_layout_title)).setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Data is requested on every resume and not only the first, so the list is reloaded when
        // the user comes back to this screen.
        this.requestData();
    }

    private final void observeDetail() {
        PourOutViewModel model = this.viewModel;
        if (model != null) {
            MutableLiveData<Resource<DescListEntity>> data = model.loadDepositDescriptions(2);
            if (data != null) {
                data.observe((LifecycleOwner)this, (Observer)(new Observer<Resource<DescListEntity>>() {
                    @Override
                    public final void onChanged(Resource<DescListEntity> it) {
                        // Loading is dismissed on every emission, including failures, so whichever
                        // of the two responses arrives first hides the indicator.
                        LoadingUtils.dismissLoading(PourOutActivity.this.getContext());
                        // A failed response or an empty description leaves both the list and the
                        // detail field unchanged, and no error is shown.
                        if (it != null && it.isSuccess()) {
                            DescListEntity entity = it.getData();
                            String description = entity != null ? entity.getDescription() : null;
                            if(!TextUtils.isEmpty(description)) {
                            PourOutActivity.access$showDetail(PourOutActivity.this, it.getData());
                            }

                        }

                    }
                }));
            }
        }
    }

    private final void showDetail(DescListEntity it) {
        if(this.adapter != null){
            // Clearing first keeps repeated responses from stacking duplicate header, teacher and
            // footer entries.
            this.adapter.clearData();
        }
        this.detail = it;
        String description;
        // fall back to the default text when there is no description
        if (this.detail == null || (description = this.detail.getDescription()) == null) {
            description = ResourceUtil.getString(R.string.pour_out_desc);
        }

        // The header reuses the teacher entity type with a zero id and empty strings, carrying
        // only the description; requestCode is what marks it as the header.
        PourOutTeacherEntity header = new PourOutTeacherEntity(0L, "", "", "", "", "", "", description, "", (ArrayList)null);
        header.requestCode = 1;
        if(this.adapter != null){
            this.adapter.addItem(header);
        }
//添加列表
        if (!AppUtils.isEmpty((Collection)this.items)) {
            if(this.adapter != null){
                this.adapter.appendAll((List)this.items);
            }

        }
        DescListEntity currentDetail = this.detail;
        ArrayList descList = null;
        // The footer is added only when the description entity has a non-empty list; with 4
        // teachers stored and such a list, the adapter ends with 6 entries: header, 4 teachers,
        // footer.
        if (!AppUtils.isEmpty((Collection)(currentDetail != null ? currentDetail.getList() : null))) {
            DescListEntity listDetail = this.detail;
            descList = listDetail != null ? listDetail.getList() : null;

            PourOutTeacherEntity footer = new PourOutTeacherEntity(0L, "", "", "", "", "", "", "", "", descList);
            footer.requestCode = 2;
            if(this.adapter != null){
                this.adapter.addItem(footer);
            }

        }

    }

    private final void observeList() {
        PourOutViewModel model = this.viewModel;
        if (model != null) {
            MutableLiveData<Resource<PourOutTeacherListEntity>> data = model.loadPourOutTeachers();
            if (data != null) {
                data.observe((LifecycleOwner)this, (Observer)(new Observer<Resource<PourOutTeacherListEntity>>() {
                    @Override
                    public final void onChanged(Resource<PourOutTeacherListEntity> it) {
                        LoadingUtils.dismissLoading(PourOutActivity.this.getContext());
                        // A null emission returns right after dismissing loading, leaving the
                        // current entries in place.
                        if (it == null) {
                            return;
                        }
                        if (it.isSuccess()) {
                            PourOutTeacherListEntity listEntity = it.getData();
                            List<PourOutTeacherEntity> teachers;
                            if (listEntity != null) {
                                // A success with no data object gives a null teacher list, which
                                // is both stored and passed to appendAll.
                                teachers = listEntity.getList();
                            } else {
                                teachers = null;
                            }
                            PourOutAdapter currentAdapter = PourOutActivity.access$getAdapter$p(PourOutActivity.this);
                            if (currentAdapter != null) {
                                currentAdapter.clearData();
                            }
                            // The teacher list from this response replaces the stored items, so a
                            // later showDetail appends only the current teachers.
                            PourOutActivity.access$setItems$p(PourOutActivity.this, (ArrayList)teachers);

                            // The header uses the stored detail if it has arrived. For example, if
                            // the list arrives first with 5 teachers, the result is the default
                            // header text and 5 teachers with no footer; the later description
                            // response then rebuilds with its own text and a footer.
                            DescListEntity currentDetail = PourOutActivity.access$getDetail$p(PourOutActivity.this);
                            String description;
                            if (currentDetail == null || (description = currentDetail.getDescription()) == null) {
                                description = ResourceUtil.getString(R.string.pour_out_desc);
                            }

                            PourOutTeacherEntity header = new PourOutTeacherEntity(0L, "", "", "", "", "", "", description, "", (ArrayList)null);
                            header.requestCode = 1;
                            currentAdapter = PourOutActivity.access$getAdapter$p(PourOutActivity.this);
                            if (currentAdapter != null) {
                                currentAdapter.addItem(header);
                            }
                            currentAdapter = PourOutActivity.access$getAdapter$p(PourOutActivity.this);
                            if (currentAdapter != null) {
                                // Unlike showDetail, this path does not check for an empty list
                                // before appending.
                                currentAdapter.appendAll(teachers);
                            }
                            currentDetail = PourOutActivity.access$getDetail$p(PourOutActivity.this);
                            // Same footer rule as in showDetail, applied to the detail stored so
                            // far.
                            if (!AppUtils.isEmpty((Collection)(currentDetail != null ? currentDetail.getList() : null))) {
                                currentDetail = PourOutActivity.access$getDetail$p(PourOutActivity.this);
                                ArrayList descList = currentDetail != null ? currentDetail.getList() : null;
                                PourOutTeacherEntity footer = new PourOutTeacherEntity(0L, "", "", "", "", "", "", "", "", descList);
                                footer.requestCode = 2;
                                currentAdapter = PourOutActivity.access$getAdapter$p(PourOutActivity.this);
                                if (currentAdapter != null) {
                                    currentAdapter.addItem(footer);
                                }
                            }
                        } else {
                            // On failure a toast is shown and the adapter keeps its previous
                            // entries.
                            PourOutActivity.this.showToast(R.string.net_word_error_desc);
                        }

                    }
                }));
            }
        }
    }

    public final int getTitleHeight() {
        return this.titleHeight;
    }

    /**
     * Written once, by the scroll listener on its first callback.
     */
    public final void setScrollBase(int scrollBase) {
        this.scrollBase = scrollBase;
    }

    public final int getScrollBase() {
        return this.scrollBase;
    }

    @Override
    public void initListener() {
        ((TextView)this._$_findCachedViewById(R.id.img_back)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                // Reports the click to the GrowingIO analytics SDK before the activity closes.
                VdsAgent.onClick(this,it);
                PourOutActivity.this.finish();
            }
        }));
        ((RecyclerView)this._$_findCachedViewById(R.id.rv_content)).addOnScrollListener((RecyclerView.OnScrollListener)(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollY;
                int alpha;
                Drawable dra;
                // the first callback only records the starting offset
                if (!PourOutActivity.this.scrollBaseSet) {
                    // Whatever offset the list has at the first callback counts as zero for every
                    // later calculation.
                    PourOutActivity.this.setScrollBase(((RecyclerView)PourOutActivity.this._$_findCachedViewById(R.id.rv_content)).computeVerticalScrollOffset());
                    PourOutActivity.this.scrollBaseSet = true;
                } else {
                    // Worked example with titleHeight at 160 px: a relative offset of 40 gives
                    // proportion 0.25, and an offset of 240 is above 160, so it gives 1.0.
                    scrollY = ((RecyclerView)PourOutActivity.this._$_findCachedViewById(R.id.rv_content)).computeVerticalScrollOffset() - PourOutActivity.this.getScrollBase();
                    float proportion;
                    // Guards the division below against a zero title height.
                    if (PourOutActivity.this.getTitleHeight() == 0) {
                        proportion = 0.0F;
                    } else if (scrollY > PourOutActivity.this.getTitleHeight()) {
                        proportion = 1.0F;
                    } else {
                        proportion = (float)scrollY / (float)PourOutActivity.this.getTitleHeight();
                    }

                    // Scrolling above the recorded baseline gives a negative offset, which is
                    // clamped to fully transparent.
                    if (proportion < 0) {
                        proportion = 0.0F;
                    }

                    float viewAlpha;
                    // At the midpoint the back button and title switch from white to dark colours
                    // and the back icon switches from the white drawable to the black one.
                    if (proportion > 0.5F) {
                        ((TextView)PourOutActivity.this._$_findCachedViewById(R.id.img_back)).setTextColor(PourOutActivity.this.getResources().getColor(R.color.black));
                        ((TextView)PourOutActivity.this._$_findCachedViewById(R.id.tv_title_name)).setTextColor(ResourceUtil.getColor(R.color.color_333333));
                        dra = PourOutActivity.this.getResources().getDrawable(R.drawable.navigation_btn_navi_back_black);
                        // setCompoundDrawables draws nothing unless bounds are set, so the
                        // drawable's minimum size is used as its bounds.
                        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                        ((TextView)PourOutActivity.this._$_findCachedViewById(R.id.img_back)).setCompoundDrawables(dra, (Drawable)null, (Drawable)null, (Drawable)null);
                        // Maps 0.5 to 1.0 onto alpha 0 to 1, so at proportion 0.75 the dark back
                        // button and title are at alpha 0.5.
                        viewAlpha = (proportion - 0.5F) * 2.0F;
                        ((TextView)PourOutActivity.this._$_findCachedViewById(R.id.img_back)).setAlpha(viewAlpha);
                        ((TextView)PourOutActivity.this._$_findCachedViewById(R.id.tv_title_name)).setAlpha(viewAlpha);
                    } else {
                        ((TextView)PourOutActivity.this._$_findCachedViewById(R.id.img_back)).setTextColor(PourOutActivity.this.getResources().getColor(R.color.white));
                        ((TextView)PourOutActivity.this._$_findCachedViewById(R.id.tv_title_name)).setTextColor(ResourceUtil.getColor(R.color.white));
                        dra = PourOutActivity.this.getResources().getDrawable(R.drawable.navigation_btn_navi_back_white);
                        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                        ((TextView)PourOutActivity.this._$_findCachedViewById(R.id.img_back)).setCompoundDrawables(dra, (Drawable)null, (Drawable)null, (Drawable)null);
                        // Maps 0 to 0.5 onto alpha 1 to 0 for the white back button, while the
                        // title's alpha follows proportion directly; at 0.25 the back button is at
                        // 0.5 and the title at 0.25.
                        viewAlpha = 1 - 2.0F * proportion;
                        ((TextView)PourOutActivity.this._$_findCachedViewById(R.id.img_back)).setAlpha(viewAlpha);
                        ((TextView)PourOutActivity.this._$_findCachedViewById(R.id.tv_title_name)).setAlpha(proportion);
                    }

                    // The title background is white with alpha scaled from proportion and
                    // truncated toward zero, so 0.25 gives 63 and 0.75 gives 191.
                    alpha =(int)(255 * proportion);
                    ((FrameLayout)PourOutActivity.this._$_findCachedViewById(R.id.frame_layout_title)).setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                }

            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Adds nothing to the base class teardown.
        super.onDestroy();
    }

    @Override
    public void onPagePause() {
    }

    /**
     * Goes through the same path as onPageResume, so the indicator shows and both loads start
     * again.
     */
    public void onRefresh() {
        this.requestData();
    }

    private final void requestData() {
        // Shown once for both requests; the first observer emission dismisses it.
        LoadingUtils.showLoading((Context)this.getContext());
        // Called on every request, so each resume or refresh registers a new observer on whatever
        // LiveData the view model returns.
        observeDetail();
        observeList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pour_out;
    }

    /**
     * Looks each id up with findViewById once and reuses the result after that. A missing view is
     * stored as null, so every later lookup for that id calls findViewById again.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Has only a private constructor and no members; the static Companion field holds its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
