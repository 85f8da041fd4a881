/*
 * Shows the account screen as a two-column list whose adapter receives a balance header,
 * price-product data and a descriptions footer, with a notice line when a positive shortfall
 * amount was passed in. setupViews reads the injected fields, wires the title-bar popup that opens
 * the two record lists and attaches the lazily built adapter. initViewModel must have run before
 * any of the three observe methods, which throw while the view model is unset. Each resume or
 * reload shows one loading indicator and queries account, products and descriptions again through
 * the view model. Payment-success events from the bus lower the tracked shortfall, reload products
 * for what remains, refresh the balance a second later and can close the screen.
 */
package com.za.consultation.mine;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.popup.menu.base.model.entity.AudioType;
import com.common.widget.popup.list.menu.ListPopup;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.Navigator;
import com.za.consultation.event.PayOnLineSuccessEvent;
import com.za.consultation.media.FixOOBGridLayoutManager;
import com.za.consultation.mine.adapter.MineAccountAdapter;
import com.za.consultation.mine.model.AccountBalanceEntity;
import com.za.consultation.mine.model.DescListEntity;
import com.za.consultation.mine.model.PriceProductListEntity;
import com.za.consultation.mine.viewmodel.MineAccountViewModel;
import com.za.consultation.utils.FormatUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.binder.ViewBinder;
import com.talreren.router.Router;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MineAccountActivity extends BaseTitleActivity {
    /**
     * Outstanding shortfall parsed from accountMarginPrice; paySuccessEvent subtracts each paid
     * amount from it, and it stays 0 when no positive price was passed.
     */
    private float amount;
    /**
     * Id-to-view map behind findCachedView, created on first lookup.
     */
    private HashMap viewCache;
    /**
     * Assigned only in initViewModel; observeAccount, observeOrder and observeRecords throw an
     * uninitialized-property exception while it is null.
     */
    private MineAccountViewModel viewModel;
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MineAccountActivity.class), "mineAccountAdapter", "getMineAccountAdapter()Lcom/za/consultation/mine/adapter/MineAccountAdapter;"))};
    public static final Companion COMPANION = new Companion(null);
    /**
     * Adapter is built on first access; the NONE mode takes no lock, so access stays on the main
     * thread, as in every caller here.
     */
    private final Lazy mineAccountAdapter$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0) new Function0<MineAccountAdapter>() {
        @Override
        public final MineAccountAdapter invoke() {
            return new MineAccountAdapter();
        }
    });
    /**
     * refreshData turns a null value into "0.0" before requesting products, while an empty string
     * is passed on unchanged.
     */
    public String accountMarginPrice = "";
    public String source = "";
    /**
     * When true, each payment-success event closes the screen half a second later.
     */
    public boolean finishActivity;
    /**
     * Index 0 and 1 become popup items with ids 0 and 1, and that id is what
     * navigateToAccountRecord receives.
     */
    private final ArrayList<String> titleNames = CollectionsKt.arrayListOf("灵犀币消费记录", "灵犀币充值记录");

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_account;
    }

    @Override
    public void setupViews() {
        Router.injectServices(this);
        getTitleBar().setTitleText(R.string.mine_account_title);
        if (!TextUtils.isEmpty(this.accountMarginPrice)) {
            // Text that is not a number makes parseFloat throw; example: "12.5" sets amount to
            // 12.5 and shows the notice with 12.5 formatted by "#.##", while "0" or a negative
            // value leaves the notice hidden and amount at 0.
            float shortfall = Float.parseFloat(this.accountMarginPrice);
            if (shortfall > 0.0d) {
                this.amount = shortfall;
                String formatDecimal = FormatUtils.formatDecimal(shortfall, "#.##");
                TextView tv_notice = (TextView) findCachedView(R.id.tv_notice);
                Intrinsics.checkExpressionValueIsNotNull(tv_notice, "tv_notice");
                tv_notice.setVisibility(View.VISIBLE);
                // Bottom padding is raised while the notice is visible; paySuccessEvent drops it
                // to 60dp when the notice is hidden again.
                setBottomPadding(85.0f);
                TextView textView = (TextView) findCachedView(R.id.tv_notice);
                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_notice");
                String formatString = ResourceUtils.formatString(R.string.mine_recharge_amount_no_enough, formatDecimal);
                textView.setText(formatString);
            }
        }
        // The button opens a popup of the two record entries; the chosen item's id picks the
        // statistics call and is passed to navigateToAccountRecord.
        getTitleBar().setRightImageButton(R.drawable.selector_btn_navi_more, (View.OnClickListener) new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                StatisticsReporter.reportMyAccountMoreButton();
                ArrayList arrayList = new ArrayList(2);
                String consumeTitle = MineAccountActivity.this.titleNames.get(0);
                Intrinsics.checkExpressionValueIsNotNull(consumeTitle, "titleName[0]");
                arrayList.add(new AudioType(0, consumeTitle));
                String rechargeTitle = MineAccountActivity.this.titleNames.get(1);
                Intrinsics.checkExpressionValueIsNotNull(rechargeTitle, "titleName[1]");
                arrayList.add(new AudioType(1, rechargeTitle));
                Activity activity = MineAccountActivity.this.getActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                ListPopup build = new ListPopup.Builder(activity).setItems(arrayList).setSize(162.0f, 40.0f).setItemClickListener(new ViewBinder<AudioType>() {
                    @Override
                    public final void bind(View v, AudioType item) {
                        Intrinsics.checkParameterIsNotNull(v, "v");
                        Intrinsics.checkParameterIsNotNull(item, "item");
                        if (item.getId() == 0) {
                            StatisticsReporter.reportMyAccountMoreConsumeButton();
                        } else if (item.getId() == 1) {
                            StatisticsReporter.reportMyAccountRechargeButton();
                        }
                        Navigator.navigateToAccountRecord(item.getId());
                    }
                }).build();
                // KitKat and later use the overload with a gravity argument of 0 and a -35dp
                // vertical offset, older versions a -12dp offset without gravity; each show is
                // passed to VdsAgent with the same arguments.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int dpToPx = DensityUtils.dpToPx(-0.0f);
                    int dpToPx2 = DensityUtils.dpToPx(-35.0f);
                    build.showAsDropDown(view, dpToPx, dpToPx2, 0);
                    VdsAgent.showAsDropDown(build, view, dpToPx, dpToPx2, 0);
                    return;
                }
                int dpToPx3 = DensityUtils.dpToPx(0.0f);
                int dpToPx4 = DensityUtils.dpToPx(-12.0f);
                build.showAsDropDown(view, dpToPx3, dpToPx4);
                VdsAgent.showAsDropDown(build, view, dpToPx3, dpToPx4);
            }
        });
        // Registers both @Subscribe handlers below; onDestroy unregisters.
        EventBusUtils.register(this);
        // Two spans per row, so items taking one span sit side by side.
        FixOOBGridLayoutManager fixOOBGridLayoutManager = new FixOOBGridLayoutManager(this, 2) {};
        fixOOBGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // First and last items span both columns, the items in between take one each.
            @Override
            public int getSpanSize(int position) {
                MineAccountAdapter adapter;
                if (position == 0) {
                    return 2;
                }
                adapter = MineAccountActivity.this.getMineAccountAdapter();
                // Item count is read on each call, so the rule follows data changes; example: with
                // 6 items, positions 0 and 5 take both spans and positions 1 to 4 fill two rows of
                // two.
                if (position == adapter.getItemCount() - 1) {
                    return 2;
                }
                return 1;
            }
        });
        RecyclerView rv_account_info = (RecyclerView) findCachedView(R.id.rv_account_info);
        Intrinsics.checkExpressionValueIsNotNull(rv_account_info, "rv_account_info");
        rv_account_info.setLayoutManager(fixOOBGridLayoutManager);
        RecyclerView rv_account_info2 = (RecyclerView) findCachedView(R.id.rv_account_info);
        Intrinsics.checkExpressionValueIsNotNull(rv_account_info2, "rv_account_info");
        rv_account_info2.setAdapter(getMineAccountAdapter());
    }

    @Override
    public void initViewModel() {
        // Scoped to this activity, so the same view model instance is returned across
        // configuration changes.
        MineAccountViewModel viewModel = ViewModelProviders.of(this).get(MineAccountViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…untViewModel::class.java)");
        this.viewModel = viewModel;
    }

    @Override
    public void initListeners() {
        // Throttled against repeated taps; payment uses the adapter's current selection, sending
        // the selected id as a string and the selected amount, with type 6 and an empty third
        // argument.
        ViewUtils.setThrottledClickListener((TextView) findCachedView(R.id.tv_pay), (View.OnClickListener) new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                StatisticsReporter.reportMyAccountPayButton(MineAccountActivity.this.getMineAccountAdapter().getSelectedAmount());
                Navigator.navigateToPayment(6, String.valueOf(MineAccountActivity.this.getMineAccountAdapter().getSelectedId()), "", MineAccountActivity.this.getMineAccountAdapter().getSelectedAmount());
            }
        });
    }

    @Override
    public void onPageResume() {
        // Runs on every resume, so all three requests repeat each time the page comes back.
        StatisticsReporter.reportMyAccountEnter(this.source);
        refreshData();
    }

    /**
     * Horizontal padding stays at 13dp and only the bottom changes; nothing happens if the list
     * view is not found.
     */
    private final void setBottomPadding(float bottomDp) {
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_account_info);
        if (recyclerView != null) {
            recyclerView.setPadding(DensityUtils.dpToPx(13.0f), 0, DensityUtils.dpToPx(13.0f), DensityUtils.dpToPx(bottomDp));
        }
    }

    private final void refreshData() {
        // One loading indicator covers three requests; whichever observer answers first dismisses
        // it.
        LoadingUtils.showLoading(this);
        observeAccount();
        String marginPrice = this.accountMarginPrice;
        if (marginPrice == null) {
            marginPrice = "0.0";
        }
        observeOrder(marginPrice);
        observeRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void paySuccessClickClose(PayOnLineSuccessEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (this.finishActivity) {
            RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_account_info);
            if (recyclerView != null) {
                // The delay is posted on the list view; if that view is not found, nothing is
                // scheduled and the screen stays open.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        MineAccountActivity.this.finish();
                    }
                }, 500L);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void paySuccessEvent(PayOnLineSuccessEvent payOnLineSuccessEvent) {
        Float paidAmount;
        // Null events are ignored, and an empty amount counts as 0 paid, leaving the shortfall
        // unchanged.
        if (payOnLineSuccessEvent == null) {
            return;
        }
        if (TextUtils.isEmpty(payOnLineSuccessEvent.getAmount())) {
            paidAmount = Float.valueOf(0.0f);
        } else {
            String amount = payOnLineSuccessEvent.getAmount();
            paidAmount = amount != null ? Float.valueOf(Float.parseFloat(amount)) : null;
        }
        // Dismissed by the callback of observeOrder or of the delayed observeAccount.
        LoadingUtils.showLoading(this);
        // Example: owing 50 and paying 30 leaves 20, so the notice shows 20 and products are
        // requested for 20; paying 50 or more leaves 0 or less, which hides the notice and
        // restores 60dp padding.
        this.amount = (AppUtils.subtractFloat(this.amount, paidAmount != null ? paidAmount.floatValue() : 0.0f) * 10.0f) / 10.0f;
        float remaining = this.amount;
        if (remaining > 0) {
            final String formatDecimal = FormatUtils.formatDecimal(remaining, "#.##");
            TextView tv_notice = (TextView) findCachedView(R.id.tv_notice);
            Intrinsics.checkExpressionValueIsNotNull(tv_notice, "tv_notice");
            tv_notice.setText(ResourceUtils.formatString(R.string.mine_recharge_amount_no_enough, formatDecimal));
            TextView tv_notice2 = (TextView) findCachedView(R.id.tv_notice);
            Intrinsics.checkExpressionValueIsNotNull(tv_notice2, "tv_notice");
            tv_notice2.setVisibility(View.VISIBLE);
            setBottomPadding(85.0f);
            Intrinsics.checkExpressionValueIsNotNull(formatDecimal, "formatAmount");
            // Products are requested again with the formatted remainder as the margin price.
            observeOrder(formatDecimal);
        } else {
            setBottomPadding(60.0f);
            TextView tv_notice3 = (TextView) findCachedView(R.id.tv_notice);
            Intrinsics.checkExpressionValueIsNotNull(tv_notice3, "tv_notice");
            tv_notice3.setVisibility(View.GONE);
        }
        ((RecyclerView) findCachedView(R.id.rv_account_info)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                MineAccountActivity.this.observeAccount();
            }
        }, 1000L);
    }

    @Override
    public void onReload() {
        // Repeats the full load, the same path as onPageResume.
        super.onReload();
        refreshData();
    }

    private final void observeAccount() {
        MineAccountViewModel mineAccountViewModel = this.viewModel;
        if (mineAccountViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        mineAccountViewModel.loadAccount().observe(this, (Observer) new Observer<Resource<AccountBalanceEntity>>() {
            @Override
            public final void onChanged(Resource<AccountBalanceEntity> resource) {
                MineAccountAdapter adapter;
                // Every response, success or not, dismisses loading; success fills the adapter
                // header, any other non-null result shows its message as a toast.
                LoadingUtils.dismissLoading(MineAccountActivity.this);
                if (resource != null) {
                    if (resource.isSuccess()) {
                        adapter = MineAccountActivity.this.getMineAccountAdapter();
                        adapter.setHeader(resource.getData());
                        return;
                    }
                    MineAccountActivity.this.showToast(resource.getMessage());
                }
            }
        });
    }

    private final void observeOrder(String marginPrice) {
        MineAccountViewModel mineAccountViewModel = this.viewModel;
        if (mineAccountViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        mineAccountViewModel.loadPriceProducts(marginPrice).observe(this, (Observer) new Observer<Resource<PriceProductListEntity>>() {
            @Override
            public final void onChanged(Resource<PriceProductListEntity> resource) {
                MineAccountAdapter adapter;
                MineAccountAdapter adapter2;
                LoadingUtils.dismissLoading(MineAccountActivity.this);
                if (resource != null) {
                    if (resource.isSuccess()) {
                        adapter2 = MineAccountActivity.this.getMineAccountAdapter();
                        adapter2.setAccountData(resource.getData());
                        TextView textView = (TextView) MineAccountActivity.this.findCachedView(R.id.tv_pay);
                        // The pay button appears only once product data has loaded.
                        if (textView != null) {
                            textView.setVisibility(View.VISIBLE);
                        }
                    } else if (resource.isNetworkError()) {
                        adapter = MineAccountActivity.this.getMineAccountAdapter();
                        if (adapter.getAccountData() == null) {
                            MineAccountActivity.this.showNetErrorView();
                        }
                    } else {
                        MineAccountActivity.this.showToast(resource.getMessage());
                    }
                }
            }
        });
    }

    private final void observeRecords() {
        MineAccountViewModel mineAccountViewModel = this.viewModel;
        if (mineAccountViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        mineAccountViewModel.loadDepositDescriptions().observe(this, (Observer) new Observer<Resource<DescListEntity>>() {
            @Override
            public final void onChanged(Resource<DescListEntity> resource) {
                MineAccountAdapter adapter;
                LoadingUtils.dismissLoading(MineAccountActivity.this);
                if (resource != null) {
                    if (resource.isSuccess()) {
                        adapter = MineAccountActivity.this.getMineAccountAdapter();
                        // Descriptions become the footer item, which spans both columns as the
                        // last position.
                        adapter.setFooter(resource.getData());
                        return;
                    }
                    MineAccountActivity.this.showToast(resource.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupViews so no events reach a destroyed screen.
        EventBusUtils.unregister(this);
    }

    /**
     * Returns the same adapter instance on every call once the lazy value is created.
     */
    private final MineAccountAdapter getMineAccountAdapter() {
        Lazy lazy = this.mineAccountAdapter$delegate;
        KProperty kProperty = delegatedProperties[0];
        return (MineAccountAdapter) lazy.getValue();
    }

    /**
     * A lookup that finds nothing is stored as null, and because get then returns null, the next
     * call searches the view hierarchy again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View found = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }

    /**
     * Has no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
