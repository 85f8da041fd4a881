/*
 * Retrofit interface for the gift panel list endpoint: a POST with no body whose reply wraps a
 * paged list of GiftBean.
 */
package com.za.consultation.gift.resource;

import com.za.consultation.gift.model.PagedResponse;
import com.talreren.framework.request.ApiResponse;
import com.talreren.gift.model.GiftBean;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface GiftResourceService {

    /**
     * 获取礼物面板列表
     */
    @POST("api/business/gift/giftResourceList.do")
    Observable<ApiResponse<PagedResponse<GiftBean>>> getGiftResourceList();

}
