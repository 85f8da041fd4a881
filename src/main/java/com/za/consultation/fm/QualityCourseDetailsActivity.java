/*
 * Shows the details page of one paid course. It asks FmListViewModel for the course named by
 * courseId, fills the header, price block and purchase controls from the returned entity, then
 * builds a two-tab ViewPager whose fragments get the same data in a Bundle. initViews builds a
 * bottom pay bar in code and registers with the event bus, and findViews and bindListeners wire
 * the layout. initViewData creates the ViewModel that loadCourseDetail needs, then starts the
 * first load. Login, payment, redeem and pay-online events all rerun loadCourseDetail, and each
 * successful load re-renders the page and posts a sticky CourseDetailsEvent.
 */
package com.za.consultation.fm;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.event.ConsultStatus;
import com.za.consultation.event.CourseDetailsEvent;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.event.PayOnLineSuccessEvent;
import com.za.consultation.event.SupremeCourseIdEvent;
import com.za.consultation.event.TypedOrderIdentity;
import com.za.consultation.fm.entity.QualityCourseEntity;
import com.za.consultation.fm.entity.QualityCourseVo;
import com.za.consultation.fm.viewmodel.FmListViewModel;
import com.za.consultation.fm.widget.PayBottomDialog;
import com.za.consultation.fm.widget.QualityCourseTabLayout;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.dialog.CourseRedeemDialog;
import com.talreren.base.Resource;
import com.talreren.base.ViewStatePageFragmentAdapter;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.log.Logger;
import com.talreren.router.Router;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own ViewPager.OnPageChangeListener, added to viewPager in bindListeners and removed
 * in onDestroy. Only onPageSelected acts; the other two callbacks only log.
 */
public final class QualityCourseDetailsActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener {

    /**
     * Holds the single instance of the empty Companion class; it carries no state.
     */
    public static final Companion companion = new Companion();

    /**
     * Starts at 40dp converted to pixels and is replaced in initViews by the measured status bar
     * height whenever that height is nonzero.
     */
    private int statusBarHeight = DensityUtils.dp2px(40.0F);
    private TextView notFreePriceView;
    private QualityCourseTabLayout tabLayout;
    private TextView lessonDesView;
    private TextView titleView;
    private TextView courseNameView;
    private ImageView avatarView;
    private ImageView coverImageView;
    private TextView labelTypeView;
    private TextView nowPriceView;
    private ImageView backButton;
    private ViewPager viewPager;
    /**
     * Entity from the last successful load, and null until then. While it is null the buy click
     * does nothing and buildArguments puts null prices and a null entity in the Bundle.
     */
    private QualityCourseEntity courseEntity;
    private TextView tipsView;
    private LinearLayout bottomLayout;
    private LinearLayout payBarLayout;
    private TextView buyButton;
    private FmListViewModel viewModel;
    /**
     * Raw map from boxed view id to the view found for it, created lazily by findViewCached.
     */
    private HashMap viewCache;

    /**
     * Passed unchanged to FmListViewModel.loadCourse on every load.
     */
    public boolean allow;

    /**
     * Course whose details are shown. A null value is sent to the ViewModel as an empty string and
     * to CourseRedeemDialog as "0".
     */
    public String courseId = "";

    /**
     * Reported with the page view and copied into every tab fragment's arguments.
     */
    public String source = "";

    public String roomId = "";

    /**
     * Both dialogs are kept so onDestroy can hand the last ones back to
     * DialogManager.removeDialog.
     */
    private CourseRedeemDialog orderDialog;
    private PayBottomDialog payDialog;
    /**
     * -1 means no package. applyCourseResult sets it only when the entity's package id is
     * positive, and the tips strip click navigates only when it is not -1.
     */
    private long packageId = -1L;

