package com.talreren.base.widget;

import com.talreren.base.frame.view.BaseView;

/**
 * Dialog支持生命周期
 */

public interface LifecycleDialog extends BaseView {
}
