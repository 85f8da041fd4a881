/*
 * Declares a callback that receives a changed boolean state.
 */
package com.za.consultation.interactive.widget;

public interface StateListener {

    void onStateChanged(boolean state);
}
