/*
 * Route request describing one business recommendation on the home page, with its title, thumbnail
 * URL, label, current price and recommendation id each read through a getter.
 */
package com.za.consultation.home.entity;

import com.talreren.router.RouteRequest;

public final class HomeRecommendItemEntity extends RouteRequest {

    // 业务推荐标题
    private String title;
    private String thumbnailURL;
    // 业务推荐标签
    private String label;
    private String currentPrice;
    /**
     * directDesc has no getter here, unlike the other five fields.
     */
    private String directDesc;
    // 业务推荐ID
    private String businessRecommendID;

    public final String getTitle() {
        return this.title;
    }

    public final String getThumbnailURL() {
        return this.thumbnailURL;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getCurrentPrice() {
        return this.currentPrice;
    }

    public final String getBusinessRecommendID() {
        return this.businessRecommendID;
    }
}
