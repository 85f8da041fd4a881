/*
 * Runs the pay-mode dialog for an account payment: onCreate lays out common_pay_dialog, fills the
 * fields from the intent, draws Alipay as chosen and wires the listeners. The mode rows change
 * selectedPayType through the static accessors, and the pay button passes type, businessId,
 * encryptId, that mode and orderNo to the inherited dispatchPayOnLine. The result overrides toggle
 * the error strip or success panel and report account-pay statistics; success also posts a
 * PayOnLineSuccessEvent and sets the paySucceeded flag that the confirm and close listeners read.
 * View lookups all go through findCachedView.
 */
package com.za.consultation.pay;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.event.PaySuccessClickCloseEvent;
import com.za.consultation.event.PayOnLineSuccessEvent;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.PaySuccessView;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.router.Router;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

/**
 * Pay-mode dialog for an account payment. After a success, dismissing it posts PaySuccessClickCloseEvent.
 */
public final class PayOnLineActivity extends BasePayActivity {
   /**
    * Companion holds no members or state; its marker-taking constructor just delegates to the
    * private one.
    */
   public static final PayOnLineActivity.Companion Companion = new PayOnLineActivity.Companion((DefaultConstructorMarker)null);
   // Filled from the intent extras by PayOnLineActivity$$ARouter$$Autowired.
   public String orderNo;
   public int type;
   public String encryptId;
   public String businessId;
   public String paymentAmount;
   public boolean wechatPayEnabled;
   public String orderType;
   // Selected pay mode: 13 Alipay, 7 WeChat, 4 UnionPay.
   private int selectedPayType;
   private HashMap viewCache;
   /**
    * Set true on success and never reset. It decides whether closing or confirming posts
    * PaySuccessClickCloseEvent.
    */
   private boolean paySucceeded;

