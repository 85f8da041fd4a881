/*
 * Declares the Retrofit endpoint that posts to the upgrade path with no body and yields upgrade
 * information as an RxJava Observable.
 */
package com.za.consultation.framework.upgrade.api;

import com.za.consultation.framework.upgrade.entity.UpgradeInfo;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface UpgradeService {

    /**
     * 获取升级信息
     */
    @POST("api/business/system/update.do")
    Observable<ApiResponse<UpgradeInfo>>
    getUpgradeInfo();
}
