/*
 * Holds the app's system config in one shared instance. The config field stays null until it is
 * set from outside, and both checks treat null as no config.
 */
package com.za.consultation.framework.manager;

import com.za.consultation.framework.config.entity.SystemConfig;

public class ConfigManager {

    public SystemConfig config;

    private ConfigManager(){

    }

    private static class Holder{
        /**
         * Created once, when Holder is first loaded by getInstance.
         */
        private static final ConfigManager instance = new ConfigManager();
    }

    public static ConfigManager getInstance(){
        return Holder.instance;
    }

    public boolean hasConfig(){
        return config != null;
    }

    /**
     * 是否预加载webView
     * @return 预加载结果
     */
    public boolean isPreLoadWebView(){
        return config != null && config.preLoadWebView == 1;
    }

}
