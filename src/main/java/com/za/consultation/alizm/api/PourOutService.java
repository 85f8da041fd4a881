package com.za.consultation.alizm.api;

import com.za.consultation.alizm.entity.PourOutTeacherListEntity;
import com.za.consultation.mine.model.DescListEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 吐槽相关接口
 */
public interface PourOutService {

    //获取吐槽咨询师列表
    @POST("api/business/consulting/talkedUsers.do")
    Observable<ApiResponse<PourOutTeacherListEntity>> getPourOutTeacher();

    /**
     * 获得押金描述
     */
    @FormUrlEncoded
    @POST("api/business/consulting/descriptions.do")
    Observable<ApiResponse<DescListEntity>> getDepositDescriptions(@Field("consultingServiceType") int consultingType);

}
