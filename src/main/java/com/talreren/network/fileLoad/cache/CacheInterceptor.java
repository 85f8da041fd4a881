/*
 * Wraps each file download request so it resumes from a stored byte offset and streams through a
 * caching body. The intercept method looks up the CacheRecord and DownloadTask for the URL in the
 * DownloadManager singleton, adds a Range header built from the record, and then proceeds down the
 * chain. Every outcome is reported to the NetworkConfig request recorder with its elapsed time. On
 * failure the task's error callback is told before the exception is thrown on.
 */
package com.talreren.network.fileLoad.cache;

import com.talreren.network.NetworkManager;
import com.talreren.network.config.NetworkConfig;
import com.talreren.network.fileLoad.cache.model.CacheRecord;
import com.talreren.network.fileLoad.cache.model.CachingResponseBody;
import com.talreren.network.interceptor.LoggingInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // The unmodified URL is the key for both DownloadManager lookups and for the recorded
        // entry, so it is read before the Range header is added.
        final String originUrl = request.url().toString();
        //获取下载信息
        CacheRecord download = DownloadManager.getInstance().findRecord(originUrl);
        //错误的回调
        DownloadTask task = DownloadManager.getInstance().findTask(originUrl);
        final CachingResponseBody.ErrorCallback errorCallback = task != null ? task.getErrorCallback() : null;
        //拉去链接
        String range = download != null ? "bytes=" + download.breakLength + "-" : "bytes=0-";
        Request newRequest = request.newBuilder()
                .addHeader("RANGE", range)
                .build();

        String method = newRequest.method();
        String logRecord = LoggingInterceptor.buildRequestDump(newRequest);
        NetworkConfig networkConfig = NetworkManager.getConfig();
        long startTime = System.currentTimeMillis();
        Response response = null;
        try {
            response = chain.proceed(newRequest);
            // The body is swapped for a CachingResponseBody even before the status is checked, so
            // the error path closes this wrapper rather than the raw body.
            Response newResponse = response.newBuilder()
                    .body(new CachingResponseBody(download, response.body(), errorCallback))
                    .build();
            long endTime = System.currentTimeMillis();
            long executeTime = endTime - startTime;
            // A non-2xx status is turned into an IOException, recorded with its real code,
            // reported once, and the response is closed before throwing.
            if (!newResponse.isSuccessful()) {
                IOException exception = new IOException("error http code:" + newResponse.code());
                networkConfig.recordRequest(method, originUrl, executeTime, logRecord, null, exception, newResponse.code());
                if (errorCallback != null) {
                    errorCallback.onError(exception.getMessage());
                }
                newResponse.close();
                throw exception;
            }

            networkConfig.recordRequest(method, originUrl, executeTime, logRecord, null, null, newResponse.code());
            return newResponse;
        } catch (IOException e) {
            // Once a response exists, the exception came from the status check above, which
            // already recorded and reported it, so it is rethrown without doing either again.
            if (response != null) throw e;
            if (errorCallback != null) {
                errorCallback.onError(e.getMessage());
            }
            long endTime = System.currentTimeMillis();
            long executeTime = endTime - startTime;
            // No HTTP status exists when proceed itself failed, so -1 is recorded as the code.
            networkConfig.recordRequest(method, originUrl, executeTime, logRecord, null, e, -1);
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            long endTime = System.currentTimeMillis();
            long executeTime = endTime - startTime;
            networkConfig.recordRequest(method, originUrl, executeTime, logRecord, null, e, -1);
            throw e;
        }
    }
}
