/*
 * Holds the main screen's view, a new MainModel and a MainService from ZANetwork, all set once in
 * the constructor; requestData has an empty body.
 */
package com.za.consultation.main.presenter;

import com.za.consultation.main.api.MainService;
import com.za.consultation.main.contract.IMainContract;
import com.za.consultation.main.model.MainModel;
import com.talreren.network.ZANetwork;

public class MainPresenter implements IMainContract.IPresenter {
    private IMainContract.IView iView;
    private IMainContract.IModel iModel;
    private MainService mMainService;

    public MainPresenter(IMainContract.IView iView) {
        this.iView = iView;
        this.iModel = new MainModel();
        this.mMainService = ZANetwork.getService(MainService.class);
    }


    @Override
    public void requestData() {}
}
