/*
 * Runs two MineService requests bound to the view's lifecycle: the base profile, shown through
 * showRequestResult, and the count of unanswered items for an id, shown through showMineInfo.
 */
package com.za.consultation.mine.presenter;

import com.za.consultation.mine.api.MineService;
import com.za.consultation.mine.contract.MineView;
import com.za.consultation.mine.model.UnAnswerNumEntity;
import com.talreren.SessionInfo;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public class ProfilePresenter {
    private MineView.MineInfoView view;
    private MineService mineService;

    public ProfilePresenter(MineView.MineInfoView view) {
        this.view = view;
        mineService = NetworkManager.getService(MineService.class);
    }

    public void loadBaseProfile() {
        NetworkManager.with(view.getLifecycleProvider())
                .api(mineService.getMyBaseProfile())
                .callback(new BaseResponseHandler<ApiResponse<SessionInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<SessionInfo> response) {
                        // Guards only the wrapper; a null data field still reaches the view.
                        if (response != null) {
                            view.showRequestResult(response.data);
                        }
                    }
                });
    }

    /**
     * The id goes unchanged to getUnAnswerNum; each call starts a new request, with no merging of
     * calls in flight.
     */
    public void loadUnAnswerNum(long id) {
        NetworkManager.with(view.getLifecycleProvider())
                .api(mineService.getUnAnswerNum(id))
                .callback(new BaseResponseHandler<ApiResponse<UnAnswerNumEntity>>() {
                    @Override
                    public void onSuccess(ApiResponse<UnAnswerNumEntity> response) {
                        if (response != null) {
                            view.showMineInfo(response.data);
                        }
                    }
                });
    }
}