    @Override
    public int getLayoutId() {
        return R.layout.quality_course_details_layout;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is the second tab, the QualityCourseListDesFragment added in addTabFragments,
        // so only showing that tab is reported.
        if (position == 1) {
            StatisticsReporter.reportDescTabShow(courseId);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.info("onPageScrolled position ="
                + position
                + ",positionOffset ="
                + positionOffset
                + ",positionOffsetPixels ="
                + positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.info(Integer.valueOf(state));
    }

    @Override
    public void initStatusBar() {
        // immersionBar is inherited from the base class. Dark status bar icons are requested with
        // 0.2 as the alpha argument, and fitsSystemWindows keeps content below the status bar.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    public void initViews() {
        // Service injection and bus registration happen here, before initViewData starts the first
        // load, so events posted during that load reach the @Subscribe methods. onDestroy undoes
        // the registration.
        Router.injectServices(this);
        EventBusUtils.register(this);
        int statusBarHeightValue = ViewUtils.getStatusBarHeight(getContext());
        // A zero result leaves the 40dp default in place.
        if (statusBarHeightValue != 0) {
            statusBarHeight = statusBarHeightValue;
        }

        // The pay bar is built in code rather than in the layout. It is attached to rootContainer
        // only by updateBuyButton.
        payBarLayout = new LinearLayout(this);
        payBarLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams payBarLayoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payBarLayoutParams.gravity = Gravity.BOTTOM;
        payBarLayout.setLayoutParams(payBarLayoutParams);
        // Tips strip on top of the pay bar. applyCourseResult shows it only when the loaded course
        // has a positive package id.
        tipsView = new TextView(this);
        tipsView.setBackgroundColor(Color.parseColor("#F8EACF"));
        LinearLayout.LayoutParams tipsLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(34.0F));
        tipsView.setLayoutParams(tipsLayoutParams);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setTextColor(ResourceUtils.getColor(R.color.color_86601E));
        tipsView.setTextSize(13);
        tipsView.setText(ResourceUtils.getString(R.string.superme_package_details_tips));
        ViewUtils.setClickListener(tipsView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a course with a package has been loaded.
                if (packageId != -1) {
                    Navigator.toSupremePackageDetails(packageId, "kecheng_zhuti");
                }
            }
        });
        payBarLayout.addView(tipsView);
        // White strip 64dp high. The 44dp buy button plus its 10dp top and bottom margins fills it
        // exactly (10 + 44 + 10 = 64), with 15dp side margins.
        bottomLayout = new LinearLayout(this);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams bottomLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(64.0F));
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        buyButton = new TextView(this);
        buyButton.setGravity(Gravity.CENTER);
        buyButton.setTextColor(ResourceUtils.getColor(R.color.white));
        buyButton.setTextSize(16);
        LinearLayout.LayoutParams buyButtonLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44.0F));
        buyButtonLayoutParams.leftMargin = DensityUtils.dp2px(15.0F);
        buyButtonLayoutParams.rightMargin = DensityUtils.dp2px(15.0F);
        buyButtonLayoutParams.bottomMargin = DensityUtils.dp2px(10.0F);
        buyButtonLayoutParams.topMargin = DensityUtils.dp2px(10.0F);
        buyButton.setLayoutParams(buyButtonLayoutParams);
        bottomLayout.addView(buyButton);
        payBarLayout.addView(bottomLayout);
        ViewClickKt.clickWithTrigger(buyButton, 500L, new Function1<View, Unit>() {

            @Override
            public Unit invoke(View view) {
                // When loginGuard.check() fails, loginGuard.run() is called instead of buying.
                // Otherwise both prices are parsed as floats, and an empty string counts as 0. For
                // current price "30" and balance "50" the pay dialog is queued. For "30" and
                // "12.5" the user is sent to recharge with AppUtils.subtract(30, 12.5) as the
                // amount. Two empty strings give 0 <= 0 and queue the dialog. A non-numeric string
                // makes Float.parseFloat throw NumberFormatException.
                LoginGuard loginGuard = new LoginGuard(getActivity(), "fm_ec");
                if (loginGuard.check()) {
                    QualityCourseEntity entity = courseEntity;
                    if (entity != null) {
                        StatisticsReporter.reportBuyClick(entity.getSupremeCourseID());
                        float coinPrice = TextUtils.isEmpty(entity.getCurrentPrice()) ? 0 :
                                Float.parseFloat(entity.getCurrentPrice());
                        float retainPrice = TextUtils.isEmpty(entity.getAccountBalance()) ? 0 :
                                Float.parseFloat(entity.getAccountBalance());
                        if (coinPrice <= retainPrice) {
                            payDialog = new PayBottomDialog(QualityCourseDetailsActivity.this,
                                    entity.getSupremeCourseID(), entity.getCurrentPrice(), entity.getAccountBalance(), null, "");
                            if (payDialog != null) {
                                DialogManager.Companion.getInstance().enqueue(payDialog);
                            }
                        } else {
                            Navigator.toRecharge(String.valueOf(AppUtils.subtract(coinPrice, retainPrice)), "payfailed");
                        }
                    }
                } else {
                    loginGuard.run();
                }
                return Unit.INSTANCE;
            }
        });
        // Both gradient colors are the same, so the button gets a single-color rounded background
        // with 4dp corners.
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless()
                .shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(R.color.color_FF706A), ResourceUtils.getColor(R.color.color_FF706A))
                .linearGradientOrientation(0).radius(DensityUtils.dp2px(4.0F))
                .asBackground(buyButton);
    }

    private TextView originPriceText;

    @Override
    public void findViews() {
        backButton = (ImageView) findViewById(R.id.course_btn_back);
        courseNameView = (TextView) findViewById(R.id.tv_course_name);
        coverImageView = (ImageView) findViewById(R.id.iv_cover);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        // Unlike the other views, the title is looked up only inside rootContainer.
        titleView = (TextView) rootContainer.findViewById(R.id.tv_title);
        originPriceText = (TextView) findViewById(R.id.tv_price);
        nowPriceView = (TextView) findViewById(R.id.tv_now_price);
        lessonDesView = (TextView) findViewById(R.id.tv_lesson_des);
        tabLayout = (QualityCourseTabLayout) findViewById(R.id.course_tab_layout);
        // The pager id comes from the third_lib resources, not from this module's R.
        viewPager = (ViewPager) findViewById(com.talreren.third_lib.R.id.view_pager);
        labelTypeView = (TextView) findViewById(R.id.tv_label_type_name);
        notFreePriceView = (TextView) findViewById(R.id.not_free_price);
    }

    @Override
    public void bindListeners() {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    finish();
                }
            });
        }
        // The redeem area opens a CourseRedeemDialog for courseId once the login guard passes. The
        // dialog is stored in orderDialog so onDestroy can remove it from DialogManager.
        ConstraintLayout verificationLayout = (ConstraintLayout) findViewCached(R.id.container_verification);
        ViewUtils.setClickListener(verificationLayout, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LoginGuard loginGuard = new LoginGuard(QualityCourseDetailsActivity.this, "fm_ec");
                if (loginGuard.check()) {
                    StatisticsReporter.reportRedeemClick(courseId);
                    Activity activity = getActivity();
                    orderDialog = new CourseRedeemDialog(activity, courseId == null ? "0" : courseId, -1L);
                    if (orderDialog != null) {
                        DialogManager.Companion.getInstance().enqueue(orderDialog);
                    }
                } else {
                    loginGuard.run();
                }
            }
        });
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        resetFmState();
        if (orderDialog != null) {
            DialogManager.Companion.getInstance().removeDialog(orderDialog);
        }
        if (payDialog != null) {
            DialogManager.Companion.getInstance().removeDialog(payDialog);
        }
    }

    /**
     * Acts only when VideoViewPool reports an explicit FALSE for hasPlayingPlayer; a null or TRUE
     * result skips the block. In that case it posts a ConsultStatus and releases every pooled
     * player, so a player still playing is left running.
     */
    private void resetFmState() {
        if (Boolean.FALSE.equals(VideoViewPool.Companion.getInstance().hasPlayingPlayer())) {
            EventBusUtils.post(new ConsultStatus.Builder(4,
                    0L, false).build());
            VideoViewPool.Companion.getInstance().releaseAll();
        }
    }

    @Override
    public void initViewData() {
        // The title bar's back button finishes the activity, just like backButton bound in
        // bindListeners.
        getBaseTitleBar()
                .setLeftImageButton(R.drawable.selector_btn_navi_back, new View.OnClickListener() {

                    @Override
                    public final void onClick(View v) {
                        finish();
                    }
                });
        // The ViewModel must exist before loadCourseDetail runs, because that method uses it
        // without a null check.
        this.viewModel = ViewModelProviders.of(this).get(FmListViewModel.class);
        showLoading();
        loadCourseDetail();
        // The page view is reported once here and not on reloads.
        StatisticsReporter.reportDetailsPageView(courseId, source, roomId);
    }

    @Override
    public void onReload() {
        super.onReload();
        // Clears the error view and shows the loader, so a reload looks the same as the first
        // load.
        hideErrorView();
        showLoading();
        loadCourseDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginSuccessEvent(LoginSuccessEvent result) {
        // Any non-null login event fetches the course again.
        if (result == null) {
            return;
        }
        loadCourseDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void paySuccessEvent(TypedOrderIdentity result) {
        if (result == null) {
            return;
        }
        loadCourseDetail();
    }

    /**
     * Each call observes the LiveData returned by loadCourse with this activity as the lifecycle
     * owner, so the observer stops with the activity. A null courseId is sent as an empty string.
     */
    public final void loadCourseDetail() {
        FmListViewModel viewModel = this.viewModel;
        String str = this.courseId;
        if (str == null) {
            str = "";
        }
        viewModel.loadCourse(str, allow)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object resource) {
                        handleResult((Resource) resource);
                    }

                    // Hides the loader for any result. On success the page is rendered and then
                    // the tabs are built, in that order because the tab arguments read
                    // courseEntity and introduction set by applyCourseResult. A failure whose
                    // error code equals the single string checked shows the not-exist empty view.
                    // Any other failure shows the error view, and a null resource leaves the page
                    // as it is.
                    public final void handleResult(Resource<QualityCourseVo> resource) {
                        QualityCourseDetailsActivity.this.hideLoading();
                        if (resource != null) {
                            if (resource.isSuccess()) {
                                QualityCourseDetailsActivity.this.hideErrorView();
                                applyCourseResult(resource);
                                setupViewPager();
                            } else
                                //区别是返回一个不存在的课程
                                if (TextUtils.equals(resource != null ? resource.getErrorCode() : null, "-10023001")) {
                                    showEmptyView(0, ResourceUtils.getString(R.string.superme_package_not_exist), "");
                                } else {
                                    showErrorView();
                                }
                        }
                    }
                });
    }

    /**
     * Course introduction from the last successful load, passed to both tab fragments. It starts
     * empty.
     */
    private String introduction = "";

    /**
     * Renders one successful result; null data or a null supreme course leaves the whole page
     * unchanged. Purchase controls are reset first and then shown again according to state. The
     * price block is chosen among several cases, and isAvailable finally overrides the price
     * block.
     */
    private void applyCourseResult(Resource<QualityCourseVo> resource) {
        QualityCourseVo d = resource != null ? resource.getData() : null;
        if (d != null) {
            QualityCourseEntity entity = d.getSupremeCourse();
            if (entity != null) {
                courseEntity = entity;
                // A positive package id shows the tips strip; any other value hides it.
                if (entity.getSupremePackageID() > 0) {
                    packageId = entity.getSupremePackageID();
                    if (tipsView != null) {
                        tipsView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tipsView != null) {
                        tipsView.setVisibility(View.GONE);
                    }
                }
                // The redeem area and the pay bar are both cleared first, so a reload with a
                // different open state drops the old controls. Only the branches below show them
                // again.
                ConstraintLayout verificationLayout = (ConstraintLayout) findViewCached(R.id.container_verification);
                verificationLayout.setVisibility(View.GONE);
                if (payBarLayout != null) {
                    FrameLayout container = this.rootContainer;
                    if (container != null) {
                        container.removeView(payBarLayout);
                    }
                }
                // Controls appear only while isOpen() is 0. Type one shows the buy bar, type two
                // the redeem area, and type three both; any other type shows neither.
                if (entity.isOpen() == 0) {
                    if (entity.isOpenTypeOne()) {
                        updateBuyButton(entity.getAccountBalance());
                    } else if (entity.isOpenTypeTwo()) {
                        ConstraintLayout verificationLayout1 = (ConstraintLayout) findViewCached(R.id.container_verification);
                        verificationLayout1.setVisibility(View.VISIBLE);
                    } else if (entity.isOpenTypeThree()) {
                        ConstraintLayout verificationLayout1 = (ConstraintLayout) findViewCached(R.id.container_verification);
                        verificationLayout1.setVisibility(View.VISIBLE);
                        updateBuyButton(entity.getAccountBalance());
                    }

                }
                ImageDisplayUtils.displayRoundImage(coverImageView, entity.getThumbnailURL(),
                        DensityUtils.dp2px(4.0F), R.drawable.comment_img_default);
                ImageDisplayUtils.displayCircleImage(avatarView, entity.getTeacherAvatar(), R.drawable.img_avatar_default_circle);
                if (null != courseNameView) {
                    courseNameView.setText(entity.getCourseName());
                }
                if (null != titleView) {
                    titleView.setText(entity.getTeacherNickName());
                }

                // Shared by the price texts below: a leading space plus the coin name, drawn at
                // 11sp by one AbsoluteSizeSpan.
                String coinName = " " + ResourceUtils.getString(R.string.coin_name);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(11.0F));

                // tv_buyed and tv_undercarriage start hidden on every render. Only the owned case
                // or isAvailable below show them again.
                TextView tv_buyed = (TextView) findViewCached(R.id.tv_buyed);

                if (tv_buyed != null) {
                    tv_buyed.setVisibility(View.GONE);
                }

                TextView tv_undercarriage = (TextView) findViewCached(R.id.tv_undercarriage);
                if (tv_undercarriage != null) {
                    tv_undercarriage.setVisibility(View.GONE);
                }

                // Text for notFreePriceView. It stays empty in the owned case, where that view is
                // hidden anyway.
                String coinNumber1 = "";
                // First case: isOpen 1 with a nonzero open type hides every price and shows
                // tv_buyed. Second: an empty current price, or one equal to the original, shows
                // only notFreePriceView with the original price, so "30" and "30" shows "30" plus
                // the coin name. Any other pair shows the struck-through original, the current
                // price and the label type name when it is non-empty.
                if (entity.isOpen() == 1 && entity.getOpenType() != 0) {
                    if (tv_buyed != null) {
                        tv_buyed.setVisibility(View.VISIBLE);
                    }

                    if (tv_undercarriage != null) {
                        tv_undercarriage.setVisibility(View.GONE);
                    }

                    if (originPriceText != null) {
                        originPriceText.setVisibility(View.GONE);
                    }
                    if (nowPriceView != null) {
                        nowPriceView.setVisibility(View.GONE);
                    }
                    if (labelTypeView != null) {
                        labelTypeView.setVisibility(View.GONE);
                    }
                    if (notFreePriceView != null) {
                        notFreePriceView.setVisibility(View.GONE);
                    }

                } else if (TextUtils.isEmpty(entity.getCurrentPrice())) {
                    if (notFreePriceView != null) {
                        notFreePriceView.setVisibility(View.VISIBLE);
                    }
                    if (originPriceText != null) {
                        originPriceText.setVisibility(View.GONE);
                    }
                    if (nowPriceView != null) {
                        nowPriceView.setVisibility(View.GONE);
                    }
                    if (labelTypeView != null) {
                        labelTypeView.setVisibility(View.GONE);
                    }

                    coinNumber1 = String.valueOf(entity != null ? entity.getOriginalPrice() : null);

                } else if (Objects.equals(entity != null ? entity.getCurrentPrice() : null,
                        entity != null ? entity.getOriginalPrice() : null)) {

                    if (notFreePriceView != null) {
                        notFreePriceView.setVisibility(View.VISIBLE);
                    }
                    if (originPriceText != null) {
                        originPriceText.setVisibility(View.GONE);
                    }
                    if (nowPriceView != null) {
                        nowPriceView.setVisibility(View.GONE);
                    }
                    if (labelTypeView != null) {
                        labelTypeView.setVisibility(View.GONE);
                    }

                    coinNumber1 = String.valueOf(entity != null ? entity.getOriginalPrice() : null);

                } else {
                    if (TextUtils.isEmpty(entity.getLabelTypeName())) {
                        if (labelTypeView != null) {
                            labelTypeView.setVisibility(View.GONE);
                        }
                    } else {
                        if (labelTypeView != null) {
                            labelTypeView.setVisibility(View.VISIBLE);
                        }
                        if (labelTypeView != null) {
                            labelTypeView.setText(entity.getLabelTypeName());
                        }
                    }
                    // Set in this branch even though notFreePriceView is hidden here, so the text
                    // built from it below stays out of sight.
                    coinNumber1 = String.valueOf(entity != null ? entity.getCurrentPrice() : null);
                    if (notFreePriceView != null) {
                        notFreePriceView.setVisibility(View.GONE);
                    }
                    if (originPriceText != null) {
                        originPriceText.setVisibility(View.VISIBLE);
                    }
                    if (nowPriceView != null) {
                        nowPriceView.setVisibility(View.VISIBLE);
                    }
                    if (originPriceText != null) {
                        originPriceText.setText(ResourceUtils.getFormatString(R.string.origin_order_money, entity.getOriginalPrice()));
                    }
                    if (nowPriceView != null) {
                        nowPriceView.setText(ResourceUtils.getFormatString(R.string.course_money, entity.getCurrentPrice()));
                    }
                    // The strike-through is set twice: once on the paint, then through
                    // setPaintFlags, which also turns on anti-aliasing. Both calls replace the
                    // paint flags rather than add to them.
                    if (originPriceText != null) {
                        TextPaint tp = originPriceText.getPaint();
                        if (tp != null) {
                            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }
                    if (originPriceText != null) {
                        originPriceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
                // With coinNumber1 "30" the text is "30" followed by the space and coin name. The
                // span runs from index 2 to the end, so only that suffix is drawn at 11sp.
                SpannableString sp = new SpannableString(coinNumber1 + coinName);
                sp.setSpan(sizeSpan, coinNumber1.length(), sp.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if (notFreePriceView != null) {
                    notFreePriceView.setText(sp);
                }

                // This runs after the case block and overwrites nowPriceView's text. An empty
                // label gives the current price with the small coin suffix; otherwise the label
                // replaces the price.
                if (TextUtils.isEmpty(entity != null ? entity.getLabel() : null)) {
                    String coinNumber2 = String.valueOf(entity != null ? entity.getCurrentPrice() : null);
                    SpannableString sp1 = new SpannableString(coinNumber2 + coinName);
                    sp1.setSpan(sizeSpan, coinNumber2.length(), sp1.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    if (nowPriceView != null) {
                        nowPriceView.setText(sp1);
                    }
                } else {
                    if (nowPriceView != null) {
                        nowPriceView.setText(entity != null ? entity.getLabel() : null);
                    }
                }

                // An empty description falls back to the lesson_no_des string.
                if (TextUtils.isEmpty(entity.getDescription())) {
                    if (lessonDesView != null) {
                        lessonDesView.setText(ResourceUtils.getString(R.string.lesson_no_des));
                    }
                } else {
                    if (lessonDesView != null) {
                        lessonDesView.setText(entity.getDescription());
                    }
                }

                introduction = entity.getIntroduction();

                // Both format strings get the total count first and the current count second. For
                // example, 3 of 10 uses the not-finished text, while 10 of 10, or any count above
                // the total, uses the finished text.
                if (entity.getCourseCount() < entity.getCourseTotalCount()) {
                    TextView tv_course_tips = (TextView) findViewCached(R.id.tv_course_tips);
                    if (tv_course_tips != null) {
                        tv_course_tips.setText(ResourceUtils.getFormatString(R.string.qulity_course_count_not_finish,
                                entity.getCourseTotalCount(), entity.getCourseCount()));
                    }
                } else {
                    TextView tv_course_tips = (TextView) findViewCached(R.id.tv_course_tips);
                    if (tv_course_tips != null) {
                        tv_course_tips.setText(ResourceUtils.getFormatString(R.string.qulity_course_count_finish,
                                entity.getCourseTotalCount(), entity.getCourseCount()));
                    }
                }

                // Runs last, so when isAvailable() is true tv_undercarriage shows and every price
                // view is hidden, whichever case was chosen above.
                if (entity.isAvailable()) {
                    if (tv_buyed != null) {
                        tv_buyed.setVisibility(View.GONE);
                    }

                    if (tv_undercarriage != null) {
                        tv_undercarriage.setVisibility(View.VISIBLE);
                    }

                    if (originPriceText != null) {
                        originPriceText.setVisibility(View.GONE);
                    }
                    if (nowPriceView != null) {
                        nowPriceView.setVisibility(View.GONE);
                    }
                    if (labelTypeView != null) {
                        labelTypeView.setVisibility(View.GONE);
                    }
                    if (notFreePriceView != null) {
                        notFreePriceView.setVisibility(View.GONE);
                    }
                }
                // Posted as sticky, so a subscriber that registers after this post still receives
                // the latest entity.
                EventBusUtils.postSticky(new CourseDetailsEvent(entity));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCourseRedeemEvent(SupremeCourseIdEvent result) {
        // Only a redeem event for this page's course reloads; TextUtils.equals treats two nulls as
        // equal.
        if (result != null && TextUtils.equals(result.getSupremeCourseId(), courseId)) {
            loadCourseDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPayOnLineSuccessEvent(PayOnLineSuccessEvent result) {
        // Any non-null pay-online event reloads, the same as the TypedOrderIdentity handler above.
        if (result != null) {
            loadCourseDetail();
        }
    }

    /**
     * Shows the buy bar with the buy_action text, followed by the formatted remaining balance at
     * 12sp when a balance is given. The bar is removed before it is added, because addView throws
     * if the bar still has a parent. Being added last, it sits above the other FrameLayout
     * children.
     */
    private void updateBuyButton(String accountBalance) {
        if (payBarLayout != null) {
            String actionText = ResourceUtils.getString(R.string.buy_action);
            if (!TextUtils.isEmpty(accountBalance)) {
                String retainCoin = ResourceUtils.getFormatString(R.string.account_remain_coin,
                        accountBalance);
                SpannableString sp = new SpannableString(actionText + retainCoin);
                sp.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(12.0F)), actionText
                        .length(), sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if (buyButton != null) {
                    buyButton.setText(sp);
                }
            } else {
                if (buyButton != null) {
                    buyButton.setText(actionText);
                }
            }
            FrameLayout container = this.rootContainer;
            if (container != null) {
                container.removeView(payBarLayout);
            }
            FrameLayout container1 = this.rootContainer;
            if (container1 != null) {
                container1.addView(payBarLayout);
            }
        }
    }

    private void setupViewPager() {
        // A new adapter is made on each call, and this method runs after every successful load.
        ViewStatePageFragmentAdapter adapter = new ViewStatePageFragmentAdapter(getSupportFragmentManager(), viewPager);
        if (tabLayout != null) {
            tabLayout.setupWithPager(viewPager, false);
        }
        addTabFragments(adapter);
    }

    public final void addTabFragments(ViewStatePageFragmentAdapter adapter) {
        // The title array must hold at least two entries, since indexes 0 and 1 are read. The
        // first tab is the course list and the second the description, which is the position 1
        // checked in onPageSelected.
        String[] mTitles = getResources().getStringArray(R.array.quality_course_details_arrays);
        if (tabLayout != null) {
            tabLayout.setTitles(mTitles);
        }
        if (adapter != null) {
            adapter.addFragment(mTitles[0], "choice",
                    QualityCourseListFragment.class, buildArguments(courseId == null
                            ? "" : courseId, introduction));
        }
        if (adapter != null) {
            adapter.addFragment(mTitles[1], "video",
                    QualityCourseListDesFragment.class, buildArguments(courseId == null
                            ? "" : courseId, introduction));
        }
        // Returns the pager to the first tab without animation after each rebuild.
        if (viewPager != null) {
            viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Both tabs get the same Bundle: course id, source, introduction, both price strings and the
     * entity as a Serializable. With no loaded entity, the price entries and the entity are null.
     */
    private Bundle buildArguments(String courseId, String supremeCourseIntroduction) {
        Bundle bundle = new Bundle();
        bundle.putString("supremeCourseID", courseId);
        bundle.putString("source", source);
        bundle.putString("supreme_course_introduction", supremeCourseIntroduction);
        bundle.putString("currentPrice", courseEntity != null ? courseEntity.getCurrentPrice() : null);
        bundle.putString("accountBalance", courseEntity != null ? courseEntity.getAccountBalance() : null);
        bundle.putSerializable("quality_course_entity", (Serializable) courseEntity);
        return bundle;
    }

    // Looks up a view by id once and keeps it for later calls.
    public View findViewCached(int id) {
        // Keys are boxed Integer ids. A null lookup result is stored too, but get then returns
        // null again, so a missing view is searched for on every call. A found view is served from
        // the map afterwards.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Has no members, and its constructor is private, so the static companion field is its one
     * instance.
     */
    public static final class Companion {

        private Companion() {
        }
    }

}
