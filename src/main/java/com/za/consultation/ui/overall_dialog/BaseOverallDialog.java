/*
 * Runs a queued overall dialog as an Activity that shows over the lock screen, turns the screen on
 * and keeps it on. onCreate reads the Intent extras in initData, lets a subclass cancel through
 * shouldFinishOnCreate, then calls the subclass's initView, bindListeners and bindData in that
 * order. Every finish, whether from a button, the optional auto-close timer or the user leaving,
 * calls onDismissed, which asks DialogManager to show the next dialog.
 */
package com.za.consultation.ui.overall_dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.ui.overall_dialog.model.BaseOverallDialogModel;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.util.handler.MainHandler;

public abstract class BaseOverallDialog extends RxAppCompatActivity implements OverallCallback, BaseView {
    protected BaseOverallDialogModel overallData;
    protected int overallType;
    /**
     * One Runnable instance, so onDestroy removes exactly the callback that initData posted.
     */
    private final Runnable autoClose = this::closeDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutId());
        // initData runs before shouldFinishOnCreate so a subclass can decide from overallData and
        // overallType; finishing here still moves the queue on through finish().
        initData();
        if (shouldFinishOnCreate()) {
            finish();
            return;
        }
        initView();
        bindListeners();
        bindData();
    }

    public void initData() {
        // Without the extras, overallData is null and overallType is -1.
        overallData = (BaseOverallDialogModel) getIntent().getSerializableExtra("OVERALL_DATA");
        overallType = getIntent().getIntExtra("OVERALL_TYPE", -1);

        if (shouldAutoClose()) {
            //默认15秒关闭弹框
            MainHandler.postDelayed(autoClose, getAutoCloseDelay());
        }
    }


    private void closeDialog() {
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Pressing Home or switching away closes the dialog instead of leaving it behind.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog closed before its delay ends is not finished a second time.
        MainHandler.removeCallbacks(autoClose);
    }

    @Override
    public void finish() {
        // onDismissed follows each finish call, so calling finish twice asks DialogManager for the
        // next dialog twice.
        super.finish();
        onDismissed();
    }

    public void onDismissed() {
        DialogManager.Companion.getInstance().showNext();
    }

    protected boolean shouldFinishOnCreate() {
        return false;
    }

    protected boolean shouldAutoClose() {
        return false;
    }

    /**
     * 15000 ms is 15 seconds, used only when shouldAutoClose returns true.
     */
    protected long getAutoCloseDelay() {
        return 15000L;
    }

    public abstract void initView();

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public Context getContext() {
        return this;
    }

    public abstract void bindListeners();

    public abstract void bindData();

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
