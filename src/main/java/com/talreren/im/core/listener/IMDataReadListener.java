/*
 * Callback that receives a raw MsgDataPackage returned by a read.
 */
package com.talreren.im.core.listener;

import com.talreren.im.core.model.MsgDataPackage;

/**
 * 描述　: IM原始读数据返回监听接口（回调）
 */
public interface IMDataReadListener {
	void onDataReturn(MsgDataPackage pumpMsg);
}
