/*
 * Declares a Retrofit endpoint that posts to the account balance path and emits the wrapped
 * AccountBalance result as an RxJava Observable.
 */
package com.za.consultation.gift.api;

import com.za.consultation.gift.model.AccountBalance;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface GiftService {

    /**
     * 获取账户余额信息
     */
    @POST("api/account/personal/accountBalance.do")
    Observable<ApiResponse<AccountBalance>> getAccountBalance();
}
