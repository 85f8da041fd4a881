/*
 * One shared repository sends account requests. Each load method builds a fresh MutableLiveData,
 * passes the service call and a matching callback to NetworkManager, and returns the LiveData at
 * once, before any response arrives. The callback later sets the Resource on that same object. The
 * service proxy is fetched once in the static initializer and shared by every call.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.mine.api.MineService;
import com.za.consultation.mine.model.AccountBalanceEntity;
import com.za.consultation.mine.model.AccountTradeRecordListEntity;
import com.za.consultation.mine.model.DescListEntity;
import com.za.consultation.mine.model.PriceProductListEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.network.NetworkManager;
import com.talreren.network.ResponseCallback;

import kotlin.jvm.internal.Intrinsics;

public final class AccountRepository extends BaseBean {

    /**
     * Created in the static block before service is assigned. The constructor does not read
     * service, so this order has no effect.
     */
    public static final AccountRepository INSTANCE;
    private static MineService service;

    private AccountRepository() {
    }

    public final MutableLiveData<Resource<PriceProductListEntity>> loadPriceProducts(String marginPrice) {
        // Throws before any request is sent if marginPrice is null. Otherwise the string goes
        // unchanged to getPriceProducts.
        Intrinsics.checkParameterIsNotNull(marginPrice, "marginPrice");
        MutableLiveData liveData = new MutableLiveData();
        NetworkManager.builder().observable(service.getPriceProducts(marginPrice)).callback((ResponseCallback) (new PriceProductsCallback(liveData)));
        return liveData;
    }

    public final MutableLiveData<Resource<AccountBalanceEntity>> loadAccountBalance() {
        MutableLiveData liveData = new MutableLiveData();
        NetworkManager.builder().observable(service.getAccountBalanceEntity()).callback((ResponseCallback) (new AccountBalanceCallback(liveData)));
        return liveData;
    }

    public final MutableLiveData<Resource<DescListEntity>> loadDepositDescriptions() {
        MutableLiveData liveData = new MutableLiveData();
        NetworkManager.builder().observable(service.getDepositDescriptions()).callback((ResponseCallback) (new DepositDescriptionsCallback(liveData)));
        return liveData;
    }

    public final MutableLiveData<Resource<AccountTradeRecordListEntity>> loadAccountTradeRecords(int tradeType, int page) {
        MutableLiveData liveData = new MutableLiveData();
        // Each call starts its own request. Loading page 1 and then page 2 gives two separate
        // LiveData objects, and the caller must observe each one.
        NetworkManager.builder().observable(service.getAccountTradeRecords(tradeType, page)).callback((ResponseCallback) (new AccountTradeRecordsCallback(liveData)));
        return liveData;
    }

    static {
        AccountRepository repository = new AccountRepository();
        INSTANCE = repository;
        Object serviceObject = NetworkManager.getService(MineService.class);
        // Throws during class initialization if NetworkManager returns null, so service is never
        // null once the class has loaded.
        Intrinsics.checkExpressionValueIsNotNull(serviceObject, "ZANetwork.getService(MineService::class.java)");
        service = (MineService) serviceObject;
    }
}
