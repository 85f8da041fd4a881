// Stand-in for Geetest GT3's (old bind API) captcha flow, a third-party captcha service: no captcha is shown.
// It asks the app's own server for api1 (with the listener's api1 parameters) and hands the answer to
// gt3FirstResult; unless the app then finishes or closes the flow, it asks the app's server for api2 (with the
// challenge and the listener's second-step parameters) and hands that answer on as the dialog result. Errors
// reach gt3DialogOnError. The listener is called on the main thread.
package com.geetest.sdk.Bind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GT3GeetestUtilsBind {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private Call call;
    private volatile boolean done;

    public GT3GeetestUtilsBind(Context context) {
    }

    /** There is no dialog to touch. */
    public void setDialogTouch(boolean dialogTouch) {
    }

    public void getGeetest(Context context, final String api1, final String api2, String lang, final GT3GeetestBindListener listener) {
        done = false;
        request(api1, listener.gt3CaptchaApi1(), listener, new Answer() {
            @Override
            public void on(String body) throws Exception {
                JSONObject first = new JSONObject(body);
                listener.gt3FirstResult(first);
                if (done || listener.gt3SetIsCustom()) {
                    return;
                }
                listener.gt3DialogReady();
                Map<String, String> second = listener.gt3SecondResult();
                Map<String, String> params = second != null ? new HashMap<>(second) : new HashMap<String, String>();
                JSONObject data = first.optJSONObject("data");
                params.put("geetest_challenge", (data != null ? data : first).optString("challenge"));
                request(api2, params, listener, new Answer() {
                    @Override
                    public void on(String body) {
                        listener.gt3GetDialogResult(body);
                    }
                });
            }
        });
    }

    public void gt3TestFinish() {
        done = true;
    }

    public void gt3TestClose() {
        done = true;
    }

    public void cancelUtils() {
        done = true;
        if (call != null) {
            call.cancel();
        }
    }

    private void request(String url, Map<String, String> params, final GT3GeetestBindListener listener, final Answer answer) {
        HttpUrl parsed = url != null ? HttpUrl.parse(url) : null;
        if (parsed == null) {
            deliver(listener, answer, null, "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        call = client.newCall(new Request.Builder().url(builder.build()).build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, answer, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                deliver(listener, answer, body, response.isSuccessful() ? null : "HTTP " + response.code());
            }
        });
    }

    private void deliver(final GT3GeetestBindListener listener, final Answer answer, final String body, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    return;
                }
                try {
                    if (error != null) {
                        listener.gt3DialogOnError(error);
                    } else {
                        answer.on(body);
                    }
                } catch (Exception e) {
                    listener.gt3DialogOnError(e.toString());
                }
            }
        });
    }

    private interface Answer {
        void on(String body) throws Exception;
    }
}
