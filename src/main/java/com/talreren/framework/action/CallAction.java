package com.talreren.framework.action;

import com.talreren.framework.manager2.Action2;

/**
 * The final step of a chain, called once its preconditions pass.
 */
public interface CallAction extends Action2 {
}
