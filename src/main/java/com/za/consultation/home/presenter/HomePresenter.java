/*
 * Drives the home screen: fetches the teacher list and the live-room summary through HomeService,
 * hands results to the view, and reorders teachers when a list of online teacher IDs arrives. A
 * successful teacher request stores the list in a HomeModel; setTeacherSort keeps the latest IDs
 * in mTeacherIdList and, while the page is visible, runs the sort as a UseCase tied to the view's
 * lifecycle, then passes a non-empty result to updateTeacherList. While the page is hidden the IDs
 * are only kept, and a later setHomePageVisiable(true) applies them. Sorting needs
 * requestTeacherInfoList to have succeeded first; before that the model returns null and the view
 * is not updated.
 */
package com.za.consultation.home.presenter;

import com.za.consultation.framework.network.ZANetworkCallback;
import com.za.consultation.framework.network.ZAResponse;
import com.za.consultation.framework.usecase.Callback;
import com.za.consultation.framework.usecase.UseCase;
import com.za.consultation.framework.usecase.UseCaseUtil;
import com.za.consultation.home.api.HomeService;
import com.za.consultation.home.contract.IHomeContract;
import com.za.consultation.home.entity.HomeLiveEntity;
import com.za.consultation.home.entity.TeacherInfoEntity;
import com.za.consultation.home.model.HomeModel;
import com.talreren.log.LogUtils;
import com.talreren.network.ZANetwork;

import java.util.List;

public class HomePresenter implements IHomeContract.IPresenter {

    private static final String TAG = "HomePresenter";
    private IHomeContract.IView iView;

    private HomeService mHomeService;

    /**
     * Starts true, so ID lists sort at once until the page is reported hidden.
     */
    private boolean isHomePageVisiable = true;

    private IHomeContract.IModel mIModel;

    public HomePresenter(IHomeContract.IView iView) {
        this.iView = iView;
        mHomeService = ZANetwork.getService(HomeService.class);
        mIModel = new HomeModel();
    }

    @Override
    public void requestTeacherInfoList() {
        ZANetwork.with(iView.getLifecycleProvider())
                .api(mHomeService.getTeacherListInfo())
                .callback(new ZANetworkCallback<ZAResponse<TeacherInfoEntity>>() {
                    @Override
                    public void onBusinessSuccess(ZAResponse<TeacherInfoEntity> response) {
                        LogUtils.i(TAG, "requestTeacherInfoList: response=" + response);
                        iView.updateTeacherListData(response.data);
                        // The model keeps this same teachers list object, which later sorts
                        // reorder in place.
                        mIModel.setTeacherInfoList(response.data.getTeachers());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.i(TAG, "e=" + e);
                    }
                });
    }

    @Override
    public void requestLiveListInfo() {
        ZANetwork.with(iView.getLifecycleProvider())
                .api(mHomeService.getMainLiveList())
                .callback(new ZANetworkCallback<ZAResponse<HomeLiveEntity>>() {
                    @Override
                    public void onBusinessSuccess(ZAResponse<HomeLiveEntity> response) {
                        LogUtils.i(TAG, "requestReplayInfo: response=" + response);
                        if(response!=null&&response.data!=null){
                            iView.updateLiveListInfo(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.i(TAG, "e=" + e);
                    }
                });
    }

    /**
     * Latest online IDs not yet applied; null means none pending. It is read and cleared inside
     * the UseCase.
     */
    private List<Long> mTeacherIdList;

    public void setHomePageVisiable(boolean isHomePageVisiable) {

        this.isHomePageVisiable = isHomePageVisiable;
        // Replays pending IDs on any visibility change; when hidden, setTeacherSort only stores
        // them again.
        if (null != mTeacherIdList) {
            setTeacherSort(mTeacherIdList);
        }
    }

    public void setTeacherSort(final List<Long> teacherIdList) {

        mTeacherIdList = teacherIdList;
        // While hidden, the IDs wait in mTeacherIdList; a newer call replaces them, so only the
        // latest list is sorted.
        if (isHomePageVisiable) {
            UseCaseUtil.with(iView.getLifecycleProvider()).exe(new UseCase<List<TeacherInfoEntity.TeacherInfo>>() {
                @Override
                public List<TeacherInfoEntity.TeacherInfo> exe() {
                    List<TeacherInfoEntity.TeacherInfo> teacherInfoList = sortTeacherList();
                    // Drops the pending IDs once sorted, unless a newer list has arrived
                    // meanwhile, so a later visibility change does not sort again. Null, not an
                    // empty list, means nothing is pending: an empty list says all are offline.
                    if (mTeacherIdList == teacherIdList) {
                        mTeacherIdList = null;
                    }
                    return teacherInfoList;
                }
            }).callback(new Callback<List<TeacherInfoEntity.TeacherInfo>>() {
                @Override
                public void onNext(List<TeacherInfoEntity.TeacherInfo> teacherInfoList) {
                    super.onNext(teacherInfoList);
                    // Null means the teacher list had not loaded or no IDs were pending; an empty
                    // list is also skipped.
                    if (null != teacherInfoList && teacherInfoList.size() > 0) {
                        iView.updateTeacherList(teacherInfoList);
                    }
                }
            });
        }
    }

    public List<TeacherInfoEntity.TeacherInfo> sortTeacherList() {
        // Null when no online IDs are pending. An empty list is sorted: every teacher is offline.
        if (mTeacherIdList == null) {
            return null;
        }
        // The model returns its stored list itself, sorted in place.
        List<TeacherInfoEntity.TeacherInfo> teacherInfoList = mIModel.getLatestOrder(mTeacherIdList);

        return teacherInfoList;
    }
}
