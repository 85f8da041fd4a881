/*
 * A parsed push payload: the route fields from RouteRequest plus display fields.
 */
package com.za.consultation.framework.push;

import android.text.TextUtils;

import com.talreren.router.RouteRequest;

/**
 * desc   :push实体类
 */

public class PushDataEntity extends RouteRequest {

    public String source;
    public String logoUrl;
    public String title;
    public String msg;
    public long sendTime;

    /**
     * Joins title, message and params. PushNotifier uses the result only to drop pushes whose
     * three parts are all empty.
     */
    public String getContentText() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.title)) {
            sb.append(this.title);
        }
        if (!TextUtils.isEmpty(this.msg)) {
            sb.append(this.msg);
        }
        if (!TextUtils.isEmpty(this.params)) {
            sb.append(this.params);
        }
        return sb.toString();
    }
}
