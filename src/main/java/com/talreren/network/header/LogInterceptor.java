/*
 * Records each HTTP exchange into an HttpLogEntry and passes its JSON to NetworkConfig.onHttpLog.
 */
package com.talreren.network.header;

import androidx.annotation.NonNull;

import com.talreren.network.NetworkManager;
import com.talreren.network.config.NetworkConfig;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Log 拦截器
 */
public class LogInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originRequest = chain.request();
        Connection connection = chain.connection();
        HttpLogEntry entry = new HttpLogEntry();
        //记录请求
        try {
            // Failures while recording the request are caught, so logging never stops the request
            // from being sent.
            entry.recordRequest(originRequest,connection);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Kept outside any try, so network errors propagate to the caller unchanged.
        Response response = chain.proceed(originRequest);

        try {
            // Recording and reporting are also guarded, so the response is returned even if
            // logging fails or the config is null.
            entry.recordResponse(response);
            //上报
            NetworkConfig networkConfig = NetworkManager.getConfig();
            if (networkConfig != null) {
                networkConfig.onHttpLog(entry.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return response;
    }
}
