package com.za.consultation.interlocution.api;

import com.za.consultation.common.options.OptionsVo;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 问答 标签相关service
 *
 */
public interface InterlocutionTagService {

    /**
     * 通用选项接口
     *
     * @param optionType 选项类型
     */
    @FormUrlEncoded
    @POST("api/business/common/options.do")
    Observable<ApiResponse<OptionsVo>> options(@Field("optionType") int optionType);

}
