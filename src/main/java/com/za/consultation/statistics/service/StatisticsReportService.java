/*
 * Android service that uploads stored statistics records. On each start it checks connectivity,
 * then on a background executor it marks reporting as active, resets the manager's count, loads
 * the stored records and sends them as one JSON array through StatisticsManager. The reporting
 * flag set here is cleared when no records exist or when the network call completes. Stored
 * records are deleted after either a success or a business-error response.
 */
package com.za.consultation.statistics.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.talreren.db.entity.StatisticsDbBean;
import com.za.consultation.framework.network.ZANetworkBlockCallback;
import com.za.consultation.framework.network.ZAResponse;
import com.za.consultation.statistics.StatisticsManager;
import com.talreren.base.util.DeviceUtils;
import com.talreren.base.util.thread.ExecutorUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsReportService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        final Context context = getApplication();
        // With no network nothing is queued, and the reporting flag is left as it was.
        if (DeviceUtils.isNetworkConnected(context)) {
            ExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    StatisticsManager.getInstance().updateReportState(true);
                    StatisticsManager.getInstance().resetCount();
                    report(StatisticsManager.getInstance().getReportDataBeans());
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void report(List<StatisticsDbBean> statisticsDbBeans) {
        if(statisticsDbBeans == null || statisticsDbBeans.isEmpty()){
            // Clears the flag set in onStartCommand, because no network call will run to clear it
            // in onCompleted.
            StatisticsManager.getInstance().updateReportState(false);
            return;
        }
        StatisticsManager.getInstance().syncReportToServer(getJson(statisticsDbBeans), new ZANetworkBlockCallback<ZAResponse>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                StatisticsManager.getInstance().updateReportState(false);
            }

            @Override
            public void onBusinessSuccess(ZAResponse entity) {
                StatisticsManager.getInstance().deleteReportData();
            }

            @Override
            public void onBusinessError(String code, String message) {
                // Stored data is deleted on business errors too, so a rejected batch is not sent
                // again.
                StatisticsManager.getInstance().deleteReportData();
            }
        });
    }

    private String getJson(List<StatisticsDbBean> statisticsDbBeans) {
        if(statisticsDbBeans == null || statisticsDbBeans.isEmpty()){
            return null;
        }
        JSONArray array = new JSONArray();
        Iterator<StatisticsDbBean> iterator = statisticsDbBeans.iterator();
        while (iterator.hasNext()){
            StatisticsDbBean statisticsDbBean = iterator.next();
            // Blank entries and entries whose text does not parse as a JSON object are skipped; if
            // none are left, the method returns null rather than an empty array string.
            if(!TextUtils.isEmpty(statisticsDbBean.json)){
                try {
                    array.put(new JSONObject(statisticsDbBean.json));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
        if(array.length() > 0){
            return array.toString();
        }
        return null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
