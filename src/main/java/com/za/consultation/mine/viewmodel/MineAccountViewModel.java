package com.za.consultation.mine.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.mine.model.AccountBalanceEntity;
import com.za.consultation.mine.model.AccountTradeRecordListEntity;
import com.za.consultation.mine.model.DescListEntity;
import com.za.consultation.mine.model.PriceProductListEntity;
import com.za.consultation.mine.repository.AccountRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each load method replaces its field with the LiveData the repository returns, so callers must
 * observe the returned instance. An observer on an earlier instance gets no later results.
 */
public final class MineAccountViewModel extends BaseViewModel {
    private MutableLiveData<Resource<AccountBalanceEntity>> accountLiveData = new MutableLiveData();
    private MutableLiveData<Resource<PriceProductListEntity>> marginPriceLiveData = new MutableLiveData<>();
    private MutableLiveData<Resource<DescListEntity>> accountDetailLiveData = new MutableLiveData<>();
    private MutableLiveData<Resource<AccountTradeRecordListEntity>> recommendLiveData = new MutableLiveData<>();

    public final MutableLiveData<Resource<AccountBalanceEntity>> loadAccount() {
        accountLiveData = AccountRepository.INSTANCE.loadAccountBalance();
        return accountLiveData;
    }

    /**
     * marginPrice is passed to loadPriceProducts as a string, unchanged.
     */
    public final MutableLiveData<Resource<PriceProductListEntity>> loadMarginPrice(String marginPrice) {
        Intrinsics.checkParameterIsNotNull(marginPrice, "marginPrice");
        marginPriceLiveData = AccountRepository.INSTANCE.loadPriceProducts(marginPrice);
        return marginPriceLiveData;
    }

    public final MutableLiveData<Resource<DescListEntity>> loadAccountDetail() {
        accountDetailLiveData = AccountRepository.INSTANCE.loadDepositDescriptions();
        return accountDetailLiveData;
    }

    /**
     * page and pageSize go to loadAccountTradeRecords unchanged, with no range check here.
     */
    public final MutableLiveData<Resource<AccountTradeRecordListEntity>> loadRecommend(int page, int pageSize) {
        recommendLiveData = AccountRepository.INSTANCE.loadAccountTradeRecords(page, pageSize);
        return recommendLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
