package com.talreren.base.frame.view;

/**
 * 页面状态：内容、空、网络错误
 */
public interface StateView {
    void showEmpty(int imgRes, String strTips);

    void showNetError();

    void showContent();
}
