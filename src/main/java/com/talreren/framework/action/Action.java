package com.talreren.framework.action;

import com.talreren.framework.manager2.Action2;

/**
 * The final step of a chain.
 */
public interface Action extends Action2 {
}
