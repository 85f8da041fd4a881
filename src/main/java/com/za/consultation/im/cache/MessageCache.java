/*
 * Implements the chat contract's Cache with a private, initially empty ArrayList of message
 * wrappers.
 */
package com.za.consultation.im.cache;

import com.za.consultation.im.contract.ChatContract;
import com.za.consultation.live.entity.ImMessageWrapper;

import java.util.ArrayList;
import java.util.List;

public class MessageCache implements ChatContract.Cache {

    private List<ImMessageWrapper> messages =  new ArrayList<>();



}
