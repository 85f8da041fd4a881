/*
 * Uploads the beans stored in the database whenever the scheduler starts it. If the network is up,
 * a pool thread turns on cache mode, clears the scheduler's count, reads all stored rows and posts
 * them as one JSON array. After a success or a server error the rows are deleted, and cache mode
 * is turned off when the request finishes. Offline, nothing happens.
 */
package com.talreren.statistics.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talreren.base.util.NetworkUtils;
import com.talreren.base.util.thread.ThreadPoolUtils;
import com.talreren.db.entity.StatisticsDbBean;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.SimpleResponseHandler;
import com.talreren.statistics.StatisticsManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsReportService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (NetworkUtils.isNetworkAvailable(getApplication())) {
            ThreadPoolUtils
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            // Cache mode must be on before the rows are read. Beans reported
                            // during the upload then stay in the dispatcher's memory instead of
                            // becoming rows that clearCache would delete unsent.
                            StatisticsManager.getInstance().setCacheMode(true);
                            StatisticsManager.getInstance().resetCount();
                            List<StatisticsDbBean> cachedBeans = StatisticsManager.getInstance().getCachedBeans();

                            uploadReport(cachedBeans);
                        }
                    });

        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadReport(List<StatisticsDbBean> beans) {
        // Cache mode is switched off here because no request is made, so onFinish will not run.
        if (beans == null || beans.isEmpty()) {
            StatisticsManager.getInstance().setCacheMode(false);
            return;
        }
        StatisticsManager.getInstance().transferLog(buildJsonArray(beans), new SimpleResponseHandler<ApiResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                StatisticsManager.getInstance().setCacheMode(false);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                StatisticsManager.getInstance().clearCache();
            }

            @Override
            public void onServerError(String errorCode, String errorMessage) {
                // Rows are also deleted on a server error, so a rejected batch is not sent again.
                StatisticsManager.getInstance().clearCache();
            }
        });
    }

    private String buildJsonArray(List<StatisticsDbBean> beans) {

        if (beans == null || beans.isEmpty()) {
            return null;
        }

        JSONArray array = new JSONArray();
        for (StatisticsDbBean bean : beans) {
            // Rows with empty or unparsable JSON are skipped. If none are left, the method returns
            // null rather than an empty array.
            if (!TextUtils.isEmpty(bean.json)) {
                try {
                    JSONObject object = new JSONObject(bean.json);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (array.length() > 0) {
            return array.toString();
        }

        return null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
