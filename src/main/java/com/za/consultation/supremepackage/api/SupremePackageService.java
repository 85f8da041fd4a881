/*
 * Declares three Retrofit POST endpoints for one supreme package: its details, a paged list of its
 * courses, and placing an order for it. Every method is form-encoded and returns an RxJava
 * Observable of ApiResponse. The order call takes the package ID as a String while the other two
 * take a long, so callers convert the ID before ordering.
 */
package com.za.consultation.supremepackage.api;

import com.za.consultation.supremepackage.course.SupremeCourseList;
import com.za.consultation.supremepackage.course.SupremePackageResult;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SupremePackageService {

    /**
     * 获取指定套餐信息
     * @param supremePackageID long 套餐ID
     */
    @FormUrlEncoded
    @POST("api/business/supremecourse/supremePackage.do")
    Observable<ApiResponse<SupremePackageResult>> supremePackage(
        @Field("supremePackageID") long supremePackageID
    );


    /**
     * 获取指定套餐的课程列表
     * @param supremePackageID long 套餐ID
     * @param page int 当前页
     * @param pageSize int 当前页大小
     */
    @FormUrlEncoded
    @POST("api/business/supremecourse/supremePackageCourses.do")
    Observable<ApiResponse<SupremeCourseList>> supremePackageCourses(
            @Field("supremePackageID") long supremePackageID,
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );

    /**
     * 对至尊包发起下单
     * @param supremePackageID 套餐ID
     */
    @FormUrlEncoded
    @POST("api/business/supremecourse/supremePackageToPay.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> supremePackageToPay(
            @Field("supremePackageID") String supremePackageID
    );

}
