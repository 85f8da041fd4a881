/*
 * Callback interface that takes one MsgDataPackage on each call to onReceive.
 */
package com.talreren.im.core.listener;

import com.talreren.im.core.model.MsgDataPackage;

public interface IMDataPackageReceiveListener {
    void onReceive(MsgDataPackage dataPackage);
}
