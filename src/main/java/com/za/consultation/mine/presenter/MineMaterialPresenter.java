/*
 * Loads the user's profile material from MineService and hands it both to a MinePresenter, acting
 * as the MineContract.Callback store, and to the view. The label getters read configured values
 * from ConfigLoader by key.
 */
package com.za.consultation.mine.presenter;

import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.mine.api.MineService;
import com.za.consultation.mine.contract.MineContract;
import com.za.consultation.mine.model.MineMaterialEntity;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public class MineMaterialPresenter {
    private MineContract.ActivityResultHost view;
    private MineContract.Callback store;
    private MineService mineService;

    public MineMaterialPresenter(MineContract.ActivityResultHost view) {
        this.view = view;
        // The store is created here and receives every loaded entity before the view does.
        store = new MinePresenter();
        mineService = NetworkManager.getService(MineService.class);
    }

    public void loadMineMaterial() {
        NetworkManager.with(view.getLifecycleProvider())
                .api(mineService.getMineMaterial())
                .callback(new BaseResponseHandler<ApiResponse<MineMaterialEntity>>() {
                    @Override
                    public void onSuccess(final ApiResponse<MineMaterialEntity> response) {
                        store.onSelected(response.data);
                        view.showMineItem(response.data);
                    }
                });
    }

    /**
     * Each getter returns ConfigLoader's value for one UrlKeys key, read at call time.
     */
    public String getPerplexLabel() {
        return ConfigLoader.getUrl(UrlKeys.UrlKeyType.PERPLEX);
    }

    public String getBirthdayLabel() {
        return ConfigLoader.getUrl(UrlKeys.UrlKeyType.BIRTHDAY);
    }

    public String getEducationLabel() {
        return ConfigLoader.getUrl(UrlKeys.UrlKeyType.EDUCATION);
    }

    public String getSalaryLabel() {
        return ConfigLoader.getUrl(UrlKeys.UrlKeyType.SALARY);
    }
}
