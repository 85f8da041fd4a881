/*
 * Retrofit interface for one form-encoded POST. The reply arrives as an RxJava Observable that
 * emits the wrapped SystemConfig once subscribed.
 */
package com.za.consultation.framework.config.api;

import com.za.consultation.framework.config.entity.SystemConfig;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SystemConfigService {

    /**
     * 获取系统配置
     *
     * @param selected 用户是否已选过兴趣话题
     */
    @FormUrlEncoded
    @POST("api/business/system/getSystemConfig.do")
    Observable<ApiResponse<SystemConfig>> getSystemConfig(@Field("selected") boolean selected);
}
