package com.talreren.event;

import com.talreren.module.ModuleType;

/**
 * Asks the main screen to show a tab.
 */
public class HomeTabEvent {
    public ModuleType moduleType;
    public int index;
}
