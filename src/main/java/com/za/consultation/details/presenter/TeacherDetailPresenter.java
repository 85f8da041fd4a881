/*
 * Loads a teacher's detail, success cases and pages of live broadcasts over the network, and
 * pushes each result to the detail view. Every request is scoped to the view's lifecycle provider
 * and answered through a response handler. Only the detail result is also handed to the model.
 * Server errors pass null to the view. Transport failures show the network error view for the
 * detail, show an empty case list, and leave the live list unchanged. The booking link is built
 * from a configured URL.
 */
package com.za.consultation.details.presenter;

import com.za.consultation.details.api.TeacherDetailsService;
import com.za.consultation.details.contract.DetailContract;
import com.za.consultation.details.model.TeacherDetailModel;
import com.za.consultation.details.teacher.CaseListEntity;
import com.za.consultation.details.teacher.TeacherDetailEntity;
import com.za.consultation.details.teacher.TeacherLiveRadioEntity;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.utils.LogUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public class TeacherDetailPresenter {
    private DetailContract.DetailView view;
    private DetailContract.DetailListener model;
    private TeacherDetailsService service;

    public TeacherDetailPresenter(DetailContract.DetailView view) {
        this.view = view;
        // The model is created here rather than passed in, so each presenter owns its own
        // TeacherDetailModel.
        this.model = new TeacherDetailModel();
        this.service = NetworkManager.getService(TeacherDetailsService.class);
    }

    /**
     * 获取导师详情
     */
    public void loadTeacherDetail(long teacherId) {
        // The request is scoped to the view's lifecycle provider, so the view must supply one
        // before any load is started.
        NetworkManager.request(view.getLifecycleProvider())
                .call(service.getTeacherDetails(teacherId))
                .enqueue(new BaseResponseHandler<ApiResponse<TeacherDetailEntity>>() {
                    @Override
                    public void onSuccess(ApiResponse<TeacherDetailEntity> response) {
                        LogUtils.logInfo("TeacherDetailsPresenter", "getTeacherDetail:" + response.toString());
                        // The model is updated before the view, so both hold the same entity.
                        model.notifyInfo(response.data);
                        view.showInfo(response.data);
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                        super.onServerError(errorCode, errorMsg);
                        // A server error gives the view its null-detail state, while a transport
                        // failure below shows the network error view instead.
                        view.showInfo(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The exception message is shown as the title, then the network error view
                        // is shown.
                        view.showTitle(e.getMessage());
                        view.showNetErrorView();
                    }
                });
    }

    /**
     * 咨询师成功案例
     */
    public void loadTeacherSuccessCases(long teacherId) {
        NetworkManager.request(view.getLifecycleProvider())
                .call(service.getTeacherSuccessCases(teacherId))
                .enqueue(new BaseResponseHandler<ApiResponse<CaseListEntity>>() {
                    @Override
                    public void onSuccess(ApiResponse<CaseListEntity> response) {
                        LogUtils.logInfo("TeacherDetailsPresenter", "getTeacherSuccessCases:" + response.toString());
                        view.showCases(response.data);
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                        super.onServerError(errorCode, errorMsg);
                        // Both failure paths pass null, so showCases has to handle a missing case
                        // list.
                        view.showCases(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showCases(null);
                    }
                });
    }

    /**
     * 导师直播列表
     */
    public void loadTeacherLiveList(long teacherId, int pageNum) {
        NetworkManager.request(view.getLifecycleProvider())
                .call(service.getTeacherLiveList(teacherId, pageNum))
                .enqueue(new BaseResponseHandler<ApiResponse<TeacherLiveRadioEntity>>() {
                    @Override
                    public void onSuccess(ApiResponse<TeacherLiveRadioEntity> response) {
                        view.showLiveRadios(response.data);
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                        // Unlike the other handlers, this one does not call super.onServerError,
                        // so the only effect is the null result reaching the view.
                        view.showLiveRadios(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure only runs the base handler. The view is not told, so
                        // its live list stays as it was.
                        super.onError(e);
                    }
                });
    }

    /**
     * 得到预约url地址
     */
    public String getBookUrl() {
        // Builds the booking link by appending the fixed query ?originType=6 to the URL configured
        // under the BOOK key.
        return ConfigLoader.getUrl(UrlKeys.UrlKeyType.BOOK) + "?originType=6";
    }


}
