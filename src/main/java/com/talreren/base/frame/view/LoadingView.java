/*
 * Declares a two-method contract for showing and hiding a loading state, with no default
 * behaviour.
 */
package com.talreren.base.frame.view;

public interface LoadingView {
    void showLoading();

    void hideLoading();
}
