/*
 * Exposes account data to the screen layer by passing each request to the AccountRepository
 * singleton. The requests cover the balance, the price products for a margin price, the deposit
 * descriptions and pages of trade records. Each load method stores the LiveData the repository
 * returns in its matching field and returns that same object, so callers observe the return value
 * rather than the field.
 */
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

public final class MineAccountViewModel extends BaseViewModel {
    /**
     * This first instance is replaced on the first loadAccount call. After that, each field holds
     * the LiveData from the latest repository call of its kind.
     */
    private MutableLiveData<Resource<AccountBalanceEntity>> accountLiveData = new MutableLiveData();
    private MutableLiveData<Resource<PriceProductListEntity>> priceProductsLiveData = new MutableLiveData<>();
    private MutableLiveData<Resource<DescListEntity>> depositDescriptionsLiveData = new MutableLiveData<>();
    private MutableLiveData<Resource<AccountTradeRecordListEntity>> tradeRecordsLiveData = new MutableLiveData<>();

    public final MutableLiveData<Resource<AccountBalanceEntity>> loadAccount() {
        accountLiveData = AccountRepository.INSTANCE.loadAccountBalance();
        return accountLiveData;
    }

    public final MutableLiveData<Resource<PriceProductListEntity>> loadPriceProducts(String marginPrice) {
        // A null marginPrice throws before the repository is called. An empty string passes
        // through with no check.
        Intrinsics.checkParameterIsNotNull(marginPrice, "marginPrice");
        priceProductsLiveData = AccountRepository.INSTANCE.loadPriceProducts(marginPrice);
        return priceProductsLiveData;
    }

    public final MutableLiveData<Resource<DescListEntity>> loadDepositDescriptions() {
        depositDescriptionsLiveData = AccountRepository.INSTANCE.loadDepositDescriptions();
        return depositDescriptionsLiveData;
    }

    /**
     * tradeType and page go to loadAccountTradeRecords unchanged, with no range check here.
     */
    public final MutableLiveData<Resource<AccountTradeRecordListEntity>> loadTradeRecords(int tradeType, int page) {
        tradeRecordsLiveData = AccountRepository.INSTANCE.loadAccountTradeRecords(tradeType, page);
        return tradeRecordsLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
