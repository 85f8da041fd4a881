/*
 * Builds a user-action statistics record. Callers chain the setters starting from createReport().
 * generateReportBean then copies the six extra parameters into data slots one to six of a new
 * ReporterBean, together with a fixed iid and the member id from the base class's getUserId.
 */
package com.za.consultation.statistics.action;

import com.za.consultation.statistics.bean.ReporterBean;

public class UserActionReportAction extends BaseReportAction {

    private int source;

    private String expParams1;
    private String expParams2;
    private String expParams3;
    private String expParams4;
    private String expParams5;
    private String expParams6;

    /**
     * Each setter returns this so calls can chain, e.g.
     * createReport().setExpParams1(a).setExpParams2(b).
     */
    public UserActionReportAction setSource(int source) {
        this.source = source;
        return this;
    }

    public UserActionReportAction setExpParams1(String expParams1) {
        this.expParams1 = expParams1;
        return this;
    }

    public UserActionReportAction setExpParams2(String expParams2) {
        this.expParams2 = expParams2;
        return this;
    }

    public UserActionReportAction setExpParams3(String expParams3) {
        this.expParams3 = expParams3;
        return this;
    }

    public UserActionReportAction setExpParams4(String expParams4) {
        this.expParams4 = expParams4;
        return this;
    }

    public UserActionReportAction setExpParams5(String expParams5) {
        this.expParams5 = expParams5;
        return this;
    }

    public UserActionReportAction setExpParams6(String expParams6) {
        this.expParams6 = expParams6;
        return this;
    }

    public static UserActionReportAction createReport() {
        return new UserActionReportAction();
    }

    @Override
    public ReporterBean generateReportBean(Object... params) {
        // Parameters never set are passed on as null; expParams1 lands in data1 through to
        // expParams6 in data6, in step.
        return new ReporterBean()
                .setIid("t_dc_00101")
                .setData1(expParams1)
                .setData2(expParams2)
                .setData3(expParams3)
                .setData4(expParams4)
                .setData5(expParams5)
                .setData6(expParams6)
                .setMemberId(String.valueOf(getUserId()));
    }
}
