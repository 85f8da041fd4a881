/*
 * A callback with no arguments and no result, run through call().
 */
package com.talreren.framework.manager;

public interface Action {
    void call();
}
