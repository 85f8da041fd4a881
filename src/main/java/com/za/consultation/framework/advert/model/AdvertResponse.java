/*
 * Models the advert list response as a BaseModel that reports no identity fields.
 */
package com.za.consultation.framework.advert.model;

import com.talreren.network.model.BaseModel;
import com.talreren.router.RouteRequest;

import java.util.List;

/**
 * 广告 返回
 */

public class AdvertResponse extends BaseModel {

    private List<Advert> adverts;

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    public List<Advert> getAdverts() {
        return adverts;
    }

    /**
     * Inner, not static, so each Advert is bound to an AdvertResponse instance; it extends
     * RouteRequest and carries image, route, target page and display window fields.
     */
    public class Advert extends RouteRequest {
        public Long id;
        // 广告名字
        public String name;
        // 广告位图片
        public String advertURL;
        // 广告打开路由
        public String jumpURL;
        // 广告跳转页面id
        public int jumpID;
        // 广告跳转页面原生参数
        public String jumpStr;
        // 广告开始显示时间
        public long beginShowTime;
        // 广告结束显示时间
        public long endShowTime;
    }
}
