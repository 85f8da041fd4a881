/*
 * Response of the checkSend call: whether a code should be sent, plus the sign and time that the
 * send request needs.
 */
package com.za.consultation.framework.identifycode.model;

import com.talreren.framework.request.ApiResponse;

/**
 *
 * responese 为 checkSend.do返回是否发送验证码
 *
 */
public class CheckSmsResult extends ApiResponse.BaseResponse {

	//判断是否需要发送验证码到手机
	private boolean isSendSms;

	private String time;
	private String sign;

	public String getSign() {
		return sign;
	}

	public String getTime() {
		return time;
	}

	public boolean isSendSms() {
		return isSendSms;
	}
}
