/*
 * A single stop hook; P2PSession passes its history loader to IMManager.addStoppable.
 */
package com.talreren.android.im.business.listener;

public interface Stoppable {

    void stop();

}
