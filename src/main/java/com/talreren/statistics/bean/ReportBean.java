package com.talreren.statistics.bean;

import android.text.TextUtils;

import com.talreren.BaseApplication;
import com.talreren.UserManager;
import com.talreren.base.util.DeviceUtils;
import com.talreren.framework.device.DeviceInfo;
import com.talreren.statistics.util.ReportJsonFormatter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功       能：日志业务实体类
 */

public class ReportBean implements Serializable {

    private String iid;
    private String biz;

    private String occurtime;
    private String memberid;
    private String channelid;
    private String subchannelid;
    private String mobileinfo;
    private int platform;
    private int network;
    private String version;

    // data1~data20 通过反射按字段名读取，不可改名
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    private String data6;
    private String data7;
    private String data8;
    private String data9;
    private String data10;

    private String data11;
    private String data12;
    private String data13;
    private String data14;
    private String data15;
    private String data16;
    private String data17;
    private String data18;
    private String data19;
    private String data20;

    public ReportBean() {
        biz = "1001";
        occurtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());// 触发上报的时间
        memberid = String.valueOf(getMemberId());    // 用户的id
        channelid = DeviceInfo.getInstance().getChannel();
        subchannelid = DeviceInfo.getInstance().getChannelVersion();
        mobileinfo = DeviceInfo.getInstance().getDeviceModel();
        platform = DeviceInfo.getInstance().getPlatformCode();
        network = DeviceUtils.getNetworkType(BaseApplication.getAppContext());
        version = DeviceInfo.getInstance().getSdkVersion();
    }

    /**
     * 构造上报头部
     */
    public String buildHeader() {
        String header = "@reporttime@" + "\u0001" + occurtime + "\u0001" +
                memberid + "\u0001" + "@clientip@" + "\u0001" +
                channelid + "\u0001" + subchannelid + "\u0001" +
                "@sessionid@" + "\u0001" + mobileinfo + "\u0001" +
                platform + "\u0001" + network + "\u0001" + version + "\u0001";
        return header;
    }


    private long getMemberId(){
        return UserManager.getInstance().getUserId();
    }
    /* Getter § Setter */

    public String getIid() {
        return iid;
    }

    public ReportBean setIid(String iid) {
        this.iid = iid;
        return this;
    }

    public String getBiz() {
        return biz;
    }

    public ReportBean setMemberId(String memberId) {
        if (!TextUtils.isEmpty(memberId)) {
            this.memberid = memberId;
        }
        return this;
    }

    public ReportBean setData1(String data1) {
        this.data1 = data1;
        return this;
    }

    public ReportBean setData2(String data2) {
        this.data2 = data2;
        return this;
    }

    public ReportBean setData3(String data3) {
        this.data3 = data3;
        return this;
    }

    public ReportBean setData4(String data4) {
        this.data4 = data4;
        return this;
    }

    public ReportBean setData5(String data5) {
        this.data5 = data5;
        return this;
    }

    public ReportBean setData6(String data6) {
        this.data6 = data6;
        return this;
    }

    public ReportBean setData7(String data7) {
        this.data7 = data7;
        return this;
    }

    @Override
    public String toString() {
        return ReportJsonFormatter.toJson(this);
    }
}
