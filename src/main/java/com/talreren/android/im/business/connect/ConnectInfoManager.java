/*
 * Chooses the server IP for the IM connection. Connection info is fetched through ImConfig, and
 * its IP list is kept as entries that each carry an enabled flag; requests are served from that
 * cache while any entry is still enabled. Each answer records the IP it handed out, so
 * markEnableIpFailed disables that IP and the next request takes the next one. When no enabled IP
 * is left, or after reset, a new fetch rebuilds all entries as enabled.
 */
package com.talreren.android.im.business.connect;

import android.text.TextUtils;

import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.callback.ConnectCallback;
import com.talreren.android.im.business.config.ImConfig;
import com.talreren.android.im.business.entity.ConnectInfo;
import com.talreren.android.im.business.util.ImLog;

import java.util.ArrayList;
import java.util.List;

public class ConnectInfoManager {
    private static final String TAG = "a";
    /**
     * Only GETTING is ever checked; it blocks overlapping fetches, while SUCCESS and FAIL both
     * allow a new one.
     */
    enum ConnectState{
        GETTING,SUCCESS,FAIL
    }

    static class IpEntry{
        String ip;
        boolean enabled;

        IpEntry(String ip){
            this.ip = ip;
            enabled = true;
        }
    }

    private ConnectInfo connectInfo;

    private List<IpEntry> ipEntries;

    private ConnectState state;

    private String enableIp;

    /**
     * A call made while a fetch is pending returns without invoking its callback, so only the
     * caller that started the fetch is answered.
     */
    public synchronized void requestConnectInfo(final ConnectCallback<UserConnectInfo> callback){
        if(callback == null){
            return;
        }
        //若本地缓存则默认优先选择本地的缓存
        if(connectInfo != null){
            String localEnableIp = pickEnableIp();
            if(null != localEnableIp) {
                callback.onConnect(buildConnectInfo(connectInfo, localEnableIp));
                ImLog.logWarning(TAG,"getChatConnect() from local enableIp:"+localEnableIp+" mIMConnectEntity:"+connectInfo.serverName+":"+connectInfo.port);
                return;
            }

        }
        //如果没有缓存，则到服务器请求, 已经再次请求
        if(ConnectState.GETTING == state){
            return;
        }
        state = ConnectState.GETTING;

        ImConfig imConfig = ZAIM.getConfig();
        if(null == imConfig){
            ImLog.logError(TAG,"没有配置IM，应当执行：ZAIM.config");
            state = ConnectState.FAIL;
            return ;
        }
        imConfig.getIpList(new ConnectCallback<ConnectInfo>() {
            @Override
            public void onConnect(ConnectInfo connectInfo) {
                if(null == connectInfo || connectInfo.ipList == null || connectInfo.ipList.isEmpty()){
                    state = ConnectState.FAIL;
                    return;
                }
                ConnectInfoManager.this.connectInfo = connectInfo;
                // Rebuilding the entries re-enables every IP, including ones marked failed before
                // this fetch.
                updateIpEntries(ConnectInfoManager.this.connectInfo.ipList);
                String remoteEnableIp = pickEnableIp();
                callback.onConnect(buildConnectInfo(ConnectInfoManager.this.connectInfo,remoteEnableIp));
                state = ConnectState.SUCCESS;
                ImLog.logWarning(TAG,"getChatConnect() from net enableIp:" + remoteEnableIp +" connectInfo:"+ConnectInfoManager.this.connectInfo.serverName+":"+ConnectInfoManager.this.connectInfo.port);

            }
        });
    }

    private void updateIpEntries(List<String> ipList){
        if(ipList == null || ipList.isEmpty()){
            return;
        }
        if(ipEntries == null){
            ipEntries = new ArrayList<>();
        }else {
            ipEntries.clear();
        }

        for(String ip : ipList){
            ipEntries.add(new IpEntry(ip));
        }
    }


    /**
     * Returns the first enabled IP in list order, or null; null is what sends requestConnectInfo
     * to the server.
     */
    private String pickEnableIp(){
        if(ipEntries == null || ipEntries.isEmpty()){
            return null;
        }

        for(IpEntry e : ipEntries){
            if(e.enabled){
                return e.ip;
            }
        }

        return null;
    }

    /**
     * Also stores the chosen IP as the current one. The chosen IP becomes the server name, the
     * info's serverName goes in as the dispatch server and its secretKey as the sign.
     */
    private UserConnectInfo buildConnectInfo(ConnectInfo c, String enableIp){
        ImLog.logWarning(TAG,"getIMConnectInfo()enableIp:"+enableIp);
        this.enableIp = enableIp;
        return new UserConnectInfo(enableIp,c.port,c.secretKey,c.serverName,c.uid,c.token);
    }


    /**
     * connectInfo is kept, but with no entries left the next request fetches anew.
     */
    public void reset(){
        if(ipEntries != null){
            ipEntries = null;
        }
        enableIp = null;
    }


    /**
     * Example: entries A and B with A current; after this call the next request gets B, and once B
     * also fails a fresh fetch is made.
     */
    public void markEnableIpFailed(){
        if(TextUtils.isEmpty(enableIp)){
            return;
        }
        if(ipEntries == null || ipEntries.isEmpty()){
            return;
        }

        for(IpEntry e: ipEntries){
            if(enableIp.equals(e.ip)){
                e.enabled=false;
                return;
            }
        }
    }

    public String getCurrentIp(){
        return  enableIp;
    }
}
