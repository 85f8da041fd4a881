package com.talreren.base.frame.fragment;

import android.os.Bundle;
import android.view.View;

import com.talreren.R;
import com.talreren.base.widget.BaseTitleBar;

/**
 * @desc : fragment的基类
 */
public abstract class BaseTitleFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base init hooks, so hiding the title bar in initView is undone here.
        setTitleBarVisible(true);
    }

    /**
     * @param visible t 显示标题栏
     */
    public void setTitleBarVisible(boolean visible){
        // titleBar is null before onViewCreated.
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param visible f: the status area (loading, empty, failure) is hidden and the content shows
     */
    protected void setStatusVisible(boolean visible) {
        findView(R.id.flStatus).setVisibility(visible ? View.VISIBLE : View.GONE);
        findView(R.id.flBaseContainer).setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public BaseTitleBar getTitleBar() {
        return titleBar;
    }

}
