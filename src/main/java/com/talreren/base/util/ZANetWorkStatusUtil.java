/*
 * Registers a ZANetWorkStatusReceiver for connectivity broadcasts on the stored Context and later
 * unregisters it.
 */
package com.talreren.base.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 网络状态封装工具类
 */
public class ZANetWorkStatusUtil {

	private ZANetWorkStatusReceiver mNetStateReceiver;
	private Context mContext;
	
	public ZANetWorkStatusUtil(Context context) {
		this.mContext = context;
	}
	
	/** 注册网络状态广播监听 */
	public void registerNetworkStatusReceiver(ZANetWorkStatusReceiver.NetWorkStatusChangeBroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetStateReceiver = new ZANetWorkStatusReceiver(mContext, receiver);
        mContext.registerReceiver(mNetStateReceiver, filter);
	}
	
	/** 反注册网络状态广播监听 */
	public void unRegisterNetworkStatusReceiver() {
		// Calling unregister before register does nothing.
		if (null==mNetStateReceiver || null==mContext)
			return;
		mContext.unregisterReceiver(mNetStateReceiver);
		// Clearing the field makes a repeated unregister a no-op.
		mNetStateReceiver = null;
	}
}
