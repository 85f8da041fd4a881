/*
 * Rebuilds each outgoing request with the URL returned by ServerSetting.url and adds the default
 * headers the current NetworkConfig gives for that URL. When there is no config, or it returns no
 * headers, only the URL changes.
 */
package com.talreren.network.interceptor;

import com.talreren.network.NetworkManager;
import com.talreren.network.ServerSetting;
import com.talreren.network.config.NetworkConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Sends each request to the server setting's host, when one is set, with the config's default
 * headers.
 */
public class CommonHeaderInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder().url(ServerSetting.url(request.url()));
        NetworkConfig config = NetworkManager.getConfig();
        Map<String, String> headers = config == null ? null : config.getDefaultHeaders(ServerSetting.url(request.url()));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    // header() replaces any value the request already had under that name. Entries
                    // with a null value are skipped, so they leave the request's own header as it
                    // was.
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
