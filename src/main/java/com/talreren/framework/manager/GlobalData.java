/*
 * Holds one shared string, and clear resets it to null.
 */
package com.talreren.framework.manager;

public class GlobalData implements IManager {

    public String value;

    public void clear() {
        value = null;
    }
}
