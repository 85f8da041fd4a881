/*
 * Supplies the IM connection parameters by fetching the server entity once through the configured
 * IConfig, keeping an enabled flag per IP, and handing the first still-enabled IP to the caller as
 * a ZAIMConnect. The IP handed out is recorded so setCurrentIPNotEnable can disable it after a
 * failed connect, and the next getIMConnectInfo call then returns the next enabled IP in list
 * order. When every IP is disabled, or after release drops the list, a new fetch rebuilds the list
 * with all IPs enabled. getInfoState keeps a second fetch from starting while one is pending.
 */
package com.talreren.android.im.business.im;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.callback.ISimpleCallback;
import com.talreren.android.im.business.config.IConfig;
import com.talreren.android.im.business.entity.IMConnectEntity;
import com.talreren.android.im.business.utils.DebugUtils;
import com.talreren.im.api.entity.ZAIMConnect;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: IM 获取登录信息帮助类
 */

public class IMIPConnectHelper {
    private static final String TAG = IMIPConnectHelper.class.getSimpleName();

    /**
     * Last successful server result; a non-null value alone does not skip the fetch, since an
     * enabled IP must also exist.
     */
    private IMConnectEntity mIMConnectEntity;
    /**
     * One entry per fetched IP in server order, each starting enabled; rebuilt on every successful
     * fetch and set to null by release.
     */
    private List<IpEnableInfo> ipEnableInfoList;
    private GetInfoState getInfoState;
    /**
     * 当前已连接的ip
     */
    private String currentIMConnectedIp;

    /**
     * 获取服务器返回的ip、port
     */
    public synchronized void getIMConnectInfo(final ISimpleCallback<ZAIMConnect> callback) {
        if (callback == null) {
            return;
        }
        //本地已有可用ip，直接使用
        String enableIp;
        if (mIMConnectEntity != null && (enableIp = getEnableIp()) != null) {
            callback.onCallback(getIMConnectInfo(mIMConnectEntity, enableIp));
            DebugUtils.d(TAG, "getChatConnect() from local enableIp:" + enableIp + " mIMConnectEntity:" + new Gson().toJson(mIMConnectEntity));
            return;
        }
        //正在获取中，不做操作
        if (GetInfoState.GETTING == getInfoState) {
            // The callback passed to this call is not queued; only the caller that started the
            // pending fetch is answered.
            return;
        }

        // Set before getIpList is called so that any call arriving before the answer returns at
        // the GETTING check above.
        getInfoState = GetInfoState.GETTING;
        //初始化本地ip表
        IConfig config = ZAIM.getConfig();
        if (config == null) {
            DebugUtils.e(TAG, "没有配置IM，应当执行：ZAIM.config");
            getInfoState = GetInfoState.FAIL;
            return;
        }
        config.getIpList(new ISimpleCallback<IMConnectEntity>() {
            @Override
            public void onCallback(IMConnectEntity imConnectEntity) {
                // On an empty answer the cached entity and list stay as they were and the callback
                // is never invoked; FAIL lets the next call fetch again.
                if (imConnectEntity == null || imConnectEntity.ipList == null || imConnectEntity.ipList.isEmpty()) {
                    getInfoState = GetInfoState.FAIL;
                    return;
                }

                mIMConnectEntity = imConnectEntity;
                // Rebuilding re-enables every IP, e.g. after A and B were both disabled the list
                // becomes A enabled, B enabled, and A is returned.
                initIpList(mIMConnectEntity.ipList);
                String enableIp = getEnableIp();
                callback.onCallback(getIMConnectInfo(mIMConnectEntity, enableIp));
                getInfoState = GetInfoState.SUCCESS;
                DebugUtils.d(TAG, "getChatConnect() from net enableIp:" + enableIp + " connectInfo:" + new Gson().toJson(mIMConnectEntity));
            }
        });
    }

    private void initIpList(List<String> ipList) {
        if (ipList == null || ipList.isEmpty()) {
            return;
        }

        if (ipEnableInfoList == null) {
            ipEnableInfoList = new ArrayList<>();
        } else {
            ipEnableInfoList.clear();
        }

        for (String ip : ipList) {
            ipEnableInfoList.add(new IpEnableInfo(ip));
        }
    }

    /**
     * 获取第一个可用的ip
     */
    private String getEnableIp() {
        if (ipEnableInfoList == null || ipEnableInfoList.isEmpty()) {
            return null;
        }
        for (IpEnableInfo ipInfo : ipEnableInfoList) {
            if (ipInfo.isEnable) {
                return ipInfo.ip;
            }
        }
        return null;
    }

    private ZAIMConnect getIMConnectInfo(IMConnectEntity connectEntity, String enableIp) {
        DebugUtils.d(TAG, "getIMConnectInfo()" + "enableIp:" + enableIp);
        // This side effect is what setCurrentIPNotEnable uses to find the entry to disable.
        currentIMConnectedIp = enableIp;
        return new ZAIMConnect(enableIp, connectEntity.port, connectEntity.secretKey, connectEntity.serverName);
    }

    /**
     * 释放资源
     */
    public void release() {
        // With the list gone getEnableIp returns null, so the next getIMConnectInfo fetches again
        // even though mIMConnectEntity is kept.
        if (ipEnableInfoList != null) {
            ipEnableInfoList = null;
        }
        currentIMConnectedIp = null;
    }

    /**
     * 标记当前ip不可用
     */
    public void setCurrentIPNotEnable() {
        if (TextUtils.isEmpty(currentIMConnectedIp)
                || ipEnableInfoList == null
                || ipEnableInfoList.isEmpty()) {
            return;
        }
        // Only the first matching entry is disabled; if the server lists an IP twice, getEnableIp
        // returns the second copy next.
        for (IpEnableInfo ipInfo : ipEnableInfoList) {
            if (currentIMConnectedIp.equals(ipInfo.ip)) {
                ipInfo.isEnable = false;
                return;
            }
        }
    }

    public String getCurrentIMConnectedIp() {
        return currentIMConnectedIp;
    }

    enum GetInfoState {
        GETTING, SUCCESS, FAIL
    }

    /**
     * 记录本地ip的连接情况
     */
    static class IpEnableInfo {
        String ip;
        boolean isEnable;

        IpEnableInfo(String ip) {
            this.ip = ip;
            this.isEnable = true;
        }
    }
}
