/*
 * Login request message whose body is a ZAIMUserInfo. The user-info constructor pairs it with a
 * new MessageBaseHead, and the other constructors hand off to BaseMessage.
 */
package com.talreren.im.model.message;

import android.os.Parcel;

import com.talreren.im.api.entity.ZAIMUserInfo;
import com.talreren.im.model.base.BaseMessage;
import com.talreren.im.model.base.MessageBaseHead;

/**
 * 描述　: 登录IM时的请求实体
 */
public class MessageLogin extends BaseMessage<ZAIMUserInfo> {
	public MessageLogin(MessageBaseHead head) {
		super(head);
	}

	public MessageLogin(ZAIMUserInfo userInfo) {
		super(new MessageBaseHead(), userInfo);
	}

	protected MessageLogin(Parcel in) throws Exception {
		super(in);
	}
}
