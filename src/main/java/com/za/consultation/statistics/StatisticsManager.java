/*
 * Single shared entry point for usage statistics that owns one DAO, a reporter built on that DAO,
 * and a messenger, and forwards each call to one of them. Timer, screen and report-start calls go
 * to the messenger, which launches the report service. Report state, uploads, deletion and reads
 * of stored beans go to the reporter. getInstance creates the object lazily, and isNull checks for
 * it without creating it.
 */
package com.za.consultation.statistics;

import com.talreren.db.dao.DataStatisticsDao;
import com.talreren.db.entity.StatisticsDbBean;
import com.za.consultation.framework.network.ZANetworkCallback;

import java.util.List;

public class StatisticsManager {

    private static StatisticsManager mInstance;

    private DataStatisticsDao mDataStatisticsDao;

    private StatisticsReporter mReporter;

    private StatisticsMessenger mMessenger;

    public DataStatisticsDao getDataStatisticsDao() {
        return mDataStatisticsDao;
    }

    public StatisticsReporter getReporter() {
        return mReporter;
    }

    public StatisticsMessenger getMessenger() {
        return mMessenger;
    }

    private StatisticsManager() {
        mDataStatisticsDao = new DataStatisticsDao();
        // The reporter gets this same DAO instance, so rows it inserts from its buffer are the
        // ones getReportDataBeans returns and deleteReportData removes.
        mReporter = new StatisticsReporter(mDataStatisticsDao);
        // The messenger's handler binds to the looper of the thread that first calls getInstance,
        // so that call decides which thread runs the report timer.
        mMessenger = new StatisticsMessenger();
    }

    public void updateReportState(boolean isReporting) {
        mReporter.updateReportState(isReporting);
    }

    /**
     * Synchronized so concurrent first calls still build only one instance and one DAO.
     */
    public static synchronized StatisticsManager getInstance() {
        if (null == mInstance) {
            mInstance = new StatisticsManager();
        }
        return mInstance;
    }

    public void screenON(){
        mMessenger.screenON();
    }

    public void screenOFF(){
        mMessenger.screenOFF();
    }

    public void removeHandler(){
        mMessenger.removeHandler();
    }

    public void startTimerForReport(){
        mMessenger.startTimerForReport();
    }

    public void resetCount() {
        mMessenger.resetCount();
    }

    public void startReport() {
        mMessenger.startReport();
    }

    /**
     * Lets callers skip statistics work when nothing has created the instance yet, since calling
     * getInstance would create it.
     */
    public static boolean isNull() {
        return mInstance == null;
    }

    public void syncReportToServer(String data, ZANetworkCallback callback) {
        mReporter.syncReportToServer(data, callback);
    }

    public void deleteReportData() {
        mReporter.deleteReportData();
    }

    public List<StatisticsDbBean> getReportDataBeans(){
        return mReporter.getReporterBean();
    }

}
