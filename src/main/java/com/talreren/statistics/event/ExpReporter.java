/*
 * Reporter for experiment events. Up to seven string parameters are set through chained setters,
 * either directly or through the named aliases. buildBean copies them into data1 to data7 of a
 * ReportBean with a fixed iid. Both create and getInstance return a new reporter on each call, so
 * values set on one reporter do not carry over to another.
 */
package com.talreren.statistics.event;

import com.talreren.statistics.bean.ReportBean;

/**
 * 功       能：实验类日志上报
 */
public class ExpReporter extends BaseReporter {

    private String expParams1;
    private String expParams2;
    private String expParams3;
    private String expParams4;
    private String expParams5;
    private String expParams6;
    private String expParams7;
    private int source;

    public ExpReporter setExpParams1(String expParams1) {
        this.expParams1 = expParams1;
        return this;
    }

    public ExpReporter setExpParams2(String expParams2) {
        this.expParams2 = expParams2;
        return this;
    }

    public ExpReporter setExpParams3(String expParams3) {
        this.expParams3 = expParams3;
        return this;
    }

    public ExpReporter setExpParams4(String expParams4) {
        this.expParams4 = expParams4;
        return this;
    }

    public ExpReporter setExpParams5(String expParams5) {
        this.expParams5 = expParams5;
        return this;
    }

    public ExpReporter setExpParams6(String expParams6) {
        this.expParams6 = expParams6;
        return this;
    }

    public ExpReporter setExpParams7(String expParams7) {
        this.expParams7 = expParams7;
        return this;
    }

    public static ExpReporter create() {
        return new ExpReporter();
    }

    public static ExpReporter getInstance() {
        return create();
    }

    // 事件id占 data2，extra1 占 data1，extra2~extra6 依次占 data3~data7
    public ExpReporter setEventId(String eventId) {
        return setExpParams2(eventId);
    }

    public ExpReporter setExtra1(String extra1) {
        return setExpParams1(extra1);
    }

    public ExpReporter setExtra2(String extra2) {
        return setExpParams3(extra2);
    }

    public ExpReporter setExtra3(String extra3) {
        return setExpParams4(extra3);
    }

    public ExpReporter setExtra4(String extra4) {
        return setExpParams5(extra4);
    }

    public ExpReporter setExtra5(String extra5) {
        return setExpParams6(extra5);
    }

    public ExpReporter setExtra6(String extra6) {
        return setExpParams7(extra6);
    }

    /**
     * Parameters left unset stay null and become empty slots in the body. For example, with only
     * setEventId("e"), data1 is empty and data2 is "e". ReportJsonFormatter then writes the
     * header, one separator and "e", and trims every separator after it. setMemberId replaces the
     * id the ReportBean constructor read with the current one, since String.valueOf of a long is
     * never empty.
     */
    @Override
    public ReportBean buildBean(Object... objects) {
        return new ReportBean()
                .setIid("t_dc_00101")
                .setData1(expParams1)
                .setData2(expParams2)
                .setData3(expParams3)
                .setData4(expParams4)
                .setData5(expParams5)
                .setData6(expParams6)
                .setData7(expParams7)
                .setMemberId(String.valueOf(getMemberId()));
    }
}
