package com.za.consultation.mine.api;

import com.za.consultation.mine.model.AccountBalanceEntity;
import com.za.consultation.mine.model.AccountTradeRecordListEntity;
import com.za.consultation.mine.model.DescListEntity;
import com.za.consultation.mine.model.FeedBackInfo;
import com.za.consultation.mine.model.MineMaterialEntity;
import com.za.consultation.mine.model.PriceProductListEntity;
import com.za.consultation.mine.model.UnAnswerNumEntity;
import com.talreren.SessionInfo;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Description:我的界面
 */
public interface MineService {

    /**
     * 获取账户余额
     */
    @POST("api/account/personal/accountBalance.do")
    Observable<ApiResponse<AccountBalanceEntity>> getAccountBalanceEntity();


    /**
     * 获取交易记录
     */
    @FormUrlEncoded
    @POST("api/account/personal/tradeRecords.do")
    Observable<ApiResponse<AccountTradeRecordListEntity>> getAccountTradeRecords(@Field("tradeType") int tradeType, @Field("page") int page);


    /**
     * 保证金说明
     */
    @POST("api/business/order/depositDescriptions.do")
    Observable<ApiResponse<DescListEntity>> getDepositDescriptions();

    /**
     * 获取价格
     */
    @FormUrlEncoded
    @POST("api/business/order/priceProducts.do")
    Observable<ApiResponse<PriceProductListEntity>> getPriceProducts(@Field("price") String price);

    /**
     * 获取"我的" 相关信息
     */
    @POST("api/account/personal/personal.do")
    Observable<ApiResponse<MineMaterialEntity>> getMineMaterial();

    /**
     * 修改推荐设置的系统参数
     */
    @FormUrlEncoded
    @POST("api/account/personal/changeSystemParam.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> modifySettingRecommend(@Field("recommendParam") int recommendParam);

    /**
     * 获取个人信息
     */
    @POST("api/account/personal/getBaseProfile.do")
    Observable<ApiResponse<SessionInfo>> getMyBaseProfile();

    /**
     * 提交意见反馈
     */
    @FormUrlEncoded
    @POST("api/business/feedback/feedbackSubmit.do")
    Observable<ApiResponse<FeedBackInfo>> getMyFeedBack(@Field("content") String content, @Field("imageURLs") String imageURLs);

    /**
     * 获取待回答数
     */
    @FormUrlEncoded
    @POST("api/business/qa/unAnswerNum.do")
    Observable<ApiResponse<UnAnswerNumEntity>> getUnAnswerNum(@Field("userID") long userID);

}
