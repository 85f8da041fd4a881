// Stand-in for the Tencent COS v4 Android SDK's client (a cloud storage service, served by no registry): an
// upload really sends the file, in one multipart POST as COS v4 takes it (op=upload, filecontent, sha,
// insertOnly; the sign in the Authorization header), to {server}/files/v2/{appid}/{bucket}/{cosPath}. The server
// is the system property consultation.server (the stand-in backend), else the region's COS v4 host. The answer
// {"code":0,"message":..,"data":{"access_url":..,"source_url":..,"vid":..}} reaches the listener as success,
// any other code or a failed request as failure, with progress while the file is sent; all on the upload's
// own thread. Pausing stops the request, resuming sends the file again.
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class COSClient {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final OkHttpClient client = new OkHttpClient();
    private final String appid;
    private final COSConfig config;
    private final Map<Integer, PutObjectRequest> requests = new ConcurrentHashMap<>();
    private final Map<Integer, Call> calls = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> paused = new ConcurrentHashMap<>();

    public COSClient(Context context, String appid, COSConfig config, String persistenceId) {
        this.appid = appid;
        this.config = config;
    }

    private String server() {
        String server = System.getProperty("consultation.server");
        return server != null && !server.isEmpty() ? server : "https://" + config.endPoint + ".file.myqcloud.com";
    }

    public void putObjectAsyn(final PutObjectRequest request) {
        request.setAppid(appid);
        requests.put(request.getRequestId(), request);
        paused.remove(request.getRequestId());
        final File file = new File(request.getSrcPath());
        String cosPath = request.getCosPath().startsWith("/") ? request.getCosPath() : "/" + request.getCosPath();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("op", "upload")
                .addFormDataPart("sha", request.getSha() != null ? request.getSha() : "")
                .addFormDataPart("insertOnly", request.getInsertOnly())
                .addFormDataPart("filecontent", file.getName(), new ProgressBody(request, file))
                .build();
        Request httpRequest = new Request.Builder()
                .url(server() + "/files/v2/" + appid + "/" + request.getBucket() + cosPath)
                .header("Authorization", request.getSign() != null ? request.getSign() : "")
                .post(body)
                .build();
        Call call = client.newCall(httpRequest);
        calls.put(request.getRequestId(), call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(request, call, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                finish(request, call, response.body() != null ? response.body().string() : "", "HTTP " + response.code());
            }
        });
    }

    private void finish(COSRequest request, Call call, String body, String error) {
        int id = request.getRequestId();
        if (calls.get(id) != call) {
            return;
        }
        calls.remove(id);
        requests.remove(id);
        if (call.isCanceled()) {
            COSResult result = new COSResult();
            result.code = -1;
            result.msg = "canceled";
            request.getListener().onCancel(request, result);
            return;
        }
        PutObjectResult result = new PutObjectResult();
        result.code = -1;
        result.msg = error;
        try {
            if (body != null) {
                JSONObject json = new JSONObject(body);
                result.code = json.getInt("code");
                result.msg = json.optString("message");
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    result.access_url = data.optString("access_url", null);
                    result.source_url = data.optString("source_url", null);
                    result.vid = data.optString("vid", null);
                }
            }
        } catch (Exception e) {
            result.code = -1;
            result.msg = error + ": " + e;
        }
        if (result.code == 0) {
            request.getListener().onSuccess(request, result);
        } else {
            request.getListener().onFailed(request, result);
        }
    }

    public boolean cancelTask(int requestId) {
        Call call = calls.get(requestId);
        if (call == null) {
            return false;
        }
        call.cancel();
        return true;
    }

    public boolean pauseTask(int requestId) {
        Call call = calls.remove(requestId);
        if (call == null) {
            return false;
        }
        paused.put(requestId, true);
        call.cancel();
        return true;
    }

    public boolean resumeTask(int requestId) {
        PutObjectRequest request = requests.get(requestId);
        if (request == null || paused.remove(requestId) == null) {
            return false;
        }
        putObjectAsyn(request);
        return true;
    }

    /** The file as the request body, telling the listener how much of it has been sent. */
    private static class ProgressBody extends RequestBody {
        private final COSRequest request;
        private final File file;

        ProgressBody(COSRequest request, File file) {
            this.request = request;
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            try (Source source = Okio.source(file)) {
                for (long n; (n = source.read(sink.buffer(), 8192)) != -1; ) {
                    sink.flush();
                    sent += n;
                    request.getListener().onProgress(request, sent, total);
                }
            }
        }
    }
}
