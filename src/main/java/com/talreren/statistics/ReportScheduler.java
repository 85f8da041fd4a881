/*
 * Decides when StatisticsReportService is started. A main-looper Handler starts it on a repeating
 * 20-second timer, and addCount starts it whenever the running count of stored beans reaches 10.
 * The count is cleared only by resetCount, which the service calls when it begins a run.
 */
package com.talreren.statistics;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talreren.BaseApplication;
import com.talreren.statistics.service.StatisticsReportService;

/**
 * 功       能：日志调度
 */
public class ReportScheduler implements Handler.Callback {

    // 定时上报的消息
    private static final int MSG_REPORT_SCHEDULE = 1;

    // 每20秒上传一次
    private static final long UPLOAD_INTERVAL_TIME = 20000L;

    // 批量上传的个数达到10个立刻上传
    private static final int BATCH_UPLOAD_COUNT = 10;

    private int count;

    private Handler handler = new Handler(Looper.getMainLooper(), this);

    ReportScheduler() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_REPORT_SCHEDULE) {
            launchReportService();
            // Rescheduling here keeps the timer repeating. stopTiming ends the chain by removing
            // every queued message.
            handler.sendEmptyMessageDelayed(MSG_REPORT_SCHEDULE, UPLOAD_INTERVAL_TIME);
        }
        return false;
    }

    public void addCount(int cnt) {
        count += cnt;
        // The count is not cleared here, so every later addCount also starts the service until
        // resetCount runs. For example, adding 6 and then 5 gives 11 and starts it.
        if (count >= BATCH_UPLOAD_COUNT) {
            launchReportService();
        }
    }

    void resetCount() {
        this.count = 0;
    }

    void startTiming() {
        handler.sendEmptyMessageDelayed(MSG_REPORT_SCHEDULE, UPLOAD_INTERVAL_TIME);
    }

    void stopTiming() {
        handler.removeCallbacksAndMessages(null);
    }

    void launchReportService() {
        try {
            Intent intent = new Intent(BaseApplication.getAppContext(), StatisticsReportService.class);
            BaseApplication.getAppContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
