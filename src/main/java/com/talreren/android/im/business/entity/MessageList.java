/*
 * Serializable wrapper holding a list of chat messages.
 */
package com.talreren.android.im.business.entity;

import com.talreren.android.im.business.entity.message.ChatMessage;

import java.io.Serializable;
import java.util.List;

public class MessageList implements Serializable {

    public List<ChatMessage> list;
}
