/*
 * Declares a single no-argument method, hideFailureLayout, whose behaviour is left entirely to
 * implementing classes.
 */
package com.talreren.base.frame.view;

public interface IBaseFailureView {
    void hideFailureLayout();
}
