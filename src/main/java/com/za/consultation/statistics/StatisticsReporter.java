/*
 * Uploads statistics to the log transfer service and buffers records while an upload is in
 * progress. updateReportState sets the flag that isReporting reads. While the flag is true,
 * incoming beans are converted and held in memory, and the first call after it turns false writes
 * that buffer through the shared DAO and clears it. Stored ReporterBean rows can be read or
 * deleted, and JSON can be uploaded either with a caller's callback or without any result
 * handling.
 */
package com.za.consultation.statistics;

import android.text.TextUtils;

import com.talreren.db.dao.DataStatisticsDao;
import com.talreren.db.entity.StatisticsDbBean;
import com.za.consultation.framework.network.ZANetworkCallback;
import com.za.consultation.framework.network.ZAResponse;
import com.za.consultation.statistics.bean.ReporterBean;
import com.za.consultation.statistics.helper.ReportBeanParser;
import com.za.consultation.statistics.service.LogTransferService;
import com.talreren.network.ZANetwork;

import java.util.ArrayList;
import java.util.List;

public class StatisticsReporter {

    private boolean isReporting = false;

    private DataStatisticsDao mDataStatisticsDao;


    private LogTransferService service;


    StatisticsReporter(DataStatisticsDao mDataStatisticsDao) {
        this.mDataStatisticsDao = mDataStatisticsDao;
        // The service proxy is created once and reused for every upload.
        service = ZANetwork.getService(LogTransferService.class);
    }

    void deleteReportData() {
        mDataStatisticsDao.deleteBusinessBean(ReporterBean.class);
    }


    void updateReportState(boolean isReporting) {
        this.isReporting = isReporting;
    }

    List<StatisticsDbBean> getReporterBean() {
        return mDataStatisticsDao.getBeans(ReporterBean.class, null);
    }

    /**
     * In-memory buffer for records that arrive while an upload is in progress; it lives only as
     * long as this reporter.
     */
    private List<StatisticsDbBean> cacheData = new ArrayList<>();

    public void reportListData(List<ReporterBean> list) {
        // The list is serialized to one JSON payload and sent in a single request.
        reportToServer(ReportBeanParser.toListJson(list));
    }


    /**
     * Blocking request whose result goes only to the caller's callback; unlike reportToServer,
     * empty content is not filtered out.
     */
    void syncReportToServer(String content, ZANetworkCallback callback) {
        ZANetwork.with()
                .api(service.transferLogData(content))
                .isBlock(true)
                .callback(callback);
    }

    private void reportToServer(String content) {
        // Null or empty content sends no request.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The callbacks do nothing on success or error, so a failed upload is neither retried nor
        // kept.
        ZANetwork.with(null)
                .api(service.transferLogData(content))
                .callback(new ZANetworkCallback<ZAResponse>() {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }

                    @Override
                    public void onBusinessError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onBusinessSuccess(ZAResponse response) {

                    }
                });
    }


    /**
     * 根据上传标志进行存DB
     *
     * @param list
     * @return
     */
    public boolean isReporting(List<ReporterBean> list) {
        // While reporting, beans go only to cacheData; they reach the DB on a later call made
        // after the flag is cleared.
        if (isReporting) {
            List<StatisticsDbBean> beans = mDataStatisticsDao.toDbBean(list);
            cacheData.addAll(beans);
        } else {
            // When not reporting, only the earlier buffer is inserted and the passed list is not
            // stored here; the returned flag tells the caller which case applied.
            if (cacheData.size() > 0) {
                mDataStatisticsDao.insertBusinessBeans(cacheData);
                cacheData.clear();
            }
        }
        return isReporting;
    }

    private static final boolean IS_SHOULD_CACHE = true;
}
