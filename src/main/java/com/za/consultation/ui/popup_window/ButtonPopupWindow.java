/*
 * Bottom dialog showing an optional title or custom header, a column of action buttons separated
 * by thin dividers, and a cancel button. Callers build it with create() and the chained setters,
 * which only store values in fields; setupViews later reads those fields to fill the inflated
 * layout, so configuration must happen before the views are set up. Tapping an action button hands
 * that view to the shared button listener, whose id tells which one was hit, then dismisses;
 * cancel does the same with its own listener.
 */
package com.za.consultation.ui.popup_window;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.talreren.base.frame.fragment.BaseBottomDialogFragment;
import com.talreren.base.util.ViewUtils;

/**
 * 支持多个按钮的弹框
 */

public class ButtonPopupWindow extends BaseBottomDialogFragment implements View.OnClickListener {

    private LinearLayout titleLayout;
    private TextView titleView;
    private LinearLayout buttonLayout;
    private Button cancelButton;

    private CharSequence title;
    private CharSequence[] buttonTexts;
    private int[] buttonIds;
    private int customLayoutRes;
    private View customView;
    private boolean titleHidden, cancelHidden;
    private View.OnClickListener buttonClickListener, cancelClickListener;

    @Override
    public int getLayoutId() {
        return R.layout.button_popup_window_layout;
    }

    @Override
    public void initView() {
        titleLayout = (LinearLayout) findView(R.id.fl_title);
        titleView = (TextView) findView(com.talreren.third_lib.R.id.tv_title);
        buttonLayout = (LinearLayout) findView(R.id.ll_button);
        cancelButton = (Button) findView(R.id.btn_popup_cancel);
    }

    @Override
    public void setupViews() {
        titleView.setText(title);
        titleView.setVisibility(titleHidden ? View.GONE : View.VISIBLE);
        // A supplied customView wins over customLayoutRes; an inflated layout is then kept in
        // customView.
        if (customView != null) {
            titleLayout.addView(customView);
        } else if (customLayoutRes != 0) {
            customView = LayoutInflater.from(context).inflate(customLayoutRes, null);
            titleLayout.addView(customView);
        }
        addButtons();
        cancelButton.setVisibility(cancelHidden ? View.GONE : View.VISIBLE);

    }

    @Override
    public void bindListeners() {
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreated() {

    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the cancel button is wired to this listener; action buttons go through
        // handleButtonClick instead.
        if (v.getId() == R.id.btn_popup_cancel) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(v);
            }
            // Dismisses whether or not a cancel listener was set.
            dismiss();
        }
    }

    public static ButtonPopupWindow create() {
        return new ButtonPopupWindow();
    }

    public ButtonPopupWindow hideTitle() {
        titleHidden = true;
        return this;
    }


    public ButtonPopupWindow setButtonIds(int[] buttonIds) {
        this.buttonIds = buttonIds;
        return this;
    }

    public ButtonPopupWindow setButtonTexts(CharSequence[] buttonTexts) {
        this.buttonTexts = buttonTexts;
        return this;
    }

    public ButtonPopupWindow setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    private void addButtons() {
        // The ids array sets the count and buttonTexts is indexed in parallel, so it must be at
        // least as long; three ids yield button, divider, button, divider, button.
        for (int i = 0; buttonIds != null && i < buttonIds.length; i++) {
            Button button = createButton(buttonIds[i], buttonTexts[i]);
            buttonLayout.addView(button);
            if (i != buttonIds.length - 1) {
                buttonLayout.addView(createDivider());
            }

        }
    }

    private Button createButton(int id, CharSequence text) {
        // Inflated without a parent, so layout_* attributes on the layout's root are not applied.
        Button button = (Button) LayoutInflater.from(context).inflate(R.layout.button_popup_window_button, null);
        button.setId(id);
        // The id set just above is what the shared button listener receives to tell the buttons
        // apart.
        ViewUtils.setThrottledClickListener(button, this::handleButtonClick);
        button.setText(text);
        return button;
    }

    private void handleButtonClick(View view) {
        if (buttonClickListener != null) {
            buttonClickListener.onClick(view);
        }
        dismiss();
    }

    private View createDivider() {
        View lineView = new View(context);
        lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_D0D0D0));
        // The height is 1 raw pixel, not dp, so the line stays one device pixel thick on any
        // density.
        lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return lineView;
    }

}
