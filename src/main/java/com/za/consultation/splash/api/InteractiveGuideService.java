/*
 * Retrofit endpoints for the guide labels. One loads the label list and the other posts the chosen
 * ids, and each returns an RxJava Observable wrapping an ApiResponse.
 */
package com.za.consultation.splash.api;

import com.za.consultation.splash.entity.WelcomeLabelListEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InteractiveGuideService {

    /**
     * Retrofit sends each id in the list as its own repeated welcomeLabelIDList form field.
     */
    @POST("api/business/interactive/welcomeLabelSubmit.do")
    @FormUrlEncoded
    Observable<ApiResponse<ApiResponse.BaseResponse>> welcomeLabelsSubmit(@Field("welcomeLabelIDList") ArrayList<Integer> selectedIds);

    @POST("api/business/interactive/welcomeLabels.do")
    Observable<ApiResponse<WelcomeLabelListEntity>> welcomeLabels();
}
