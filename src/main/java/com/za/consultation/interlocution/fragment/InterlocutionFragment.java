/*
 * Hosts the question-and-answer home tab: a title bar with search, a pager of question lists split
 * by category, three filter tabs and a publish button. Loading runs initEvent, then loadTags, the
 * presenter, onTagsLoaded, renderCategories and setupPager. Together these build one list page per
 * tag plus a leading page, then wire the pager, its title indicator and a selection listener. The
 * fields typeId, sortName and listFragment hold the current filter, statistics name and visible
 * page, and the pager listener, the three filter tabs and the event handler all read or write
 * them. Views are found through a per-id cache that is cleared when the view is destroyed.
 */
package com.za.consultation.interlocution.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.event.QuestionTypeEvent;
import com.za.consultation.base.BaseHomeFragment;
import com.za.consultation.base.ViewPageFragmentAdapter;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.common.options.OptionEntity;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.interlocution.contract.ItemContract;
import com.za.consultation.interlocution.presenter.InterlocutionTagPresenter;
import com.za.consultation.mine.repository.InterlocutionViewModel;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.ChangeShapeView;
import com.za.consultation.widget.HXLinePagerIndicator;
import com.za.consultation.widget.magic_indicator.MagicIndicator;
import com.za.consultation.widget.magic_indicator.ViewPagerBinder;
import com.za.consultation.widget.magic_indicator.abs.IMagicIndicatorNavigator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.CommonNavigator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.handler.MainHandler;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.Precondition;
import com.talreren.framework.manager.stack.ActionChain;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InterlocutionFragment extends BaseHomeFragment implements ItemContract.ItemView {
    public static final Companion Companion;
    /**
     * Creates the tag presenter on first use through PresenterFactory, with no thread locking, so
     * the first use must stay on one thread.
     */
    private final Lazy tagPresenterLazy;
    /**
     * Adapter of the latest render. Non-null means earlier pages exist and have to be removed
     * before a new render installs its own.
     */
    private ViewPageFragmentAdapter pagerAdapter;
    /**
     * Listener of the latest setupPager, kept so the next setup can detach it before adding its
     * own.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private InterlocutionViewModel viewModel;
    /**
     * Maps a view id to the view found in the current hierarchy, and is emptied in onDestroyView.
     */
    private HashMap _$_findViewCache;
    /**
     * List page that the filter tabs update: the leading page after each render, then whichever
     * page the pager selects.
     */
    private InterlocutionListFragment listFragment;
    /**
     * Statistics name of the selected page, sent with every tab and filter report; empty until the
     * first render.
     */
    private String sortName;
    /**
     * Filter chosen by the three tabs: 6 for tv_all, 0 for tv_hot and 1 for tv_new. Each tab
     * handler returns early when typeId already holds its value.
     */
    private long typeId;
    /**
     * Copy of the latest loaded tags in the order received, nulls included, used to turn a
     * question type id into a pager position.
     */
    private ArrayList<OptionEntity> categories;
    /**
     * Pages of the current pager in order, the leading page first. The same list is reused across
     * renders.
     */
    private final ArrayList<Fragment> fragments;

    /**
     * Returns the cached view for id, else looks it up under getView and caches it. When the
     * fragment has no view, before onCreateView or after onDestroyView, it returns null and caches
     * nothing.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, and clearing them keeps a later view
        // from being served stale ones.
        this._$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Holds no members; its single instance is created in the static block.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void initView() {
        // Registration lets handleTabClickEvent receive QuestionTypeEvent, delivered on the main
        // thread.
        EventBusUtils.register(this);
        // 8 and 0 are View.GONE and View.VISIBLE, so the divider is hidden and the title shown.
        this.titleBar.setViewLineVisible(8);
        this.titleBar.setTitleVisible(0);
        this.titleBar.setTitleText(ResourceUtils.getString(com.za.consultation.R.string.tab_inter_locution_txt));
        this.titleBar.setTitleTextSize(22.0F);
        // Both getSearchView calls return the search area, which is shown and then given
        // SearchClickAction as its click handler through clickWithTrigger.
        LinearLayout searchView = this.titleBar.getSearchView();
        searchView.setVisibility(View.VISIBLE);
        LinearLayout searchButton = this.titleBar.getSearchView();
        ViewClickKt.clickWithTrigger((View) searchButton, SearchClickAction.INSTANCE);
        this.setPageName("wenda");
    }

    private final void loadTags() {
        // The tags are read back from the presenter in onTagsLoaded, which the presenter calls on
        // this fragment as its ItemView.
        this.getMTagPresenter().loadTags(109);
    }

    @Override
    public void onTagsLoaded() {
        // Content is shown first, and renderCategories may still switch to the empty view when no
        // tags came back.
        this.showContent();
        List<OptionEntity> tags = this.getMTagPresenter().getTags();
        // categories is refilled before rendering, so handleTabClickEvent maps ids against the
        // same tag list the pager is built from.
        this.categories.clear();
        this.categories.addAll((Collection) tags);
        this.renderCategories(tags);
    }

    /**
     * Rebuilds every page from tags. An empty list gives the empty view; otherwise there is one
     * leading page plus one page per non-null tag.
     */
    private final void renderCategories(List<OptionEntity> tags) {
        // getString and getChildFragmentManager need an attached fragment, so a result that arrives
        // after detach is dropped.
        if (this.isAdded()) {
            Collection<OptionEntity> categories = (Collection) tags;
            if (CollectionUtils.isEmpty(categories)) {
                // With no tags, both reports go out with an empty sort name.
                StatisticsReporter.reportWendaTab("", "question");
                StatisticsReporter.reportWendaQuanbuEnter("", "question");
                this.showEmpty(com.za.consultation.R.drawable.ic_list_empty, this.getString(com.za.consultation.R.string.net_word_empty));
            } else {
                // Three parallel lists in which index i describes pager page i: title, statistics
                // name and type id. For tags [A key 5, null, B key 9] the type ids are [0, 5, 9]
                // and there are three pages.
                ArrayList<String> positionList = new ArrayList<>();
                ArrayList<String> curSortNameList = new ArrayList<>();
                ArrayList<Long> curTypeList = new ArrayList<>();
                if (this.pagerAdapter != null) {
                    // The pages of the earlier render are removed, else the new adapter would find
                    // them by their tags and show them instead of this render's fragments.
                    ((ViewPager) this._$_findCachedViewById(com.za.consultation.R.id.vp_content)).setAdapter(null);
                    FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
                    for (Fragment page : this.fragments) {
                        // Only pages still attached to a fragment manager are put in the removal;
                        // pages never attached are skipped.
                        if (page.getFragmentManager() != null) {
                            transaction.remove(page);
                        }
                    }
                    // Committing now finishes the removal before setupPager installs the new
                    // adapter. Allowing state loss lets it run even after state was saved.
                    transaction.commitNowAllowingStateLoss();
                }
                // The page list is reused, so it is emptied before the new pages are added.
                this.fragments.clear();
                // The leading page has a fixed title, statistics name ask_all and type 0.
                positionList.add("\u5168\u90e8");
                curSortNameList.add("ask_all");
                curTypeList.add(0L);
                InterlocutionListFragment all = new InterlocutionListFragment();
                // Every render makes the leading page the current list.
                this.listFragment = all;

                // Every page starts with label 6, the same value the tv_all tab sets.
                all.setArguments(this.createArguments(0L, 6L));
                this.fragments.add(all);
                int size = categories.size();

                for (int i = 0; i < size; ++i) {
                    OptionEntity option = tags.get(i);
                    // A null tag gets no page and no entries in the parallel lists, which keeps
                    // their indexes aligned.
                    if (option != null) {
                        positionList.add(option.getValue());
                        curSortNameList.add(option.getSortName());
                        curTypeList.add(Long.valueOf(option.getKey()));
                        InterlocutionListFragment fragment = new InterlocutionListFragment();
                        if (this.listFragment == null) {
                            this.listFragment = fragment;
                        }

                        fragment.setArguments(this.createArguments(option.getKey(), 6L));
                        this.fragments.add(fragment);
                    }
                }

                if (curSortNameList.size() > 0) {
                    // The leading page is shown first, so its name becomes the current sort name
                    // and is reported.
                    this.sortName = curSortNameList.get(0);
                    StatisticsReporter.reportWendaQuanbuEnter(this.sortName, "question");
                    StatisticsReporter.reportWendaTab(this.sortName, "question");
                }

                this.setupPager(curTypeList, curSortNameList, positionList, this.fragments);
            }
        }
    }

    /**
     * Installs a new adapter over the child fragment manager, then a selection listener and a
     * scrollable title indicator tied to the pager. The four lists must share indexes, because
     * each callback looks them up by position.
     */
    private final void setupPager(ArrayList<Long> typeList, ArrayList<String> curSortNameList, ArrayList<String> positionList, ArrayList<Fragment> fragmentList) {
        this.pagerAdapter = new ViewPageFragmentAdapter(this.getChildFragmentManager(), (List) fragmentList);
        ViewPager vp_content = (ViewPager) this._$_findCachedViewById(com.za.consultation.R.id.vp_content);
        vp_content.setAdapter((PagerAdapter) this.pagerAdapter);
        // Removing the old listener stops it from firing with the previous render's lists.
        if (this.pageChangeListener != null) {
            vp_content.removeOnPageChangeListener(this.pageChangeListener);
        }
        this.pageChangeListener = (ViewPager.OnPageChangeListener) (new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Selecting a page resets the filter to the tv_all tab: typeId becomes 6, the page
            // gets its own type id plus label 6, and tv_all takes the selected style while tv_new
            // and tv_hot take the plain one.
            @Override
            public void onPageSelected(int position) {
                Fragment fragment = fragmentList.get(position);
                if (fragment instanceof InterlocutionListFragment) {
                    InterlocutionFragment.this.sortName = curSortNameList.get(position);
                    StatisticsReporter.reportWendaTab(InterlocutionFragment.this.sortName, "question");
                    InterlocutionFragment.this.listFragment = (InterlocutionListFragment) fragment;
                    long selectedTypeId = typeList.get(position).longValue();
                    InterlocutionFragment.this.typeId = 6L;
                    ((InterlocutionListFragment) fragment).setTypeAndLabel(selectedTypeId, 6L);
                    TextView tv_all = (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_all);
                    InterlocutionFragment.this.setTabBackground(com.za.consultation.R.color.color_ffeded, tv_all);
                    TextView tv_new = (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_new);
                    InterlocutionFragment.this.setTabBackground(com.za.consultation.R.color.color_f7f7f7, tv_new);
                    TextView tv_hot = (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_hot);
                    InterlocutionFragment.this.setTabBackground(com.za.consultation.R.color.color_f7f7f7, tv_hot);
                    ((TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_all)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_FE4A3A));
                    ((TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_hot)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_999999));
                    ((TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_new)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_999999));
                }

            }
        });
        vp_content.addOnPageChangeListener(this.pageChangeListener);
        ((MagicIndicator) this._$_findCachedViewById(com.za.consultation.R.id.magic_indicator)).setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this.getContext());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter((CommonNavigatorAdapter) (new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title per page, counted from positionList.
                return positionList != null ? positionList.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(positionList.get(position));
                simplePagerTitleView.setNormalColor(InterlocutionFragment.this.getResources().getColor(com.za.consultation.R.color.color_999999));
                simplePagerTitleView.setSelectedColor(InterlocutionFragment.this.getResources().getColor(com.za.consultation.R.color.color_333333));
                simplePagerTitleView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public final void onClick(View view) {
                        // Reports the click to the analytics agent, then jumps to the tapped page
                        // without animation. The pager listener then applies the selection.
                        VdsAgent.onClick(this, view);
                        ((ViewPager) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.vp_content)).setCurrentItem(position, false);
                    }
                }));
                return (IPagerTitleView) simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dp(4.0F));
                indicator.setLineWidth(DensityUtils.dp(30.0F));
                indicator.setRoundRadius(DensityUtils.dp(3.0F));
                indicator.setStartInterpolator((Interpolator) (new AccelerateInterpolator()));
                indicator.setEndInterpolator((Interpolator) (new DecelerateInterpolator(2.0F)));
                return (IPagerIndicator) indicator;
            }
        }));
        MagicIndicator magicIndicator = (MagicIndicator) this._$_findCachedViewById(com.za.consultation.R.id.magic_indicator);
        magicIndicator.setNavigator((IMagicIndicatorNavigator) commonNavigator);
        // Keeps the indicator in step with the pager's scrolling and selection.
        ViewPagerBinder.bindViewPager((MagicIndicator) this._$_findCachedViewById(com.za.consultation.R.id.magic_indicator), (ViewPager) this._$_findCachedViewById(com.za.consultation.R.id.vp_content));
    }

    /**
     * Arguments for a list page: its type id under typeID and its label under labelTypeId.
     */
    private final Bundle createArguments(long typeId, long labelTypeId) {
        Bundle args = new Bundle();
        args.putLong("typeID", typeId);
        args.putLong("labelTypeId", labelTypeId);
        return args;
    }

    @Override
    public void initData() {
        // The view model is scoped to this fragment and survives its configuration changes.
        this.viewModel = (InterlocutionViewModel) ViewModelProviders.of((Fragment) this).get(InterlocutionViewModel.class);
        LinearLayout llContent = (LinearLayout) this._$_findCachedViewById(com.za.consultation.R.id.ll_content);
        // The content area gets a gradient from color_ff9070 to color_f94139 with 22 dp corners.
        this.applyGradientBackground(com.za.consultation.R.color.color_ff9070, com.za.consultation.R.color.color_f94139, (View) llContent, 22.0F);
    }

    private final void applyGradientBackground(int startColor, int endColor, View target, float topRadius) {
        // Builds a linear two-colour gradient drawable with a radius of topRadius dp and sets it
        // as the target's background.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(startColor), ResourceUtils.getColor(endColor)).linearGradientOrientation(0).radius(DensityUtils.dp(topRadius)).asBackground(target);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry reloads the tags, which redraws the pager through onTagsLoaded.
        this.loadTags();
    }

    /**
     * Moves the edit view from status 0 to 1; any other status is left as it is.
     */
    public final void onPosterClick() {
        if (((ChangeShapeView) this._$_findCachedViewById(com.za.consultation.R.id.cs_edit)).getStatus() == 0) {
            ((ChangeShapeView) this._$_findCachedViewById(com.za.consultation.R.id.cs_edit)).setStatus(1);
        }

    }

    @Override
    public void initEvent() {
        // First load: the tab backgrounds go to their initial state, then tags are requested.
        this.resetTabsAndLoadTags();
    }

    /**
     * Wires the publish button, the empty-view retry and the three filter tabs.
     */
    @Override
    public void initListener() {
        ((ChangeShapeView) this._$_findCachedViewById(com.za.consultation.R.id.cs_edit)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                InterlocutionFragment.this.openPublishPage();
            }
        }));
        // Tapping the empty view reloads tags directly, without the base class's retry step that
        // onRetry runs.
        this.getEmptyLayout().setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                InterlocutionFragment.this.loadTags();
            }
        }));
        // The three filter tabs share one pattern. Each skips if typeId already holds its value,
        // reports, stores the value and passes it to the current list page. It then gives the
        // tapped tab color_ffeded and color_FE4A3A, and the other two color_f7f7f7 and
        // color_999999.
        TextView tabView = (TextView) this._$_findCachedViewById(com.za.consultation.R.id.tv_all);
        ViewClickKt.clickWithTrigger((View) tabView, new Function1() {
            @Override
            public Object invoke(Object view) {
                this.onAllTabClicked((View) view);
                return Unit.INSTANCE;
            }

            public final void onAllTabClicked(View it) {
                // The guard makes a repeat tap do nothing, so the page is not updated and nothing
                // is reported twice.
                if (InterlocutionFragment.this.typeId != 6L) {
                    StatisticsReporter.reportWendaQuanbuEnter(InterlocutionFragment.this.sortName, "question");
                    InterlocutionFragment.this.typeId = 6L;
                    InterlocutionListFragment current = InterlocutionFragment.this.listFragment;
                    // listFragment is null only before the first render, and then only typeId and
                    // the tab styles change.
                    if (current != null) {
                        current.setLabelTypeId(InterlocutionFragment.this.typeId);
                    }

                    TextView tvAll = (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_all);
                    InterlocutionFragment.this.setTabBackground(com.za.consultation.R.color.color_ffeded, tvAll);
                    TextView tvNew = (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_new);
                    InterlocutionFragment.this.setTabBackground(com.za.consultation.R.color.color_f7f7f7, tvNew);
                    TextView tvHot = (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_hot);
                    InterlocutionFragment.this.setTabBackground(com.za.consultation.R.color.color_f7f7f7, tvHot);
                    ((TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_all)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_FE4A3A));
                    ((TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_hot)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_999999));
                    ((TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_new)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_999999));
                }

            }
        });
        tabView = (TextView) this._$_findCachedViewById(com.za.consultation.R.id.tv_hot);
        ViewClickKt.clickWithTrigger((View) tabView, new Function1() {
            @Override
            public Object invoke(Object view) {
                this.onHotTabClicked((View) view);
                return Unit.INSTANCE;
            }

            public final void onHotTabClicked(View it) {
                // Same steps as the tv_all handler, with value 0 and the hot report.
                if (InterlocutionFragment.this.typeId != 0L) {
                    StatisticsReporter.reportWendaRemenEnter(InterlocutionFragment.this.sortName, "question");
                    InterlocutionFragment.this.typeId = 0L;
                    InterlocutionListFragment current = InterlocutionFragment.this.listFragment;
                    if (current != null) {
                        current.setLabelTypeId(InterlocutionFragment.this.typeId);
                    }

                    TextView tvAll = (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_all);
                    InterlocutionFragment.this.setTabBackground(com.za.consultation.R.color.color_f7f7f7, tvAll);
                    TextView tvNew = (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_new);
                    InterlocutionFragment.this.setTabBackground(com.za.consultation.R.color.color_f7f7f7, tvNew);
                    TextView tvHot = (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_hot);
                    InterlocutionFragment.this.setTabBackground(com.za.consultation.R.color.color_ffeded, tvHot);
                    ((TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_all)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_999999));
                    ((TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_hot)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_FE4A3A));
                    ((TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_new)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_999999));
                }

            }
        });
        tabView = (TextView) this._$_findCachedViewById(com.za.consultation.R.id.tv_new);
        ViewClickKt.clickWithTrigger((View) tabView, new Function1() {
            @Override
            public Object invoke(Object view) {
                this.onNewTabClicked((View) view);
                return Unit.INSTANCE;
            }

            public final void onNewTabClicked(View it) {
                // Same steps again, with value 1 and the new report.
                if (InterlocutionFragment.this.typeId != 1L) {
                    StatisticsReporter.reportWendaNewEnter(InterlocutionFragment.this.sortName, "question");
                    InterlocutionFragment.this.typeId = 1L;
                    InterlocutionListFragment current = InterlocutionFragment.this.listFragment;
                    if (current != null) {
                        current.setLabelTypeId(InterlocutionFragment.this.typeId);
                    }

                    TextView tvAll = (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_all);
                    InterlocutionFragment.this.setTabBackground(com.za.consultation.R.color.color_f7f7f7, tvAll);
                    TextView tvNew = (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_new);
                    InterlocutionFragment.this.setTabBackground(com.za.consultation.R.color.color_ffeded, tvNew);
                    TextView tvHot = (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_hot);
                    InterlocutionFragment.this.setTabBackground(com.za.consultation.R.color.color_f7f7f7, tvHot);
                    ((TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_all)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_999999));
                    ((TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_hot)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_999999));
                    ((TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_new)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_FE4A3A));
                }

            }
        });
    }

    /**
     * Opens the publish flow through the action chain. It is skipped when the fragment has no
     * activity or the activity is finishing.
     */
    private final void openPublishPage() {
        FragmentActivity it = this.getActivity();
        if (it != null) {
            if (!it.isFinishing()) {
                // PublishCallback is the action and LoginGuard, tagged askpublish, its
                // precondition; runNext starts the chain.
                ActionChain.Companion.getInstance().addAction((Action) (new PublishCallback(it))).addPrecondition((Precondition) (new LoginGuard((Activity) it, "askpublish"))).runNext();
            }
        }

    }

    /**
     * Both gradient ends use colorRes, so the result is a flat fill with 14 dp corners.
     */
    private final void setTabBackground(int colorRes, TextView target) {
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(colorRes), ResourceUtils.getColor(colorRes)).linearGradientOrientation(0).radius(DensityUtils.dp(14.0F)).asBackground((View) target);
    }

    /**
     * Restores the backgrounds with tv_all shown as selected, then reloads tags. Text colours and
     * typeId are not touched here.
     */
    public void resetTabsAndLoadTags() {
        TextView tabView = (TextView) this._$_findCachedViewById(com.za.consultation.R.id.tv_all);
        this.setTabBackground(com.za.consultation.R.color.color_ffeded, tabView);
        tabView = (TextView) this._$_findCachedViewById(com.za.consultation.R.id.tv_new);
        this.setTabBackground(com.za.consultation.R.color.color_f7f7f7, tabView);
        tabView = (TextView) this._$_findCachedViewById(com.za.consultation.R.id.tv_hot);
        this.setTabBackground(com.za.consultation.R.color.color_f7f7f7, tabView);
        this.loadTags();
    }

    /**
     * Handles a QuestionTypeEvent on the main thread. It may open publish, then moves the pager to
     * the page of the event's question type.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void handleTabClickEvent(QuestionTypeEvent event) {
        if (event != null) {
            if (event.isShowPublishDialog()) {
                // Publish opens 300 ms later, after the page switch below has already run.
                MainHandler.getInstance().postDelayed((Runnable) (new Runnable() {
                    @Override
                    public final void run() {
                        InterlocutionFragment.this.openPublishPage();
                    }
                }), 300L);
            }

            // Before tags are loaded, categories is empty and the pager is left alone.
            if (!AppUtils.isCollectionEmpty((Collection) this.categories)) {
                int size = this.categories.size();
                int position = 0;

                // For categories [null, X key 7] and event id 7, X is reached with position 1, the
                // page right after the leading one.
                for (int i = 0; i < size; ++i) {
                    OptionEntity option = this.categories.get(i);
                    if (option == null) {
                        continue;
                    }

                    ++position;
                    // The cast truncates ids outside int range. The first matching key wins, and
                    // with no match the page stays put. position counts non-null categories after
                    // the leading page, matching the pager.
                    if (option.getKey() == (int) event.getQuestionTypeId()) {
                        ((ViewPager) this._$_findCachedViewById(com.za.consultation.R.id.vp_content)).setCurrentItem(position, false);
                        break;
                    }
                }
            }

        }
    }

    /**
     * Binds the edit view to the content area and the publish label 500 ms later. The run looks
     * the view up again because the fragment's view may be gone by then, in which case it does
     * nothing.
     */
    public final void bindEditViewDelayed() {
        ChangeShapeView editView = (ChangeShapeView) this._$_findCachedViewById(com.za.consultation.R.id.cs_edit);
        if (editView != null) {
            editView.postDelayed((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    ChangeShapeView shapeView = (ChangeShapeView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.cs_edit);
                    if (shapeView != null) {
                        shapeView.bindViews((LinearLayout) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.ll_content), (TextView) InterlocutionFragment.this._$_findCachedViewById(com.za.consultation.R.id.tv_publish));
                    }
                }
            }), 500L);
        }

    }

    /**
     * The first call builds the presenter through PresenterFactory, and later calls return that
     * same presenter.
     */
    private final InterlocutionTagPresenter getMTagPresenter() {
        Lazy delegate = this.tagPresenterLazy;
        return (InterlocutionTagPresenter) delegate.getValue();
    }

    static {
        Companion = new InterlocutionFragment.Companion((DefaultConstructorMarker) null);
    }

    /**
     * Factory for tagPresenterLazy: a function of no arguments whose invoke builds a presenter
     * that reports back to this fragment.
     */
    final class PresenterFactory extends Lambda implements Function0 {
        PresenterFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return this.createPresenter();
        }

        public final InterlocutionTagPresenter createPresenter() {
            return new InterlocutionTagPresenter((ItemContract.ItemView) InterlocutionFragment.this);
        }
    }

    @Override
    public int getLayoutResId() {
        return com.za.consultation.R.layout.fragment_interlocution;
    }

    /**
     * Presenter creation waits for first use. typeId starts at 6, matching the tv_all tab that
     * resetTabsAndLoadTags shows as selected.
     */
    public InterlocutionFragment() {
        Lazy presenterLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0) (new InterlocutionFragment.PresenterFactory()));
        this.tagPresenterLazy = presenterLazy;
        this.typeId = 6L;
        this.sortName = "";
        this.categories = new ArrayList<>();
        this.fragments = new ArrayList<>();
    }
}
