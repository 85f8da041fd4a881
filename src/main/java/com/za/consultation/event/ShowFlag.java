/*
 * Wraps one public mutable boolean, set by the constructor.
 */
package com.za.consultation.event;

public class ShowFlag {
    public boolean flag;

    public ShowFlag(boolean flag) {
        this.flag = flag;
    }
}
