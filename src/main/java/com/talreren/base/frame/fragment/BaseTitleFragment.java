package com.talreren.base.frame.fragment;

import android.os.Bundle;
import android.view.View;

import com.talreren.base.widget.BaseTitleBar;

/**
 * @desc : fragment的基类
 */
public abstract class BaseTitleFragment extends BaseFragment {

    private boolean titleBarVisible = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleBarVisible = true;
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base init hooks, so it keeps the visibility chosen in initView.
        setTitleBarVisible(titleBarVisible);
    }

    /**
     * @param visible t 显示标题栏
     */
    public void setTitleBarVisible(boolean visible){
        // titleBar is null before onViewCreated.
        titleBarVisible = visible;
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param visible f: a fragment hosted in a page hides the title bar that onViewCreated shows
     */
    protected void setStatusVisible(boolean visible) {
        setTitleBarVisible(visible);
    }

    public BaseTitleBar getTitleBar() {
        return titleBar;
    }

}
