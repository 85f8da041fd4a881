/*
 * Base for event reporters: a subclass builds one ReportBean, and this class either stores it for
 * the scheduled upload or sends it at once. report() hands beans to the dispatcher. If cache mode
 * is off, they are inserted into the database and counted toward the batch trigger; otherwise they
 * wait in the dispatcher's memory uncounted. reportAndUpload() posts beans directly.
 */
package com.talreren.statistics.event;

import com.talreren.UserManager;
import com.talreren.statistics.StatisticsManager;
import com.talreren.statistics.bean.ReportBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseReporter implements Serializable {

    /**
     * This list is never cleared, so every collectBeans call on the same instance adds to the
     * earlier beans. A second report() on one reporter sends the first bean again.
     */
    List<ReportBean> reporterBeans = new ArrayList<>();

    private void recordCount(int beansCount) {
        StatisticsManager.getInstance().getScheduler().addCount(beansCount);
    }

    private void saveBeans(List<ReportBean> beans) {
        if (beans != null && beans.size() > 0) {
            boolean cache = StatisticsManager.getInstance().getDispatcher().cacheBeans(beans);
            if (!cache) {
                StatisticsManager.getInstance().getStatisticsDao().insertBusinessBeans(beans);
                recordCount(beans.size());
            }
        }
    }

    private void uploadBeans(List<ReportBean> beans) {
        StatisticsManager.getInstance().getDispatcher().uploadBeans(beans);
    }

    public void report() {
        List<ReportBean> beans = collectBeans();
        if (beans != null && beans.size() > 0) {
            saveBeans(beans);
        }
        onReported(false, beans);
    }

    public void reportAndUpload(){
        List<ReportBean> beans = collectBeans();
        if (beans != null && beans.size() > 0) {
            uploadBeans(beans);
        }
        onReported(true, beans);
    }

    // 不经数据库，立即上传
    public void reportNow() {
        reportAndUpload();
    }

    public List<ReportBean> collectBeans(){
        // step-1、构建开始上报所需的实体类
        ReportBean startBean = buildBean();
        // step-2、将上面构建的实体类放入集合中进行封装
        if (startBean != null) {
            reporterBeans.add(startBean);
        }
        return reporterBeans;
    }

    // step-3、抽象方法，用于动态添加额外参数
    public abstract ReportBean buildBean(Object... objects);

    public long getMemberId() {
        return UserManager.getInstance().getUserId();
    }

    /**
     * Empty, and private, so subclasses cannot hook into it.
     */
    private void onReported(boolean isSend, List<ReportBean> bean) {
    }
}
