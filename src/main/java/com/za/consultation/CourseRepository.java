/*
 * Holds one shared instance that sends course, live, test-paper and info-flow requests through a
 * single service looked up when the class loads. Every load method builds a new MutableLiveData,
 * enqueues the request with a callback that writes into it, and returns it at once. The value
 * therefore arrives later, and each call gets its own holder that later calls never touch.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.fm.entity.InfoFlowListEntity;
import com.za.consultation.home.entity.ItemListEntity;
import com.za.consultation.home.entity.LiveInfo;
import com.za.consultation.home.entity.TestPaperEntity;
import com.za.consultation.supremepackage.course.CourseVideoList;
import com.za.consultation.supremepackage.course.EmotionCourseFMList;
import com.za.consultation.supremepackage.course.MineCourseOrderList;
import com.za.consultation.supremepackage.course.SupremePackagesRecommendsList;
import com.za.consultation.supremepackage.api.EmotionCourseService;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

public final class CourseRepository extends BaseBean {
    private CourseRepository() {
    }

    /**
     * Created by the first static initializer, before the static block assigns service; the
     * constructor is empty so this order does no harm, but anything added to the constructor must
     * not use service.
     */
    public static final CourseRepository instance = new CourseRepository();

    private static EmotionCourseService service;

    static {
        EmotionCourseService serviceInstance = NetworkManager.getService(EmotionCourseService.class);
        Intrinsics.checkExpressionValueIsNotNull(serviceInstance, "ZANetwork.getService(Emo…ourseService::class.java)");
        service = serviceInstance;
    }

    public final MutableLiveData<Resource<TestPaperEntity>> loadTestPaper(int id, int type) {
        // Returned before the response arrives; it holds no value until the callback sets success,
        // error or network error.
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.testPaper(id, type)).enqueue(new TestPaperCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> reserveLive(long id) {
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.reserveLive(id)).enqueue(new ReserveLiveCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<ItemListEntity>> loadHomeRecommends() {
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.getHomeCourseRecommends()).enqueue(new HomeRecommendCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<LiveInfo>> loadMainLive() {
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.getMainLiveList()).enqueue(new MainLiveCallback(data));
        return data;
    }

    /**
     * The three info-flow loaders call different service methods, but their callbacks handle
     * results in the same way, so they differ only in the request sent.
     */
    public final MutableLiveData<Resource<InfoFlowListEntity>> loadInfoFlow(String type, int page) {
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.infoFlow(type, page)).enqueue(new InfoFlowCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<InfoFlowListEntity>> loadInfoFlowWithPage(String type, int page) {
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.infoFlowWithPage(type, page)).enqueue(new InfoFlowPageCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<InfoFlowListEntity>> loadInfoFlowWithPageAndTime(String type, int page, long time) {
        MutableLiveData data = new MutableLiveData();
        // time is forwarded unchanged, together with type and page, to the three-argument
        // infoFlowWithPage overload.
        NetworkManager.getRequestManager().request(service.infoFlowWithPage(type, page, time)).enqueue(new InfoFlowTimeCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<SupremePackagesRecommendsList>> loadSupremePackages() {
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.getSupremePackagesRecommends()).enqueue(new SupremePackageCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<CourseVideoList>> loadRecommendVideoCourses(int cat) {
        final MutableLiveData myLiveData = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.getRecommendVideoCourseList(cat)).enqueue(new VideoCourseCallback(myLiveData));
        return myLiveData;
    }

    /**
     * lastId is a boxed Integer and may be null; it is passed to the service as given.
     */
    public final MutableLiveData<Resource<EmotionCourseFMList>> loadFmCourses(int cat, Integer lastId, int state) {
        final MutableLiveData myLiveData = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.getFMCourseList(cat, lastId, state)).enqueue(new FmCourseListCallback(myLiveData));
        return myLiveData;
    }

    public final MutableLiveData<Resource<MineCourseOrderList>> loadMineCourseOrders(int xgCourseType) {
        final MutableLiveData myLiveData = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.getMineCourseOrders(xgCourseType)).enqueue(new MineCourseOrderCallback(myLiveData));
        return myLiveData;
    }
}
