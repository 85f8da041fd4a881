package com.talreren.module;

/**
 * 首页底部的模块，序号即 tab 的位置
 */
public enum ModuleType {
    HOME_COURSE,
    EMOTION_COURSE,
    INTER_LOCUTION,
    CONSULT
}
