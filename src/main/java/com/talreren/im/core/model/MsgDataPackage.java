/*
 * Holds one frame's header fields and its text content. The two-argument constructor fixes
 * protocol version 2 and sets contentLength to the content's default-charset byte count, or 0 for
 * null or empty content.
 */
package com.talreren.im.core.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 描述　: IO包的数据传输对象
 */
public class MsgDataPackage implements Serializable {
	public short protocolVersion;
	public short messageType;
	public int contentLength;

	public static final byte CONTENT_END_FLAG = (byte)'\0';		// 内容的结束标识

	public String content;

	public MsgDataPackage() {

	}

	public MsgDataPackage(short messageType, String content) {
		this.protocolVersion = 2;
		this.messageType = messageType;
		this.content = content;
		this.contentLength = TextUtils.isEmpty(content) ? 0 : content.getBytes().length;
	}
}
