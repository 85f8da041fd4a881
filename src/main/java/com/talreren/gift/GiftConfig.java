/*
 * Read-only gift settings: a level, a send flag and a label.
 */
package com.talreren.gift;

public interface GiftConfig {
    int getLevel();
    boolean canSend();
    String getLabel();
}
