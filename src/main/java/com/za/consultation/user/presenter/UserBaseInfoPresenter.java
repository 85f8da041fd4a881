/*
 * Fetches another user's basic info. The constructor obtains the UserBaseInfoService once.
 * getUserBaseInfo then ties that service's request for the given user id to the caller's lifecycle
 * provider and delivers the response, wrapping a FriendBaseInfo, to the caller's callback.
 */
package com.za.consultation.user.presenter;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.za.consultation.framework.network.ZANetworkCallback;
import com.za.consultation.framework.network.ZAResponse;
import com.za.consultation.user.api.UserBaseInfoService;
import com.za.consultation.user.info.FriendBaseInfo;
import com.talreren.network.ZANetwork;

public class UserBaseInfoPresenter {

    private UserBaseInfoService mUserBaseInfoService;

    public UserBaseInfoPresenter() {
        mUserBaseInfoService = ZANetwork.getService(UserBaseInfoService.class);
    }

    public void getUserBaseInfo(long userID, LifecycleProvider lifecycleProvider, ZANetworkCallback<ZAResponse<FriendBaseInfo>> callback) {
        ZANetwork.with(lifecycleProvider)
                .api(mUserBaseInfoService.getUserBaseInfo(userID))
                .callback(callback);
    }
}
