/*
 * Starts StatisticsReportService either on a repeating 20-second handler timer or once the
 * recorded count reaches 10. The timer runs only after startTimerForReport or screenON queues the
 * first message; screenON restarts it and screenOFF stops it.
 */
package com.za.consultation.statistics;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.za.consultation.ZAApplication;
import com.za.consultation.statistics.service.StatisticsReportService;

public class StatisticsMessenger implements Handler.Callback {

    private static final int TIMER = 20000;

    private static final int EVENT_REPORT = 1;

    private static final int COUNT_LIMIT = 10;

    /**
     * Bound to the looper of the thread that constructs this messenger, so handleMessage and the
     * timer run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper(), this);

    private int count;

    StatisticsMessenger() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case EVENT_REPORT:
                startReport();
                // Re-queuing after each report makes the timer repeat every 20 seconds until
                // removeHandler clears the queue.
                handler.sendEmptyMessageDelayed(EVENT_REPORT, TIMER);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Counts accumulate across calls: with the limit of 10, records of 4, 4 and 3 reach 11 and
     * trigger a report. The count is not cleared here, so each later call reports again until
     * resetCount.
     */
    public void addRecord(int count) {
        this.count += count;
        if (this.count >= COUNT_LIMIT) {
            startReport();
        }
    }

    void resetCount() {
        count = 0;
    }

    void startTimerForReport() {
        handler.sendEmptyMessageDelayed(EVENT_REPORT, TIMER);
    }

    void removeHandler() {
        handler.removeCallbacksAndMessages(null);
    }

    void screenON() {
        // Clearing first keeps only one timer message pending when screenON is called repeatedly.
        removeHandler();
        startTimerForReport();
    }

    void screenOFF() {
        removeHandler();
    }

    void startReport() {
        try {
            Intent intent = new Intent(ZAApplication.getContext(), StatisticsReportService.class);
            ZAApplication.getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
