/*
 * Pairs a satisfaction test, check, with a step to run, run.
 */
package com.talreren.framework.manager;

public interface Precondition {
    boolean check();

    void run();
}
