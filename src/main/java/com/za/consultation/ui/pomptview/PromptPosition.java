package com.za.consultation.ui.pomptview;

import com.za.consultation.ui.pomptview.position.AboveCenterMarginPositioner;
import com.za.consultation.ui.pomptview.position.AnchorPositioner;
import com.za.consultation.ui.pomptview.position.BelowCenterMarginPositioner;

/**
 * Where a prompt pops up: centred above its anchor or centred below it.
 */
public enum PromptPosition {
    TOP_CENTER(new AboveCenterMarginPositioner()),
    BOTTOM_CENTER(new BelowCenterMarginPositioner());

    public final AnchorPositioner positioner;

    PromptPosition(AnchorPositioner positioner) {
        this.positioner = positioner;
    }
}
