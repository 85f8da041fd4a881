/*
 * Fetches a user's base info over the network and delivers the parsed response to the caller's
 * handler.
 */
package com.za.consultation.user.repository;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.za.consultation.user.api.UserBaseInfoService;
import com.za.consultation.user.model.UserBindingInfo;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public class UserInfoRepository {

    private UserBaseInfoService userService;

    public UserInfoRepository() {
        // The service is created once per repository and reused for each request.
        userService = NetworkManager.createService(UserBaseInfoService.class);
    }

    public void requestUserBaseInfo(long userId, LifecycleProvider lifecycleProvider, BaseResponseHandler<ApiResponse<UserBindingInfo>> handler) {
        // Binding to the lifecycle provider ties the request to that component's lifecycle before
        // the handler subscribes.
        NetworkManager.bindLifecycle(lifecycleProvider).api(userService.getUserBaseInfo(userId)).subscribe(handler);
    }


}
