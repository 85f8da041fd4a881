/*
 * Keeps the last fetched SystemConfig, copies its token expiry days and app id into UserPrefs, and
 * publishes it on the config field of the ConfigManager returned by getInstance.
 */
package com.za.consultation.framework.config.model;

import com.za.consultation.framework.config.callback.ConfigContract;
import com.za.consultation.framework.config.entity.SystemConfig;
import com.za.consultation.framework.manager.ConfigManager;
import com.talreren.device.UserPrefs;

public class ConfigStore implements ConfigContract.ConfigSaver {

    private SystemConfig config;

    @Override
    public void saveConfig(SystemConfig config) {
        this.config = config;
        applyConfig(config);
        ConfigManager.getInstance().config = config;
    }

    private void applyConfig(SystemConfig config) {
        // A null config is still stored and published, but UserPrefs is left unchanged.
        if (config != null) {
            UserPrefs.setTokenExpiredDay(config.tokenExpiredDay);
            UserPrefs.setAgoraAppId(config.appId);
        }
    }
}
