package com.talreren.framework.manager;

import com.talreren.framework.manager2.Action2;

/**
 * The final step of a chain, as the app's screens name it.
 */
public interface Action extends Action2 {
}
