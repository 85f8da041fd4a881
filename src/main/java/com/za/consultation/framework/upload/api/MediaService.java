/*
 * Declares the Retrofit endpoints for media uploads: a form-encoded request for the cloud storage
 * upload signature, a multipart photo upload, a form-encoded save of photo names and a multipart
 * video upload. Every call returns an RxJava Observable of an ApiResponse, so the request runs
 * when something subscribes to it.
 */
package com.za.consultation.framework.upload.api;

import com.za.consultation.framework.upload.model.CosUploadConfig;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface MediaService {

    /**
     * 获取Cos上传签名
     *
     * @param type    上传类型
     * @param suffixs 文件后缀,以逗号分隔
     */
    @FormUrlEncoded
    @POST("api/business/cos/getCosSign.do")
    Observable<ApiResponse<CosUploadConfig>> getCosSign(@Field("type") int type, @Field("suffixs") String suffixs);

    /**
     * 上传用户头像/生活照
     */
    @Multipart
    @POST("api/photo/uploadMultiPhoto.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> uploadPhoto(@Part("isAvatar") boolean chooseAvatar, @PartMap Map<String, RequestBody> requestBodyParams);

    /**
     * 批量修改用户照片。
     *
     * @param isAvatar  是否是头像
     * @param fileNames 一个或多个照片文件名
     */
    @FormUrlEncoded
    @POST("api/photo/saveMultiPhoto.do")
    Observable<ApiResponse<Object>> uploadMultiPhoto(@Field("isAvatar") int isAvatar, @Field("fileNames[]") String[] fileNames);

    /**
     * Multipart video upload: turn goes as its own part, and each map entry becomes a part named
     * by its key.
     */
    @Multipart
    @POST("api/photo/uploadVideo.do")
    Observable<ApiResponse<Object>> uploadVideo(@Part("turn") int turn, @PartMap Map<String, RequestBody> requestBodyParams);

}
