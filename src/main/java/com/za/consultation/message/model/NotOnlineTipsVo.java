/*
 * Response for getNotOnlineTips, with the server's display flag in show.
 */
package com.za.consultation.message.model;

import com.talreren.framework.request.ApiResponse;

public class NotOnlineTipsVo extends ApiResponse.BaseResponse {

  public boolean show;
}
