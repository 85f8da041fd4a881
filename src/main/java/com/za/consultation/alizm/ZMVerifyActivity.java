/*
 * A screen whose one text view starts a ZMCertification check when tapped. The tap registers this
 * activity as the listener on the singleton and then calls startCertification with fixed business
 * number and merchant id strings. The result comes back through onFinish, which clears the
 * listener and shows a toast chosen from the cancel and passed flags, with the error code turned
 * into text by ZMErrorCode. onDestroy also clears the listener, which covers a screen closed
 * before any result arrives.
 */
package com.za.consultation.alizm;

import androidx.lifecycle.ViewModelProviders;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.alizm.viewmodel.ZMVerifyViewModel;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.zmxy.ZMCertification;
import com.zmxy.ZMCertificationListener;

import java.util.HashMap;

/**
 * Screen with one tappable text view. It implements ZMCertificationListener, and its onFinish override
 * below is where the result arrives.
 */
public final class ZMVerifyActivity extends BaseTitleActivity implements ZMCertificationListener {

    private ZMCertification verifier;
    private ZMVerifyViewModel viewModel;

    @Override
    public void initViewModel() {
        // ViewModelProviders.of(this) scopes the instance to this activity, so a configuration
        // change gets the same view model back.
        viewModel = ViewModelProviders.of(this).get(ZMVerifyViewModel.class);
    }

    @Override
    public void initViews() {
        setTitleText("芝麻认证");
        setLeftIcon(R.drawable.back_icon);
        com.talreren.router.Router.inject(this);
        // Set once here. The click handler and onFinish(...) both read this field and skip their calls
        // while it is null.
        verifier = ZMCertification.getInstance();
        TextView textView = (TextView) getCachedView(R.id.tx_zmxy);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The listener has to be set before startCertification so that the result reaches
                // this activity's onFinish; the verifier is read back through the static accessor
                // each time.
                ZMCertification activeVerifier = ZMVerifyActivity.this.getVerifier(ZMVerifyActivity.this);
                if (activeVerifier != null) {
                    activeVerifier.setZMCertificationListener(ZMVerifyActivity.this);
                }

                ZMCertification verifier = ZMVerifyActivity.this.getVerifier(ZMVerifyActivity.this);
                if (verifier != null) {
                    verifier.startCertification(ZMVerifyActivity.this, "YOUR_BIZ_NO", "YOUR_MERCHANT_ID", null);
                }
            }
        });
    }

    public void onViewAttached() {

    }

    public void onViewDetached() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zmxy_verify;
    }

    @Override
    protected void onDestroy() {
        ZMCertification verifier = this.verifier;
        if (verifier != null) {
            verifier.setZMCertificationListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onFinish(boolean isCancel, boolean isPassed, int error) {
        // The listener is cleared as soon as a result arrives, so each tap handles one result; the
        // next tap registers it again before starting.
        ZMCertification verifier = this.verifier;
        if (verifier != null) {
            verifier.setZMCertificationListener(null);
        }
        String message;
        // There are three outcomes: cancelled shows the error text with a "cancel" prefix; not
        // cancelled and passed shows success; not cancelled and not passed shows the error text
        // with a "complete" prefix.
        if (isCancel) {
            message = "cancel : 芝麻验证失败，原因是：" + ZMErrorCode.Companion.getErrorMessage(error);
            showToast(message);
        } else {
            if (isPassed) {
                showToast("芝麻验证成功");
            } else {
                message = "complete : 芝麻验证失败，原因是：" + ZMErrorCode.Companion.getErrorMessage(error);
                showToast(message);
            }
        }

        // This log line is written for every outcome, including a pass, and includes the error
        // text even then.
        Log.w("ceshi", "onFinish+++ isPassed = " + isPassed + ", error = " + ZMErrorCode.Companion.getErrorMessage(error));
    }

    /**
     * The anonymous click listener reads the private field through this static accessor.
     */
    public static final ZMCertification getVerifier(ZMVerifyActivity verifyActivity) {
        return verifyActivity.verifier;
    }

    /**
     * This map is created on first lookup and maps a view id to the view found for it.
     */
    private HashMap viewCache;

    public View getCachedView(int viewId) {
        if (viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A missing entry falls back to findViewById. If that also returns null, null is stored,
        // so the next call searches again.
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
