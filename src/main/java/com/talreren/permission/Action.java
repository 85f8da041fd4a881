/*
 * Receives the list of permissions that a request ended with.
 */
package com.talreren.permission;

import java.util.List;

/**
 * 权限申请结果的回调
 */
public interface Action {
    void onAction(List<String> permissions);
}
