/*
 * Handles taps on live rows of the system message list by building a PushDataEntity from the row's
 * SystemMessage and routing with it.
 */
package com.za.consultation.message.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.framework.push.PushDataEntity;
import com.za.consultation.message.model.SystemMessage;
import com.talreren.router.Router;

final class SystemSessionLiveClickListener implements View.OnClickListener {

        /**
         * The message is fixed at construction, so a click always uses the item from the bind that
         * created this listener.
         */
        final SystemMessage message;

        @Override
        @Instrumented
        public final void onClick(View it) {
            VdsAgent.onClick(this, it);
            PushDataEntity pushRouteRequest = new PushDataEntity();
            // A null message or a null getSystemSessionVo gives directType -1 and null params.
            pushRouteRequest.directType = message != null && message.getSystemSessionVo() != null ? message.getSystemSessionVo().getPushDirectID() : -1;
            pushRouteRequest.params = message != null && message.getSystemSessionVo() != null ? message.getSystemSessionVo().getPushDirectParams() : null;

            // A directType of -1 means there is no target, so the tap ends after the VdsAgent
            // call; otherwise it routes with a fixed source string.
            if (pushRouteRequest.directType != -1) {
                Router.routePageMessage(pushRouteRequest, "xitongxiaoxi");
            }
        }

        SystemSessionLiveClickListener(SystemMessage message) {
            this.message = message;
        }
    }
