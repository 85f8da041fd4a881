/*
 * Lazily created singleton that owns one DAO, one dispatcher and one scheduler, and forwards calls
 * to them. The dispatcher is built over the same DAO that getStatisticsDao returns, so reporters
 * inserting directly and the dispatcher flushing held beans write to one store. Timer and count
 * calls go to the scheduler; cache mode, log transfer and stored-row access go to the dispatcher.
 */
package com.talreren.statistics;

import com.talreren.db.dao.DataStatisticsDao;
import com.talreren.db.entity.StatisticsDbBean;
import com.talreren.framework.request.BaseResponseHandler;

import java.util.List;

/**
 * 功能描述：统计类
 */
public class StatisticsManager {

    private static StatisticsManager sInstance;

    private DataStatisticsDao mDataStatisticsDao;

    private ReportDispatcher mReportDispatcher;

    private ReportScheduler mReportScheduler;

    public DataStatisticsDao getStatisticsDao() {
        return mDataStatisticsDao;
    }

    public ReportDispatcher getDispatcher() {
        return mReportDispatcher;
    }
    public ReportScheduler getScheduler() {
        return mReportScheduler;
    }

    private StatisticsManager() {
        mDataStatisticsDao = new DataStatisticsDao();
        mReportDispatcher = new ReportDispatcher(mDataStatisticsDao);
        mReportScheduler = new ReportScheduler();
    }

    public void setCacheMode(boolean cacheMode) {
        mReportDispatcher.setCacheEnabled(cacheMode);
    }

    /**
     * Synchronized so that concurrent first calls from different threads create only one instance.
     */
    public static synchronized StatisticsManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatisticsManager();
        }
        return sInstance;
    }

    public void stopScheduler(){
        mReportScheduler.stopTiming();
    }
    public void startScheduler() {
        mReportScheduler.startTiming();
    }
    public void resetCount() {
        mReportScheduler.resetCount();
    }

    public void transferLog(String data, BaseResponseHandler handler){
        mReportDispatcher.transferLog(data, handler);
    }

    /**
     * Deletes every stored ReportBean row, not only the rows that getCachedBeans returned.
     */
    public void clearCache(){
        mReportDispatcher.deleteBeans();
    }
    public List<StatisticsDbBean> getCachedBeans() {
        return mReportDispatcher.getBeans();
    }
}
