/*
 * Implements the LiveViewMarker contract and holds an empty MemberList, a ready flag that starts
 * false and a fresh SessionInfo.
 */
package com.za.consultation.live.entity;

import com.za.consultation.live.contract.LiveViewContracts.LiveViewMarker;
import com.talreren.SessionInfo;
import com.talreren.base.util.MemberList;

public class LiveStateHolder implements LiveViewMarker {
    private MemberList<Object> items = new MemberList<Object>();

    private boolean ready = false;

    private SessionInfo helper = new SessionInfo();

}
