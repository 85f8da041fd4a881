/*
 * Each default method only forwards to its partner, so an implementation must override one method
 * of each pair to give both names real behaviour; showEmpty has no default and must always be
 * implemented.
 */
package com.talreren.base.frame.view;

/**
 * 页面状态：内容、空、错误。showNetError 与 showError、showContent 与 hideStatus 是同一件事的两个名字，实现其一即可
 */
public interface StateView {
    void showEmpty(int imgRes, String strTips);

    default void showNetError() {
        showError();
    }

    default void showError() {
        showNetError();
    }

    default void showContent() {
        hideStatus();
    }

    default void hideStatus() {
        showContent();
    }
}
