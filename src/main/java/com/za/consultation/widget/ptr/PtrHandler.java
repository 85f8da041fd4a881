package com.za.consultation.widget.ptr;

import android.view.View;

/**
 * Says when a pull may start a refresh, and starts it.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
