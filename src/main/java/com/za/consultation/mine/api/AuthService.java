package com.za.consultation.mine.api;

import com.za.consultation.mine.model.FaceAuthNotify;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Description:认证相关
 */
public interface AuthService {

    /**
     * 人脸核身结果通知服务端
     */
    @Multipart
    @POST("api/business/contract/stFaceCertifyNotify.do")
    Observable<ApiResponse<FaceAuthNotify>> stCertNotify(@Part("autoRotate") boolean autoRotate, @PartMap Map<String, RequestBody> bodyData);
}
