/*
 * Callbacks between ConfigManager and the rest of the app: a saver that stores a fetched
 * SystemConfig, and a view that is told when fetching ends.
 */
package com.za.consultation.framework.config.callback;

import com.talreren.base.frame.view.BaseView;
import com.za.consultation.framework.config.entity.SystemConfig;

/**
 * 获取基础配置
 */

public interface ConfigContract {
    interface ConfigSaver {
        void saveConfig(SystemConfig config);
    }

    interface ConfigView extends BaseView {
        void onConfigFetched(boolean autoLoginIm, boolean selected);

        void dismissLoading();

    }
}
