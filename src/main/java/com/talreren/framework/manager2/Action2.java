package com.talreren.framework.manager2;

/**
 * The final step of an ActionChain, run once all its preconditions pass.
 */
public interface Action2 {
    void call();
}
