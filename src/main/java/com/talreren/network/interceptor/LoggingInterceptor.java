/*
 * An OkHttp interceptor that times each call and reports it to the installed NetworkConfig. It
 * does this through recordRequest, and it also passes the decoded response text to onResponseBody.
 * The request dump is built before the call proceeds. On success the whole response body is read
 * into memory and replaced with a new body over the same bytes. On failure the exception is
 * recorded with code -1 and then rethrown.
 */
package com.talreren.network.interceptor;

import com.talreren.network.NetworkManager;
import com.talreren.network.config.NetworkConfig;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        NetworkConfig config = NetworkManager.getConfig();
        String method = request.method();
        String url = request.url().toString();
        // The dump is taken before proceeding, so the failure path can record it too.
        String requestDump = buildRequestDump(request);

        long start = System.currentTimeMillis();
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            if (config != null) {
                config.recordRequest(method, url, System.currentTimeMillis() - start, requestDump, null, e, -1);
            }
            // Rethrowing keeps the failure visible to the OkHttp caller; recording only adds a
            // side effect.
            throw e;
        }
        long costTime = System.currentTimeMillis() - start;
        // With no config installed, the response is returned untouched and its body stays unread.
        if (config != null && response != null) {
            // 读取整个ResponseBody
            ResponseBody responseBody = response.body();
            // bytes() consumes the body, which is why the response must be rebuilt below.
            byte[] bytes = responseBody.bytes();
            // The text is decoded with the charset from the content type.
            String body = ResponseBody.create(responseBody.contentType(), bytes).string();
            config.onResponseBody(body);
            // The caller gets the bytes as they came, whatever the content type and charset.
            ResponseBody newBody = ResponseBody.create(responseBody.contentType(), bytes);
            // 生成新的对象，否则会出异常
            response = response.newBuilder().body(newBody).build();
            String responseDump = body;
            // The rebuilt response keeps the original status code.
            config.recordRequest(method, url, costTime, requestDump, responseDump, null, response.code());
        }
        return response;
    }

    /**
     * Returns null for a null request. It lists Content-Type and Content-Length from the body
     * first, then every other header. For example, a POST with a 13-byte JSON body and an
     * Authorization header yields "Content-Type: …\nContent-Length: 13\nAuthorization: …\n".
     */
    public static String buildRequestDump(Request request) {
        if (request == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            if (requestBody.contentType() != null) {
                builder.append("Content-Type: ");
                builder.append(requestBody.contentType()).append("\n");
            }

            try {
                // A length of -1 means unknown, and the line is left out.
                if (requestBody.contentLength() != -1) {
                    builder.append("Content-Length: ");
                    builder.append(requestBody.contentLength()).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Headers headers = request.headers();
        for (int i = 0, len = headers.size(); i < len; i++) {
            String name = headers.name(i);
            // skip these headers since they were taken from the body above
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                builder.append(name).append(": ");
                builder.append(headers.value(i)).append("\n");
            }
        }
        return builder.toString();
    }

}
