/*
 * Shows one paid package as a header row followed by a paged list of its courses, and handles
 * buying it from the account balance. init builds the two view models and the adapter from the
 * injected extras. initViewData then shows loading and calls observePackage. On success,
 * observePackage renders the header and loads course page 1; later pages come from load-more,
 * using pageNum. The buy button runs a login-guarded action that fetches the balance and either
 * queues a pay dialog or opens recharge, while a scroll listener switches the title bar between
 * transparent and opaque once the list passes a 70dp header.
 */
package com.za.consultation.supremepackage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.event.SupremeCourseSelectedEvent;
import com.za.consultation.fm.viewmodel.SupremePackageListViewModel;
import com.za.consultation.fm.widget.FmPayDialog;
import com.za.consultation.fm.widget.PayBottomDialog;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.mine.model.AccountBalanceEntity;
import com.za.consultation.mine.viewmodel.MineAccountViewModel;
import com.za.consultation.supremepackage.course.SupremeCourse;
import com.za.consultation.supremepackage.course.SupremeCourseList;
import com.za.consultation.supremepackage.course.SupremePackage;
import com.za.consultation.supremepackage.course.SupremePackageResult;
import com.za.consultation.supremepackage.adapter.SupremePackageListAdapter;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.Resource;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.model.BaseModel;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.Precondition;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.log.Logger;
import com.talreren.router.Router;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SupremePackageListActivity extends BaseTitleActivity {
   /**
    * Scroll offset recorded as the starting point; later offsets are measured against it, and 0
    * means no start has been recorded yet.
    */
   private int startY;
   /**
    * Scroll distance in pixels, set from 70dp in init, past which the title bar turns opaque.
    */
   private int headerHeight;
   private SupremePackageListAdapter adapter;
   private SupremePackageListViewModel viewModel;
   private MineAccountViewModel accountViewModel;
   private SupremePackage packageInfo;
   /**
    * Next course page to request on load-more. It is reset to 1 on a refreshed load and goes up by
    * one after each non-empty page, e.g. from 1 to 2 after a first page of up to 20 courses.
    */
   private int pageNum = 1;
   private final int pageSize = 20;
   private PayBottomDialog payDialog;
   /**
    * Maps a view id to the View found for it; filled lazily by getViewCached.
    */
   private HashMap viewCache;
   /**
    * These three are filled from intent extras. The id and flag keep 0 and false when no extra is
    * given, and the code that reads them also copes with null.
    */
   public Long supremePackageId = (long)0;
   public String source = "";
   public Boolean allowFlag = false;

   @Override
   public int getLayoutId() {
      return R.layout.supreme_package_list_activity;
   }

   @Override
   public void initImmersionBar() {
      immersionBar = ImmersionBar.with((Activity)this);
      immersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
   }

   @Override
   public void findViews() {
   }

   @Override
   public void init() {
      // supremePackageId, allowFlag and source are read a few lines below, so any injection of
      // extras has to be finished by this point.
      Router.inject(this);
      // Paired with the unregister in onDestroy; it lets onSupermePackagePaySuccessEvent receive
      // events.
      EventBusUtils.register(this);

      FragmentActivity activity = (FragmentActivity)this;
      // Both view models are obtained for this activity, so they live as long as it does across
      // configuration changes.
      ViewModel packageModel = ViewModelProviders.of(activity).get(SupremePackageListViewModel.class);
      Intrinsics.checkExpressionValueIsNotNull(packageModel, "ViewModelProviders.of(th\u2026istViewModel::class.java)");
      this.viewModel = (SupremePackageListViewModel)packageModel;

      ViewModel accountModel = ViewModelProviders.of(activity).get(MineAccountViewModel.class);
      Intrinsics.checkExpressionValueIsNotNull(accountModel, "ViewModelProviders.of(th\u2026untViewModel::class.java)");
      this.accountViewModel = (MineAccountViewModel)accountModel;
      // A null allowFlag reaches the adapter as false.
      SupremePackageListAdapter listAdapter = new SupremePackageListAdapter(this.supremePackageId,this.allowFlag == null?false:allowFlag);
      this.adapter = listAdapter;
      // Converted to pixels, so the scroll threshold scales with screen density, e.g. 210 px at
      // density 3.
      this.headerHeight = DensityUtils.dp2px(70.0F);
      StatisticsReporter.reportZhutitaokeEnter(String.valueOf(this.supremePackageId),source);
   }

   @Override
   public void initListener() {
      this.getBaseTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, new View.OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            SupremePackageListActivity.this.finish();
         }
      });
      ImageView backButton = (ImageView)this.getViewCached(R.id.btn_back);
      Function1<View, Unit> backClick = new Function1() {
         @Override
         public Object invoke(Object o) {
            invoke((View) o);
            return Unit.INSTANCE;
         }

         public final void invoke(View it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            SupremePackageListActivity.this.finish();
         }
      };
      Intrinsics.checkExpressionValueIsNotNull(backButton, "btn_back");
      // The title bar's left button and this in-layout back button both close the screen.
      ViewClickKt.clickWithTrigger(backButton, backClick);
      TextView payButton = (TextView)this.getViewCached(R.id.tv_pay);
      Function1 payClick = (Function1)(new Function1() {
         @Override
         public Object invoke(Object o) {
            invoke((View) o);
            return Unit.INSTANCE;
         }

         public final void invoke(View it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // The balance is only checked once the login precondition is met
            ActionChain.DEFAULT.getChain().addAction((Action)(new Action()
            {
               @Override
               public void call()
               {
                  // Reporting sits inside the action together with the balance check, so the two
                  // always run as one step.
                  StatisticsReporter.reportZhutitaokeBuyButton(String.valueOf(supremePackageId));
                  observeAccountBalance();
               }
            })).addPrecondition((Precondition)(new LoginGuard((Activity)SupremePackageListActivity.this, "taoke"))).runNext();
         }
      });
      Intrinsics.checkExpressionValueIsNotNull(payButton, "tv_pay");
      ViewClickKt.clickWithTrigger((View)payButton, payClick);
      DragRecyclerView packageListView = (DragRecyclerView)this.getViewCached(R.id.super_package_list_recyclerView);
      if (packageListView != null) {
         // Only load-more does any work here. Pull-to-refresh is switched off in initViewData, and
         // the first page is loaded from observePackage.
         packageListView.setOnLoadListener(new XRecyclerView.LoadingListener() {
            public void onRefresh() {
            }

            public void onSkip() {
            }

            public void onLoadMore() {
               // pageNum has already moved past the last non-empty page, so this asks for the next
               // one.
               loadPackages(false, pageNum);
            }
         });
      }

      ((DragRecyclerView)this.getViewCached(R.id.super_package_list_recyclerView)).setOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            Logger.info("onScrolled dx =" + dx + ",dy = " + dy);
            super.onScrolled(recyclerView, dx, dy);
            // Once the start offset is known, the title bar turns opaque after scrolling past the header
            if (startY != 0 && (dx != 0 || dy != 0)) {
               DragRecyclerView listView = (DragRecyclerView)SupremePackageListActivity.this.getViewCached(R.id.super_package_list_recyclerView);
               Intrinsics.checkExpressionValueIsNotNull(listView, "super_package_list_recyclerView");
               // Distance from the recorded start. E.g. an offset of 300 with startY 20 gives 280;
               // that exceeds a 210 px headerHeight, so the bar turns opaque.
               int scrollY = listView.getRecyclerView().computeVerticalScrollOffset() - startY;
               Logger.info("onScrolled scrollY =" + scrollY);
               float alpha;
               // Alpha is all or nothing: the author name and share icon appear with the opaque
               // bar and disappear with the transparent one.
               if(scrollY > headerHeight)
               {
                  alpha = 1.0F;
                  TextView tvAuth = (TextView)getViewCached(R.id.tv_avathor_name);
                  if(tvAuth != null)
                  {
                     tvAuth.setVisibility(View.VISIBLE);
                  }

                  ImageView shareIcon = (ImageView)getViewCached(R.id.iv_share);
                  if(shareIcon != null)
                  {
                     shareIcon.setVisibility(View.VISIBLE);
                  }
               } else {
                  TextView tvAuth = (TextView)getViewCached(R.id.tv_avathor_name);
                  if(tvAuth != null)
                  {
                     tvAuth.setVisibility(View.GONE);
                  }

                  ImageView shareIcon = (ImageView)getViewCached(R.id.iv_share);
                  if(shareIcon != null)
                  {
                     shareIcon.setVisibility(View.GONE);
                  }

                  alpha = 0.0F;
               }

               if(alpha < 0)
               {
                  alpha = 0.0F;
               }

               Logger.info("onScrolled alpha =" + alpha);

               ConstraintLayout clTitle = (ConstraintLayout)getViewCached( R.id.fra_title_container);
               if (clTitle != null )
               {
                  // Alpha 1 gives alpha byte 255, fully opaque over the fixed RGB 213,178,114;
                  // alpha 0 makes the bar fully transparent.
                  clTitle.setBackgroundColor(Color.argb((int)(255 * alpha), 213, 178, 114));
               }
            } else {
               // Reached when no start is recorded yet or the callback carries no movement, and
               // the current offset becomes the start. While that offset is 0 it is read again on
               // each callback.
               DragRecyclerView listView = (DragRecyclerView)SupremePackageListActivity.this.getViewCached(R.id.super_package_list_recyclerView);
               Intrinsics.checkExpressionValueIsNotNull(listView, "super_package_list_recyclerView");
               startY = listView.getRecyclerView().computeVerticalScrollOffset();
               Logger.info("onScrolled mStartY =" + startY);

            }
         }
      });
   }

   @Override
   public void initViewData() {
      ((DragRecyclerView)this.getViewCached(R.id.super_package_list_recyclerView)).setRefreshEnable(false);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      ((DragRecyclerView)this.getViewCached(R.id.super_package_list_recyclerView)).setLayoutManager((RecyclerView.LayoutManager)layoutManager);
      DragRecyclerView packageListView = (DragRecyclerView)this.getViewCached(R.id.super_package_list_recyclerView);
      if (packageListView != null) {
         SupremePackageListAdapter listAdapter = this.adapter;
         // adapter is assigned in init; if it is still unset here, this throws
         // UninitializedPropertyAccessException.
         if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSupremePackageListAdapter");
         }

         packageListView.setAdapter((RecyclerView.Adapter)listAdapter);
      }

      // The loading view stays up until the package detail result arrives.
      this.showLoading();
      // Gives the pay button a rounded gradient background between the two theme colors, with a
      // 22dp corner radius.
      me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(R.color.color_FEB657), ResourceUtils.getColor(R.color.color_F6A234)).linearGradientOrientation(0).radius(DensityUtils.dp2px(22.0F)).asBackground((TextView)this.getViewCached(R.id.tv_pay));
      this.observePackage();
   }

   @Override
   public void onReload() {
      // Clearing first matters because a successful detail load inserts the header at position 0
      // and appends page 1 again; without it, rows would be duplicated.
      this.adapter.clearData();
      this.showLoading();
      this.observePackage();
   }

   private final void observePackage() {
      SupremePackageListViewModel packageViewModel = this.viewModel;
      if (packageViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
      }

      long packageId;
      // A null id falls back to 0.
      if (this.supremePackageId != null) {
         packageId = this.supremePackageId.longValue();
      } else {
         packageId = 0L;
      }

      // Each call attaches a new observer, bound to this activity's lifecycle.
      packageViewModel.loadPackageDetail(packageId).observe((LifecycleOwner)this, (Observer)new Observer() {
         @Override
         public void onChanged(Object o) {
            onResult((Resource)o);
         }

         public final void onResult(Resource<SupremePackageResult> it) {
            SupremePackageListActivity.this.hideLoading();
            // The error layout is turned off on every result and turned back on by showLoadError
            // only on failure.
            SupremePackageListActivity.this.hideErrorView();
            // A null result only hides the loading and error views.
            if (it != null) {
               if (it.isSuccess()) {
                  renderPackage(it);
                  // Courses are requested only after the detail succeeds, as a refresh from page
                  // 1, so the header row is already in the adapter when courses are appended.
                  loadPackages(true, 1);
               } else {
                  // A failed detail load shows the network error view and requests no courses.
                  showLoadError();
               }

            }
         }
      });
   }

   private final void showLoadError() {
      this.showNetErrorView();
   }

   private final void renderPackage(Resource resource) {
      if (resource != null) {
         SupremePackageResult packageResult = (SupremePackageResult)resource.getData();
         if (packageResult != null) {
            SupremePackage result = packageResult.getSupremePackage();
            if (result != null) {
               this.packageInfo = result;
               // An open value of 1 hides the bottom buy bar; any other value shows it.
               if (result.getIsOpen() == 1) {
                  ConstraintLayout clBottom = (ConstraintLayout)this.getViewCached(R.id.bottom_view);
                  if (clBottom != null) {
                     clBottom.setVisibility(View.GONE);
                  }
               } else {
                  ConstraintLayout clBottom = (ConstraintLayout)this.getViewCached(R.id.bottom_view);
                  if (clBottom != null) {
                     clBottom.setVisibility(View.VISIBLE);
                  }
               }

               // The header gets request code 100 and courses get 101, marking the two kinds of
               // rows held in the same adapter.
               result.requestCode = 100;
               SupremePackageListAdapter listAdapter = this.adapter;
               if (listAdapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mSupremePackageListAdapter");
               }

               // Inserted at position 0 so the package header sits above the courses appended
               // later.
               listAdapter.addItem(0, (BaseModel)result);
               TextView tvOriginPrice = (TextView)this.getViewCached(R.id.tv_original_price);
               if (tvOriginPrice != null) {
                  // setPaintFlags replaces the whole flag set on the text paint rather than adding
                  // to it.
                  tvOriginPrice.setPaintFlags(17);
               }

               tvOriginPrice = (TextView)this.getViewCached(R.id.tv_original_price);
               if (tvOriginPrice != null) {
                  tvOriginPrice.setText(ResourceUtils.getFormatString(R.string.origin_superme_money, result.getOriginalPrice()));
               }

               TextView tvBuyNum = (TextView)this.getViewCached(R.id.tv_pay_num);
               if (tvBuyNum != null) {
                  String buyNumText = ResourceUtils.getFormatString(R.string.supreme_package_buy_num, Long.valueOf(result.getPayNum()));
                  tvBuyNum.setText(buyNumText);
               }

               TextView tvVideoNum = (TextView)this.getViewCached(R.id.tv_course_num);
               if (tvVideoNum != null) {
                  String courseNumText = ResourceUtils.getFormatString(R.string.count_superme, Long.valueOf(result.getCourseNum()));
                  tvVideoNum.setText(courseNumText);
               }

               // With a 4-character buy_all text, buyAll has length 5. A price of "99.00" then
               // spans indexes 5 to 10, and only that part is set to 20sp.
               String buyAll = new StringBuilder().append(ResourceUtils.getString(R.string.buy_all)).append(" ").toString();
               String price = result.getCurrentPrice();
               String money = ResourceUtils.getString(R.string.money);
               SpannableString wholePrice = new SpannableString(buyAll + price + money);
               wholePrice.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(20.0F)), buyAll.length(), buyAll.length() + price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
               TextView tvBuy = (TextView)this.getViewCached(R.id.tv_pay);
               if (tvBuy != null) {
                  tvBuy.setText(wholePrice);
               }

               TextView tvAuthorName = (TextView)this.getViewCached(R.id.tv_avathor_name);
               if (tvAuthorName != null) {
                  // The package name fills the title label that the scroll listener shows once the
                  // list is past the header.
                  tvAuthorName.setText(result.getPackageName());
               }

            }
         }
      }
   }

   private final void loadPackages(boolean isRefresh, int page) {
      SupremePackageListViewModel packageViewModel = this.viewModel;
      if (packageViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
      }

      long packageId;
      if (this.supremePackageId != null) {
         packageId = this.supremePackageId.longValue();
      } else {
         packageId = 0L;
      }

      // Each call asks for one page of pageSize (20) courses for the package and adds a new
      // lifecycle-bound observer.
      packageViewModel.loadPackageCourses(packageId, page, this.pageSize).observe(this, new Observer() {
         @Override
         public void onChanged(Object o) {
            onResult((Resource)o);
         }

         public final void onResult(Resource<SupremeCourseList> it) {
            DragRecyclerView listView = (DragRecyclerView)SupremePackageListActivity.this.getViewCached(R.id.super_package_list_recyclerView);
            if (listView != null) {
               listView.refreshComplete();
            }
            // The list's loading state is completed and the loading view hidden on every result,
            // success or not.
            SupremePackageListActivity.this.hideLoading();
            listView = (DragRecyclerView)SupremePackageListActivity.this.getViewCached(R.id.super_package_list_recyclerView);
            if (listView != null)
            {
               listView.refreshComplete();
            }

            // A null result changes no data and leaves pageNum as it is.
            if (it != null)
            {
               if (it.isSuccess())
               {
                  // A refresh resets pageNum before appending, so appendPackages moves it from 1
                  // to 2 after a non-empty first page.
                  if (isRefresh)
                  {
                     pageNum = 1;
                  }

                  appendPackages(it);
               }
               else
               {
                  onLoadFailed(it);
               }
            }
         }
      });
   }

   private final void onLoadFailed(Resource resource) {
      this.showNetErrorView();
      // Network errors show only the error view; other failures also show the server message as a
      // toast.
      if (!resource.isNetworkError()) {
         this.showToast(resource.getMessage());
      }

   }

   private final void appendPackages(Resource resource) {
      // A null resource, null data, null list or empty list appends nothing and leaves pageNum and
      // the load-more state unchanged.
      SupremeCourseList courseList = resource != null?(SupremeCourseList)resource.getData():null;
      if (courseList != null) {
         List list = courseList.getList();
         if (list != null) {
            if (!list.isEmpty()) {
               Iterator iterator = list.iterator();

               while(iterator.hasNext()) {
                  SupremeCourse item = (SupremeCourse)iterator.next();
                  // Each course is tagged 101 before it is added, setting it apart from the header
                  // row.
                  item.requestCode = 101;
               }

               SupremePackageListAdapter listAdapter = this.adapter;
               if (listAdapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mSupremePackageListAdapter");
               }

               // Rows go at the end, after the header and earlier pages. The list's load-more is
               // then enabled only while the server reports a next page.
               listAdapter.appendRange(list);
               listAdapter = this.adapter;
               if (listAdapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mSupremePackageListAdapter");
               }

               listAdapter.notifyDataSetChanged();
               ((DragRecyclerView)this.getViewCached(R.id.super_package_list_recyclerView)).setMoreEnable(courseList.getHasNext());
            }
         }
      }

      // Moves to the next page only when this page had courses, so an empty page requests the same
      // number again on the next load-more.
      if (!AppUtils.isCollectionEmpty((Collection)(courseList != null?courseList.getList():null))) {
         this.pageNum++;
      }

   }

   private final void observeAccountBalance() {
      MineAccountViewModel accountViewModel = this.accountViewModel;
      if (accountViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAccountViewModel");
      }

      accountViewModel.loadAccount().observe((LifecycleOwner)this, (Observer)new Observer() {
         @Override
         public void onChanged(Object o) {
            onResult((Resource)o);
         }

         public final void onResult(Resource<AccountBalanceEntity> resource) {
            if (resource != null)
            {
               if (resource.isSuccess())
               {
                  AccountBalanceEntity data = (AccountBalanceEntity)resource.getData();
                  if (data != null)
                  {
                     SupremePackage supreme = packageInfo;
                     Float price;
                     // An empty or missing price counts as 0, and an empty balance is treated the
                     // same way.
                     if (!TextUtils.isEmpty((CharSequence)(supreme != null ? supreme.getCurrentPrice() : null)))
                     {
                        SupremePackage currentPackage = packageInfo;
                        String priceText = currentPackage != null ? currentPackage.getCurrentPrice() : null;
                        // A non-numeric price or balance string makes Float.parseFloat throw
                        // NumberFormatException.
                        price = priceText != null ? Float.valueOf(Float.parseFloat(priceText)) : null;
                     }
                     else
                     {
                        price = 0.0F;
                     }

                     Float balance;
                     if (!TextUtils.isEmpty((CharSequence)data.getAccountBalance()))
                     {
                        String balanceText = data.getAccountBalance();
                        balance = balanceText != null ? Float.valueOf(Float.parseFloat(balanceText)) : null;
                     }
                     else
                     {
                        balance = 0.0F;
                     }

                     if (price == null)
                     {
                        Intrinsics.throwNpe();
                     }

                     if (balance == null)
                     {
                        Intrinsics.throwNpe();
                     }

                     // Equal price and balance counts as enough. E.g. a price of 99 with a balance
                     // of 99 opens the pay dialog, while a balance of 60 goes to recharge.
                     if (price <= balance)
                     {
                        SupremePackage currentPackage = packageInfo;
                        // The dialog is kept in payDialog so onDestroy can remove it from the
                        // DialogManager queue.
                        payDialog = new FmPayDialog((Context)SupremePackageListActivity.this, String.valueOf(supremePackageId), currentPackage != null ? currentPackage.getCurrentPrice() : null, data.getAccountBalance());
                        if (payDialog != null)
                        {
                           DialogManager.Companion.getInstance().enqueue((OverallCallback)payDialog);
                        }
                     }
                     else
                     {
                        StatisticsReporter.reportZhutitaokeBuyFailed(String.valueOf(supremePackageId),"insufficient balance");
                        // The recharge amount is whatever AppUtils.subtractFloat returns for price
                        // and balance, passed as a string with the "payfailed" source.
                        Navigator.toRecharge(String.valueOf(AppUtils.subtractFloat(price.floatValue(), balance.floatValue())),"payfailed");
                     }
                  }
               }
               else
               {
                  // A failed balance request only shows its message; no dialog or recharge
                  // follows.
                  showToast(resource.getMessage());
               }

            }
         }
      });
   }

   /**
    * Delivered on the main thread, so views can be changed directly.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void onSupermePackagePaySuccessEvent( SupremeCourseSelectedEvent event) {
      if (event != null) {
         String supremeCourseId = event.getSupremeCourseId();
         // Matches when the event's id equals the package id as a string, e.g. package 42 and id
         // "42". A match hides the buy bar, as an open package would.
         if (supremeCourseId != null && TextUtils.equals((CharSequence)supremeCourseId, (CharSequence)String.valueOf(supremePackageId))) {
            ConstraintLayout clBottom = (ConstraintLayout)getViewCached(R.id.bottom_view);
            if(clBottom != null)
            {
               clBottom.setVisibility(View.GONE);
            }
         }
      }


   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Unregistering stops events reaching this destroyed activity, and the dialog is dropped
      // from the manager's queue.
      EventBusUtils.unregister(this);
      if (payDialog != null) {
         DialogManager.Companion.getInstance().removeDialog((OverallCallback)payDialog);
      }

   }

   /**
    * Looks each id up once with findViewById and keeps the result, using the id autoboxed as an
    * Integer key. A null lookup is stored too, but because get then returns null it is looked up
    * again on the next call.
    */
   public View getViewCached(int id)
   {
      if (viewCache == null){
         viewCache = new HashMap();
      }
      View view = (View)viewCache.get(id);
      if (view == null) {
         view = findViewById(id);
         viewCache.put(id, view);
      }
      return view;

   }

}
