package com.talreren.module;

/**
 * The main screen's tabs, in tab order: a tab's index is its ordinal.
 */
public enum ModuleType {
    HOME_COURSE,
    EMOTION_COURSE,
    INTER_LOCUTION,
    CONSULT
}
