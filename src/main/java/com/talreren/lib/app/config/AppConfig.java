package com.talreren.lib.app.config;

/**
 * 应用给库的初始化配置
 */
public interface AppConfig {
}
