/*
 * Supplies the IM library's ImConfig settings: where to fetch the server list, the client
 * identity, the local database name and version, and what to do on being kicked off. getIpList
 * fetches the server list over the network and answers the callback on every outcome, with null on
 * failure. getClientInfo and getSign derive the same MD5 sign from the current user id, so the two
 * always agree.
 */
package com.za.consultation.framework.im;

import com.google.gson.Gson;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.za.consultation.ZAApplication;
import com.talreren.UserManager;
import com.talreren.android.im.business.entity.ConnectInfo;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.callback.ConnectCallback;
import com.talreren.android.im.business.config.ImConfig;
import com.talreren.android.im.business.util.ImLog;
import com.talreren.base.crypto.Md5Util;
import com.talreren.base.util.ToastUtils;
import com.talreren.device.UserPrefs;
import com.talreren.framework.device.DeviceInfo;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.im.api.model.ClientInfo;
import com.talreren.network.NetworkManager;
import com.talreren.statistics.event.ExpReporter;

import io.reactivex.Observable;

public class ImProvider implements ImConfig {
    private final String tag = ImProvider.class.getSimpleName();
    /**
     * Created lazily on the first getIpList call and reused afterwards.
     */
    private IMConnectService connectService;

    @Override
    public void getIpList(final ConnectCallback<ConnectInfo> callback) {
        if(connectService == null)
            connectService = NetworkManager.createService(IMConnectService.class);
        Observable<ApiResponse<ConnectInfo>> observable = connectService.getIMAvailableServer();
        NetworkManager.with((LifecycleProvider)null).request(observable).subscribe(new BaseResponseHandler<ApiResponse<ConnectInfo>>() {

            @Override
            public void onSuccess(ApiResponse<ConnectInfo> data) {
                callback.onConnect(data.data);
                ImLog.logWarning(tag,"getIpList() from net success:" + new Gson().toJson(data.data));
            }

            // Business errors and network failures both pass null to the callback, so
            // ConnectCallback implementations must handle a null ConnectInfo.
            @Override
            public void onServerError(String statusCode, String errorMessage) {
                callback.onConnect(null);
                ImLog.logWarning(tag,"getIpList() from net business error:" + errorMessage);
            }

            @Override
            public void onError(Throwable e) {
                callback.onConnect(null);
                ImLog.logWarning(tag,"getIpList() from net error:" + (e == null ?  "null" : e.getMessage()));
            }
        });
    }

    @Override
    public ClientInfo getClientInfo() {
        ClientInfo clientApi = new ClientInfo();
        // sign is the MD5 of the user id's decimal string, the same value getSign returns for this
        // user.
        clientApi.sign = hashUserId(getUserId());
        clientApi.token = UserPrefs.getUserToken();
        clientApi.uid = getUserId();
        clientApi.platform = 17;
        clientApi.appVersion = DeviceInfo.getInstance().getSdkVersion();
        clientApi.businessId = getBusinessId();
        clientApi.deviceId = DeviceInfo.getInstance().getImei();
        return clientApi;
    }

    @Override
    public boolean isLog() {
        return false;
    }

    public int getBusinessId() {
        return 1;
    }

    @Override
    public long getUserId() {
        return UserManager.getInstance().getUserId();
    }

    @Override
    public int getDbVersion() {
        return 17;
    }

    @Override
    public String getDbName() {
        return "talreren_consulation_im_db";
    }

    @Override
    public String getDbKey() {
        return "";
    }

    /**
     * Reports the kick code and message, shows the message as a toast, and then logs the user out
     * of the app.
     */
    @Override
    public void onBeKickedAway(String message, int code) {
        ExpReporter.create().setExpParams2("app_request_monitor").setExpParams3("code=" + code + ",msg=" + message).report();
        ToastUtils.showText(ZAApplication.getAppContext(), message);
        ZAApplication.logout();
    }


    @Override
    public void onShowNotification(ChatMessage chatMessage) {
        ImLog.logDebug(tag,"");
        if (chatMessage == null || ZAApplication.isForeground()) {
            return;
        }
    }

    @Override
    public String getSign(long userId) {
        return hashUserId(userId);
    }

    /**
     * Hashes the decimal text of the id; for example, id 123 is hashed as the string "123", with
     * no padding or prefix.
     */
    public static String hashUserId(long userId){
        String uid = userId + "";
        return Md5Util.md5(uid);
    }

}
