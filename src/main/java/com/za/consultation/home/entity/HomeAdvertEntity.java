/*
 * Route request holding a home advert's name, image URL and numeric id, each exposed only through
 * a read-only getter.
 */
package com.za.consultation.home.entity;

import com.talreren.router.RouteRequest;

public final class HomeAdvertEntity extends RouteRequest {

    // 广告名称
    private String name;
    // 广告图片url
    private final String advertURL;
    private long id;

    /**
     * advertURL is final, so its empty-string default has to be set here.
     */
    public HomeAdvertEntity() {
        advertURL = "";
    }

    public final String getName() {
        return this.name;
    }

    public final String getAdvertURL() {
        return this.advertURL;
    }

    public final long getId() {
        return this.id;
    }
}
