/*
 * Holds the url_key section of the config JSON as one public String field per page, filled by Gson
 * by field name. It also declares the UrlKeyType enum that callers pass to ConfigLoader.getUrl.
 * ConfigLoader.resolveUrl maps each enum constant to its field, so a new page needs the constant,
 * the field and the switch case added together.
 */
package com.za.consultation.framework.agreement;

import com.talreren.network.model.BaseModel;

/**
 * 远程配置路由取值的key
 */
public class UrlKeys extends BaseModel {

    /**
     * Lookup goes through the switch in ConfigLoader.resolveUrl, not by constant order.
     * WEBVIEW_LOAD_STATIC has no matching field or case, so getUrl returns an empty string for it.
     */
    public enum UrlKeyType {
        GENDER,//个人资料-性别
        PERPLEX,//个人资料-疑惑
        BIRTHDAY,//个人资料-生日
        EDUCATION,//个人资料-学历
        SALARY,//个人资料-收入
        TIME,//个人资料-出生时间

        REGISTER,//注册
        BOOK,
        PRIVACY,//隐私条款
        SERVICE,//服务条款
        COURSE_SHARE,//课程分享
        LIVE_SHARE,//直播分享
        MINA_SHARE,
        FM_SHARE,//声音分享
        COMPACT,
        WEBVIEW_LOAD_STATIC,
        APP_TEST_PAPER,
        WEBVIEW_STATIC_PRELOAD,
        MY_TEST,
        AGREEMENT_PHONE_COUNSEL,
        AGREEMENT_POUR_OUT,
        AGREEMENT_SDK_ANDROID,

        APP_ARTICLE,//文章
        APP_INTEGRAL_EXPLAIN//规则说明
    }

    public String single_gender;
    public String single_perplex;
    public String single_birthday;
    public String single_education;
    public String single_salary;
    public String single_time;
    public String register;
    public String book;
    public String privacy;
    public String service;
    public String course_share;
    public String live_share;
    public String mina_share;
    public String fm_share;
    public String compact;
    public String webview_static_preload;
    public String app_test_paper;
    public String my_test;
    public String agreement_phone_counsel;
    public String agreement_pour_out;
    public String agreement_sdk_android;

    public String app_article;
    public String app_integral_explain;

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

}