   /**
    * orderNo has no starting value and stays null until injection; type 6, WeChat enabled and
    * order type "0" are the starting values, and mode 13 matches the Alipay icon initPayModeViews
    * checks.
    */
   public PayOnLineActivity() {
      this.type = 6;
      this.encryptId = "";
      this.businessId = "";
      this.paymentAmount = "";
      this.wechatPayEnabled = true;
      this.orderType = "0";
      this.selectedPayType = 13;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   // Back is ignored while the pay dialog is shown.
   @Override
   public void onBackPressed() {
   }

   /**
    * These static helpers give the listener classes in bindViews access to the private
    * selectedPayType, paySucceeded and hideErrorInfo; setSelectedType stores any int without
    * checking it against 13, 7 or 4.
    */
   public static final void setSelectedType(PayOnLineActivity activity, int selectedType) {
      activity.selectedPayType = selectedType;
   }

   public static final int getSelectedType(PayOnLineActivity activity) {
      return activity.selectedPayType;
   }

   public static final boolean isPaySucceeded(PayOnLineActivity activity) {
      return activity.paySucceeded;
   }

   public static final void hideErrorInfoOf(PayOnLineActivity activity) {
      activity.hideErrorInfo();
   }

   /**
    * GONE, so the strip takes no layout space while hidden.
    */
   private final void hideErrorInfo() {
      LinearLayout errorInfo = (LinearLayout)this.findCachedView(com.za.consultation.R.id.ll_pay_error_result_info);
      if(errorInfo != null) {
         errorInfo.setVisibility(View.GONE);
      }

   }

   /**
    * The null check lets a layout without the strip pass silently.
    */
   private final void showErrorInfo() {
      LinearLayout errorInfo = (LinearLayout)this.findCachedView(com.za.consultation.R.id.ll_pay_error_result_info);
      if(errorInfo != null) {
         errorInfo.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Memoizes findViewById by id in a lazily built map. A stored null counts as a miss, so a
    * missing id is searched again on each call; the map is never cleared, so the content view must
    * be set only once.
    */
   public View findCachedView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cachedView = (View)this.viewCache.get(Integer.valueOf(viewId));
      View view = cachedView;
      if(cachedView == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(Integer.valueOf(viewId), view);
      }

      return view;
   }

   @Override
   public void finish() {
      super.finish();
      // Follows super.finish() so the close uses the dialog exit animation.
      this.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // FEATURE_NO_TITLE must be requested before setContentView, or the framework throws.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
      this.setContentView(R.layout.common_pay_dialog);
      // Must run before initPayModeViews and bindViews, which read wechatPayEnabled; here it only
      // injects and reports no entry statistic.
      this.injectAndReport();
      this.initPayModeViews();
      this.bindViews();
   }

   /**
    * A cancel is reported as the same account-pay failure as onPayFail, but shows no toast.
    */
   @Override
   protected void onPayCancel() {
      this.showErrorInfo();
      StatisticsReporter.reportMyAccountPayFailed();
   }

   @Override
   protected void onPayFail(String message) {
      // Failure posts no event; the message goes to a toast and the failure is reported without
      // any order key.
      this.showErrorInfo();
      this.showToast(message);
      StatisticsReporter.reportMyAccountPayFailed();
   }

   /**
    * paySucceeded is set first, so close and confirm taps that land during the 500 ms delay still
    * post PaySuccessClickCloseEvent.
    */
   @Override
   protected void onPaySuccess(int payType) {
      this.paySucceeded = true;
      // Tip text is cleared and the error strip hidden before the delayed reveal, so neither shows
      // beside the success panel.
      TextView payTips = (TextView)this.findCachedView(com.za.consultation.R.id.tv_pay_tips);
      if(payTips != null) {
         payTips.setText((CharSequence)"");
      }

      this.hideErrorInfo();
      PaySuccessView successView = (PaySuccessView)this.findCachedView(com.za.consultation.R.id.pay_success);
      if(successView != null) {
         // The panel appears only inside this delayed Runnable, 500 ms after success, alongside
         // the tick; if pay_success is missing nothing is scheduled and the panel never shows.
         successView.postDelayed((Runnable)(new Runnable() {
            @Override
            public final void run() {
               ConstraintLayout successLayout = (ConstraintLayout)PayOnLineActivity.this.findCachedView(com.za.consultation.R.id.cl_pay_scueess);
               if(successLayout != null) {
                  successLayout.setVisibility(View.VISIBLE);
               }

               // Each view is looked up again through findCachedView when the Runnable runs rather
               // than captured in advance.
               PaySuccessView successAnimView = (PaySuccessView)PayOnLineActivity.this.findCachedView(com.za.consultation.R.id.pay_success);
               if(successAnimView != null) {
                  successAnimView.playTickAnimation();
               }

            }
         }), 500L);
      }

      // Posted at once, before the panel appears, with the pay mode, encryptId, amount and
      // orderNo; the success report is keyed by paymentAmount.
      EventBusUtils.post(new PayOnLineSuccessEvent(payType, this.encryptId, this.paymentAmount, this.orderNo));
      StatisticsReporter.reportMyAccountPaySuccess(this.paymentAmount);
   }

   public final void bindViews() {
      TextView payButton = (TextView)this.findCachedView(com.za.consultation.R.id.tv_pay);
      // The button shows the fixed confirm_pay_info text, not the amount; tv_pay is dereferenced
      // unchecked, so the layout must contain it.
      String payText = ResourceUtils.getString(R.string.confirm_pay_info);
      payButton.setText((CharSequence)payText);
      ViewUtils.setThrottledClickListener((LinearLayout)this.findCachedView(com.za.consultation.R.id.ll_alipay), (OnClickListener)(new OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            PayOnLineActivity.hideErrorInfoOf(PayOnLineActivity.this);
            // A tap on the already chosen row only hides the error strip; otherwise Alipay is
            // checked, the others unchecked and the mode set to 13.
            if(PayOnLineActivity.getSelectedType(PayOnLineActivity.this) != 13) {
               ((ImageView)PayOnLineActivity.this.findCachedView(com.za.consultation.R.id.iv_alipay)).setBackgroundResource(R.drawable.pay_mode_checked);
               ((ImageView)PayOnLineActivity.this.findCachedView(com.za.consultation.R.id.iv_wechat)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
               ((ImageView)PayOnLineActivity.this.findCachedView(com.za.consultation.R.id.iv_unionpay)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
               PayOnLineActivity.setSelectedType(PayOnLineActivity.this, 13);
            }

         }
      }));
      ViewUtils.setThrottledClickListener((LinearLayout)this.findCachedView(com.za.consultation.R.id.ll_wechat), (OnClickListener)(new OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            // A disabled WeChat row ignores the tap, error strip included, so mode 7 cannot be
            // chosen.
            if(PayOnLineActivity.this.wechatPayEnabled) {
               PayOnLineActivity.hideErrorInfoOf(PayOnLineActivity.this);
               if(PayOnLineActivity.getSelectedType(PayOnLineActivity.this) != 7) {
                  ((ImageView)PayOnLineActivity.this.findCachedView(com.za.consultation.R.id.iv_wechat)).setBackgroundResource(R.drawable.pay_mode_checked);
                  ((ImageView)PayOnLineActivity.this.findCachedView(com.za.consultation.R.id.iv_alipay)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
                  ((ImageView)PayOnLineActivity.this.findCachedView(com.za.consultation.R.id.iv_unionpay)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
                  PayOnLineActivity.setSelectedType(PayOnLineActivity.this, 7);
               }
            }

         }
      }));
      ViewUtils.setThrottledClickListener((LinearLayout)this.findCachedView(com.za.consultation.R.id.ll_unionpay), (OnClickListener)(new OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            PayOnLineActivity.hideErrorInfoOf(PayOnLineActivity.this);
            // UnionPay follows the same pattern with mode 4.
            if(PayOnLineActivity.getSelectedType(PayOnLineActivity.this) != 4) {
               ((ImageView)PayOnLineActivity.this.findCachedView(com.za.consultation.R.id.iv_unionpay)).setBackgroundResource(R.drawable.pay_mode_checked);
               ((ImageView)PayOnLineActivity.this.findCachedView(com.za.consultation.R.id.iv_wechat)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
               ((ImageView)PayOnLineActivity.this.findCachedView(com.za.consultation.R.id.iv_alipay)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
               PayOnLineActivity.setSelectedType(PayOnLineActivity.this, 4);
            }

         }
      }));
      ViewUtils.setThrottledClickListener((TextView)this.findCachedView(com.za.consultation.R.id.tv_pay_success_sure), (OnClickListener)(new OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            StatisticsReporter.reportMyAccountPaySuccessButton();
            // The success tap is reported every time, but PaySuccessClickCloseEvent is posted only after a
            // payment succeeded.
            if(PayOnLineActivity.isPaySucceeded(PayOnLineActivity.this)) {
               EventBusUtils.post(new PaySuccessClickCloseEvent());
            }

            PayOnLineActivity.this.finish();
         }
      }));
      ViewUtils.setThrottledClickListener((ImageView)this.findCachedView(com.za.consultation.R.id.iv_close), (OnClickListener)(new OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Before a success, closing finishes quietly. After one, it posts PaySuccessClickCloseEvent and
            // reports the close.
            if(PayOnLineActivity.isPaySucceeded(PayOnLineActivity.this)) {
               EventBusUtils.post(new PaySuccessClickCloseEvent());
               StatisticsReporter.reportMyAccountPaySuccessClose();
            }

            PayOnLineActivity.this.finish();
         }
      }));
      ViewUtils.setThrottledClickListener((TextView)this.findCachedView(com.za.consultation.R.id.tv_pay), (OnClickListener)(new OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            PayOnLineActivity.hideErrorInfoOf(PayOnLineActivity.this);
            // Hides the stale error first, then dispatches with the last chosen mode, 13 if no row
            // was tapped; orderType is not among the arguments.
            PayOnLineActivity.this.dispatchPayOnLine(PayOnLineActivity.this.type, PayOnLineActivity.this.businessId, PayOnLineActivity.this.encryptId, PayOnLineActivity.getSelectedType(PayOnLineActivity.this), PayOnLineActivity.this.orderNo);
         }
      }));
      this.setupWindowLayout();
   }

   /**
    * Draws the initial mode 13 by checking Alipay; a disabled WeChat gets a disabled logo, a grey
    * name and an unchecked icon.
    */
   public final void initPayModeViews() {
      ((ImageView)this.findCachedView(com.za.consultation.R.id.iv_alipay)).setBackgroundResource(R.drawable.pay_mode_checked);
      if(!this.wechatPayEnabled) {
         ((ImageView)this.findCachedView(com.za.consultation.R.id.iv_pay_wechat)).setBackgroundResource(R.drawable.icon_wechat_disabled);
         ((TextView)this.findCachedView(com.za.consultation.R.id.tv_pay_wechat_name)).setTextColor(ResourceUtils.getColor(R.color.color_999999));
         ((ImageView)this.findCachedView(com.za.consultation.R.id.iv_wechat)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
      }

   }

   public final void injectAndReport() {
      Router.injectServices(this);
   }
}
