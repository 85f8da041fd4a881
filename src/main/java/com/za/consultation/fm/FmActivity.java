/*
 * Shows the FM list screen: a title bar with a back button, a rounded search box that opens
 * search, and a view pager with a single list page. The base activity's hooks drive setup.
 * initViews finds the pager that setupViewPager later hands to the page adapter. initViewModel
 * wires the search box through findCachedView. initData reports the entry with the intent's source
 * extra and styles the search box. Tapping a list item opens that item's FM details, tagged with
 * "fm_list" as the origin.
 */
package com.za.consultation.fm;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.base.ViewStatePageFragmentAdapter;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.fm.adapter.FmListAdapter;
import com.za.consultation.fm.entity.InfoFlowEntity;
import com.za.consultation.fm.viewmodel.FmListViewModel;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import me.yintaibing.universaldrawable.UniversalDrawableFactory;

import java.util.HashMap;

/**
 * FM列表Activity
 */
public final class FmActivity extends BaseTitleActivity implements FmListAdapter.OnItemClickListener {

    private ViewPager viewPager;
    private FmListViewModel viewModel;
    /**
     * Starts empty and is replaced in initData by the intent extra, which is null when the
     * launching intent has no "source" extra.
     */
    private String source = "";
    /**
     * Maps a view id to the view found for it, filled lazily by findCachedView.
     */
    private HashMap viewCache;

    @Override
    public void initViews() {
        viewPager = (ViewPager) findView(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    public void setupTitleBar() {
        titleBar.setTitleTextColor(R.color.color_333333);
        titleBar.setTitleText(ResourceUtils.getString(R.string.fm_tab_title));
        titleBar.setViewLineVisible(View.GONE);
        // The back arrow only finishes this activity; the click is first passed to the
        // instrumentation agent.
        this.titleBar.setLeftButton(R.drawable.selector_btn_navi_back, (View.OnClickListener)
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public final void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        FmActivity.this.finish();
                    }
                });
    }

    @Override
    public void initViewModel() {
        FmListViewModel model = ViewModelProviders.of(this).get(FmListViewModel.class);
        // Throws if the provider returned null, so viewModel is never left unset after this
        // method.
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026istViewModel::class.java)");
        this.viewModel = model;
        ConstraintLayout searchLayout = (ConstraintLayout) this.findCachedView(R.id.cl_search);
        // The click handler is attached only when the layout contains the search box.
        // SearchClickHandler.INSTANCE is one shared handler for every click.
        if (searchLayout != null) {
            ViewClickKt.clickWithTrigger((View) searchLayout, (Function1) SearchClickHandler.INSTANCE);
        }

    }

    @Override
    public void onItemClick(int position, InfoFlowEntity item) {
        // A null item is ignored; otherwise its business id opens the details screen.
        if (item != null) {
            Navigator.toFmDetails(item.getBusinessID(), "fm_list");
        }
    }

    @Override
    public void initData() {
        source = this.getIntent().getStringExtra("source");
        StatisticsReporter.reportFmListEnter(source);
        // Start and end colors are the same, so the gradient renders as a solid fill with 17dp
        // corners.
        setShapeBackground(R.color.color_f4f4f4, R.color.color_f4f4f4, (ConstraintLayout) this.findCachedView(R.id.cl_search), 17.0f);

        this.setupViewPager();
    }

    private final void setupViewPager() {
        ViewStatePageFragmentAdapter
                adapter = new ViewStatePageFragmentAdapter(this.getSupportFragmentManager(), this.viewPager);
        // Registers one page, titled and tagged "FmList", that hosts FmListFragment with empty
        // arguments.
        adapter.addPage("FmList", "FmList", FmListFragment.class, new Bundle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_list_fragment_layout;
    }

    /**
     * Looks an id up once and reuses the result. A null from findViewById is stored too, but since
     * get then returns null again, the next call for that id repeats the lookup.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * 搜索框背景：起止颜色、圆角（dp）
     */
    private void setShapeBackground(int startColor, int endColor, View view, float roundRadius) {
        // Both colors are resolved from resource ids, and the radius is converted from dp to
        // pixels before the drawable becomes the view's background.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(startColor), ResourceUtils.getColor(endColor)).linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(roundRadius)).asBackground(view);
    }
}
