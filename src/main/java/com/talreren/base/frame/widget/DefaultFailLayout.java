/*
 * Concrete failure view inflated from default_loading_fail_layout through create, which also
 * stores a RetryListener. After inflation, the reload_layout child gets a click handler that calls
 * the listener. BaseFragment passes a listener that runs its retry().
 */
package com.talreren.base.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talreren.R;
import com.talreren.base.frame.activity.BaseActivity;

/**
 * @desc : 加载失败默认的布局
 */
public class DefaultFailLayout extends BaseFailLayout {

    private ImageView imageView;
    private TextView tipsView;
    private TextView descView;
    /**
     * Read at click time, so a listener set after inflation still takes effect.
     */
    private RetryListener refreshListener;

    public DefaultFailLayout(@NonNull Context context) {
        super(context);
    }

    public DefaultFailLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultFailLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        imageView = findViewById(R.id.load_fail_img_view);
        tipsView = findViewById(R.id.load_fail_tips_view);
        descView = findViewById(R.id.load_fail_tips_desc);
    }

    @Override
    public void setFailImgRes(int res) {
        imageView.setImageResource(res);
    }

    @Override
    public void setFailText(String str) {
        tipsView.setText(str);
    }

    @Override
    public void setFailDescText(String str) {
        // Tolerates a layout without a description view; showNetError calls this on every error.
        if(descView != null){
            descView.setText(str);
        }
    }

    @Override
    public View getFailLayout() {
        // The reload area child is the click target, not the whole layout.
        return findViewById(R.id.reload_layout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The handler is attached only when inflated with an activity context that is a
        // BaseActivity; BaseFragment inflates with getActivity().
        if(null!=getFailLayout() && getContext() instanceof BaseActivity){
            getFailLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Reports the click to the analytics hook before handling it.
                    VdsAgent.onClick(this, view);
                    // A tap before any listener is set does nothing.
                    if(null!=refreshListener){
                        refreshListener.onRetry();
                    }

                }
            });
        }
    }

    public static DefaultFailLayout create(Context context,RetryListener refreshListener){
        // Returns null with no context, for example when the fragment is detached.
        if(context == null){
            return null;
        }
        // Inflated without a parent; the cast needs the layout's root element to be this class,
        // and inflation finishes, attaching the click handler, before the listener is set.
        DefaultFailLayout failLayout = (DefaultFailLayout)LayoutInflater.from(context).inflate(R.layout.default_loading_fail_layout,null);

        if(failLayout!=null){
            failLayout.setRefreshListener(refreshListener);
        }

        return failLayout;
    }

    public void setRefreshListener(RetryListener refreshListener){
        this.refreshListener = refreshListener;
    }

    public interface RetryListener{
        public void onRetry();
    }
}
