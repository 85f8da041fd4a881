/*
 * Shows a full-screen pay-mode dialog for an order: onCreate lays out common_pay_dialog, fills the
 * order fields from the intent, draws Alipay as chosen and wires the listeners. The three mode
 * rows keep selectedPayType in step with their check icons, and the pay button passes type,
 * businessId and that mode to the inherited dispatchPay. The result overrides toggle the error
 * strip or success panel, and the fail and success ones also post order events and report
 * statistics keyed by orderNo. Every view lookup goes through findCachedView.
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
import com.za.consultation.event.OrderIdentity;
import com.za.consultation.event.TypedOrderIdentity;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.PaySuccessView;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.router.Router;

import java.util.HashMap;

public final class PayActivity extends BasePayActivity {
   // Filled from the intent extras by PayActivity$$ARouter$$Autowired.
   public String encryptId;
   public String businessId;
   public String orderId;
   public String orderNo;
   public int type;
   public String paymentAmount;
   public boolean wechatPayEnabled;
   // Selected pay mode: 13 Alipay, 7 WeChat, 4 UnionPay.
   private int selectedPayType;
   private HashMap viewCache;

   /**
    * type 6 and WeChat enabled survive when the intent lacks those extras; Alipay (13) starts
    * selected to match the icon initPayModeViews checks.
    */
   public PayActivity() {
      this.encryptId = "";
      this.businessId = "";
      this.orderId = "";
      this.orderNo = "";
      this.type = 6;
      this.paymentAmount = "";
      this.wechatPayEnabled = true;
      this.selectedPayType = 13;
   }

   private final void hideErrorInfo() {
      LinearLayout errorInfo = (LinearLayout)this.findCachedView(com.za.consultation.R.id.ll_pay_error_result_info);
      if(errorInfo != null) {
         errorInfo.setVisibility(View.GONE);
      }

   }

   private final void showErrorInfo() {
      LinearLayout errorInfo = (LinearLayout)this.findCachedView(com.za.consultation.R.id.ll_pay_error_result_info);
      if(errorInfo != null) {
         errorInfo.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Memoizes findViewById by id in a lazily built map. A stored null reads as a miss, so ids
    * absent from the layout are looked up again on each call; nothing clears the map, so the
    * content view must be set once and not replaced.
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
      // Called right after super.finish() so the closing transition uses the dialog exit
      // animation.
      this.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Feature requests must precede setContentView, or the framework throws.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // FLAG_FULLSCREEN is set for both the flag and the mask.
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
      this.setContentView(R.layout.common_pay_dialog);
      // Must precede initPayModeViews and bindViews, which read wechatPayEnabled and
      // paymentAmount; in the other order the WeChat row and the button label would use the
      // constructor defaults.
      this.injectAndReport();
      this.initPayModeViews();
      this.bindViews();
   }

   /**
    * A cancel only reveals the error strip: no toast, event or report, unlike onPayFail.
    */
   @Override
   protected void onPayCancel() {
      this.showErrorInfo();
   }

   @Override
   protected void onPayFail(String message) {
      this.showErrorInfo();
      this.showToast(message);
      // Subscribers get the failure message together with orderId; the failure is then reported
      // under orderNo.
      EventBusUtils.post(new OrderIdentity(message, this.orderId));
      StatisticsReporter.reportMyOrderDetailPayDetailDefeat(this.orderNo);
   }

   /**
    * Clears the tip, hides the error strip and shows the success panel at once; the
    * TypedOrderIdentity event and the success report follow immediately, while the tick animation
    * waits 500 ms.
    */
   @Override
   protected void onPaySuccess(int payType) {
      TextView payTips = (TextView)this.findCachedView(com.za.consultation.R.id.tv_pay_tips);
      if(payTips != null) {
         payTips.setText((CharSequence)"");
      }

      this.hideErrorInfo();
      PaySuccessView successView = (PaySuccessView)this.findCachedView(com.za.consultation.R.id.pay_success);
      if(successView != null) {
         // Scheduled only if pay_success exists; the Runnable looks the views up again and
         // re-shows the panel, which the step below has already revealed, then plays the tick.
         successView.postDelayed((Runnable)(new Runnable() {
            @Override
            public final void run() {
               ConstraintLayout successLayout = (ConstraintLayout)PayActivity.this.findCachedView(com.za.consultation.R.id.cl_pay_scueess);
               if(successLayout != null) {
                  successLayout.setVisibility(View.VISIBLE);
               }

               PaySuccessView successAnimView = (PaySuccessView)PayActivity.this.findCachedView(com.za.consultation.R.id.pay_success);
               if(successAnimView != null) {
                  successAnimView.playTickAnimation();
               }

            }
         }), 500L);
      }

      ConstraintLayout successLayout = (ConstraintLayout)this.findCachedView(com.za.consultation.R.id.cl_pay_scueess);
      if(successLayout != null) {
         successLayout.setVisibility(View.VISIBLE);
      }

      EventBusUtils.post(new TypedOrderIdentity(payType, this.orderId));
      StatisticsReporter.reportMyOrderDetailPaySuccess(this.orderNo);
   }

   /**
    * tv_pay is used without a null check, so the layout must contain it; every listener goes
    * through the throttled setter, and setupWindowLayout runs last.
    */
   public final void bindViews() {
      TextView payButton = (TextView)this.findCachedView(com.za.consultation.R.id.tv_pay);
      // paymentAmount is substituted into payment_money as a string, with no parsing or rounding.
      String payText = this.getString(R.string.payment_money, new Object[]{this.paymentAmount});
      payButton.setText((CharSequence)payText);
      ViewUtils.setThrottledClickListener((LinearLayout)this.findCachedView(com.za.consultation.R.id.ll_alipay), (OnClickListener)(new OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            PayActivity.this.hideErrorInfo();
            // Tapping the already selected row only hides the error strip; otherwise Alipay is
            // checked, the other two unchecked, and the mode set to 13.
            if(PayActivity.this.selectedPayType != 13) {
               ((ImageView)PayActivity.this.findCachedView(com.za.consultation.R.id.iv_alipay)).setBackgroundResource(R.drawable.pay_mode_checked);
               ((ImageView)PayActivity.this.findCachedView(com.za.consultation.R.id.iv_wechat)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
               ((ImageView)PayActivity.this.findCachedView(com.za.consultation.R.id.iv_unionpay)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
               PayActivity.this.selectedPayType = 13;
            }

         }
      }));
      ViewUtils.setThrottledClickListener((LinearLayout)this.findCachedView(com.za.consultation.R.id.ll_wechat), (OnClickListener)(new OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            // With WeChat disabled the tap is ignored entirely, error strip included, so the mode
            // can never become 7.
            if(PayActivity.this.wechatPayEnabled) {
               PayActivity.this.hideErrorInfo();
               if(PayActivity.this.selectedPayType != 7) {
                  ((ImageView)PayActivity.this.findCachedView(com.za.consultation.R.id.iv_wechat)).setBackgroundResource(R.drawable.pay_mode_checked);
                  ((ImageView)PayActivity.this.findCachedView(com.za.consultation.R.id.iv_alipay)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
                  ((ImageView)PayActivity.this.findCachedView(com.za.consultation.R.id.iv_unionpay)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
                  PayActivity.this.selectedPayType = 7;
               }
            }

         }
      }));
      ViewUtils.setThrottledClickListener((LinearLayout)this.findCachedView(com.za.consultation.R.id.ll_unionpay), (OnClickListener)(new OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            PayActivity.this.hideErrorInfo();
            if(PayActivity.this.selectedPayType != 4) {
               ((ImageView)PayActivity.this.findCachedView(com.za.consultation.R.id.iv_unionpay)).setBackgroundResource(R.drawable.pay_mode_checked);
               ((ImageView)PayActivity.this.findCachedView(com.za.consultation.R.id.iv_wechat)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
               ((ImageView)PayActivity.this.findCachedView(com.za.consultation.R.id.iv_alipay)).setBackgroundResource(R.drawable.pay_mode_dis_choose);
               PayActivity.this.selectedPayType = 4;
            }

         }
      }));
      // Confirm and close both just finish, whether or not a payment went through.
      ViewUtils.setThrottledClickListener((TextView)this.findCachedView(com.za.consultation.R.id.tv_pay_success_sure), (OnClickListener)(new OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            PayActivity.this.finish();
         }
      }));
      ViewUtils.setThrottledClickListener((ImageView)this.findCachedView(com.za.consultation.R.id.iv_close), (OnClickListener)(new OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            PayActivity.this.finish();
         }
      }));
      ViewUtils.setThrottledClickListener((TextView)this.findCachedView(com.za.consultation.R.id.tv_pay), (OnClickListener)(new OnClickListener() {
         @Override
         @Instrumented
         public final void onClick(View view) {
            VdsAgent.onClick(this, view);
            PayActivity.this.hideErrorInfo();
            // Sends the last selected mode, 13 if no row was tapped; the error strip is hidden
            // first so a retry starts without the old error.
            PayActivity.this.dispatchPay(PayActivity.this.type, PayActivity.this.businessId, PayActivity.this.selectedPayType);
         }
      }));
      this.setupWindowLayout();
   }

   /**
    * Matches the initial mode 13 by checking Alipay; a disabled WeChat gets a disabled logo, a
    * grey name and an unchecked icon, the look its click guard keeps.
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
      // Reported after injection so the entry statistic carries the intent's orderNo rather than
      // the empty default.
      StatisticsReporter.reportMyOrderDetailPayDetailEnter(this.orderNo);
   }
}
