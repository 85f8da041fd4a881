/*
 * Sends report beans to the server or keeps them for the statistics database. Direct uploads turn
 * beans into one JSON array and post it. Stored beans go through cacheBeans: while cache mode is
 * on it holds them in memory, and once the mode is off it writes the held beans to the shared DAO,
 * so beans reported during an upload stay out of the rows that are deleted afterwards.
 */
package com.talreren.statistics;

import android.text.TextUtils;

import com.talreren.db.dao.DataStatisticsDao;
import com.talreren.db.entity.StatisticsDbBean;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;
import com.talreren.statistics.bean.ReportBean;
import com.talreren.statistics.service.LogTransferService;
import com.talreren.statistics.util.ReportJsonFormatter;

import java.util.ArrayList;
import java.util.List;

public class ReportDispatcher{

    /**
     * Beans held while cache mode is on. They are written to the DAO by the first cacheBeans call
     * after cache mode is turned off.
     */
    private List<ReportBean> pendingBeans = new ArrayList<>();

    private DataStatisticsDao dao;

    private boolean cache = false;

    private LogTransferService transferService;

    ReportDispatcher(DataStatisticsDao dao) {
        this.dao = dao;
        transferService = NetworkManager.createService(LogTransferService.class);
    }

    void deleteBeans(){
        dao.deleteBusinessBean(ReportBean.class);
    }

    void setCacheEnabled(boolean enabled) {
        this.cache = enabled;
    }

    List<StatisticsDbBean> getBeans() {
        return dao.getBeans(ReportBean.class, null);
    }

    public void uploadBeans(List<ReportBean> beans) {
        uploadJson(ReportJsonFormatter.toJsonArray(beans));
    }

    void transferLog(String data, BaseResponseHandler handler){
        // Unlike uploadJson, the request is marked silent, and the caller's handler gets the
        // result.
        NetworkManager.newRequest().setObservable(transferService.transferLogData(data)).setSilent(true).execute(handler);
    }
    private void uploadJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        NetworkManager.newRequest().setObservable(transferService.transferLogData(json)).execute(new BaseResponseHandler<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {

            }
        });
    }

    /**
     * Returns the cache flag so the caller knows whether it must store the beans itself. When the
     * flag is off, only the beans held earlier are inserted here; the passed ones are left to the
     * caller.
     */
    public boolean cacheBeans(List<ReportBean> beans) {
        if (cache) {
            pendingBeans.addAll(beans);
        } else {
            if (pendingBeans.size() > 0) {
                dao.insertBusinessBeans(pendingBeans);
                pendingBeans.clear();
            }
        }
        return cache;
    }

}
