package com.za.consultation.splash;

import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.framework.router.RouterPath;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.router.Router;

import kotlin.Unit;

/**
 * Asks for the gender before the topic page, which saves the topics together with the gender. The
 * route extras (from, the pending route and its data) are handed on to the topic page unchanged.
 */
public final class UserGenderActivity extends BaseActivity {
    public int gender;
    public int from = 1;
    /**
     * When false, neither back nor the close button leaves the page, so a gender must be chosen.
     */
    public boolean canClosePage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_gender;
    }

    @Override
    public void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    public void initParams() {
        gender = getIntent().getIntExtra("gender", gender);
        from = getIntent().getIntExtra("from", from);
        canClosePage = getIntent().getBooleanExtra("can_close_page", canClosePage);
    }

    @Override
    public void bindListeners() {
        View back = findView(R.id.tv_back);
        back.setVisibility(canClosePage ? View.VISIBLE : View.GONE);
        ViewClickKt.clickWithTrigger(back, it -> {
            finish();
            return Unit.INSTANCE;
        });
        bindGender(R.id.tv_boy, 1);
        bindGender(R.id.tv_girl, 2);
    }

    /**
     * 1 is male and 2 female, as the topic page reads them; the current gender shows as selected.
     */
    private void bindGender(int viewId, int value) {
        View view = findView(viewId);
        view.setSelected(gender == value);
        ViewClickKt.clickWithTrigger(view, it -> {
            Router.buildPostcard(RouterPath.USER_INTEREST_QUESTION_ACTIVITY)
                    .with(getIntent().getExtras())
                    .withInt("gender", value)
                    .withInt("from", from)
                    .navigation();
            finish();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onBackPressed() {
        if (canClosePage) {
            super.onBackPressed();
        }
    }
}
