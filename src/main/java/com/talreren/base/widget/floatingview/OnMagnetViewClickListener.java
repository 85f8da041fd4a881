/*
 * Callback for a tap on a FloatingMagnetView, receiving that view.
 */
package com.talreren.base.widget.floatingview;

public interface OnMagnetViewClickListener {
    void onClick(FloatingMagnetView magnetView);
}
