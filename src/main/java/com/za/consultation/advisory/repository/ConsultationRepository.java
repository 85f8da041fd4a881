/*
 * Single shared entry point that turns each consultation request into a LiveData. Every public
 * method builds a fresh MutableLiveData, subscribes a matching callback to the request through
 * ZANetwork, and returns the LiveData at once, before any response arrives. The callback later
 * sets a Resource on it (success, server error or network error), so callers must observe the
 * returned instance rather than read a value. Apart from the shared service proxy, the methods
 * keep no state between calls.
 */
package com.za.consultation.advisory.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.advisory.api.ConsultationService;
import com.za.consultation.advisory.order.ConsultationOrderForm;
import com.za.consultation.advisory.order.ConsultationServiceOrderVo;
import com.za.consultation.advisory.order.ConsultingTimesVo;
import com.za.consultation.advisory.order.ReservationSubmitVo;
import com.za.consultation.common.api.CommonService;
import com.za.consultation.common.options.OptionsVo;
import com.za.consultation.mine.model.DescListEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.network.ZANetwork;

import io.reactivex.Observable;

public final class ConsultationRepository extends BaseBean {

    /**
     * Eager singleton, and the private constructor keeps it the only instance.
     */
    public static final ConsultationRepository INSTANCE = new ConsultationRepository();

    /**
     * Created once when the class loads and shared by every method except loadOptions, which asks
     * ZANetwork for a CommonService proxy on each call.
     */
    private static ConsultationService service = ZANetwork.getService(ConsultationService.class);


    private ConsultationRepository() {
    }

    public final MutableLiveData<Resource<ConsultingTimesVo>> loadConsultingTimes(long teacherId, int type) {
        MutableLiveData<Resource<ConsultingTimesVo>> data = new MutableLiveData<>();
        ZANetwork.getInstance()
                .request(service.consultingTimes(teacherId, type))
                .subscribe(new ConsultingTimesCallback(data));
        // Returned empty, and the value arrives only when ConsultingTimesCallback fires.
        return data;
    }

    public final MutableLiveData<Resource<ConsultationServiceOrderVo>> loadOrderByServiceId(long consultingServiceId) {
        MutableLiveData<Resource<ConsultationServiceOrderVo>> data = new MutableLiveData<>();
        ZANetwork.getInstance()
                .request(service.serviceOrderByConsultingServiceID(consultingServiceId))
                .subscribe(new ServiceOrderCallback(data));
        return data;
    }

    /**
     * Has the same result type as loadOrderByServiceId, but is keyed by order ID and delivered
     * through OrderCallback instead of ServiceOrderCallback.
     */
    public final MutableLiveData<Resource<ConsultationServiceOrderVo>> loadOrderById(long orderId) {
        MutableLiveData<Resource<ConsultationServiceOrderVo>> data = new MutableLiveData<>();
        ZANetwork.getInstance()
                .request(service.serviceOrderByOrderID(orderId))
                .subscribe(new OrderCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<ReservationSubmitVo>> submitReservation(ConsultationOrderForm info) {
        MutableLiveData<Resource<ReservationSubmitVo>> data = new MutableLiveData<>();
        Observable<ApiResponse<ReservationSubmitVo>> observable;
        // A time ID of -1 means no consulting time was chosen, so the field is left out
        if (info.getConsultingTimeID() == -1L) {
            observable = service.reservationSubmit(info.getConsultingServiceID(), info.getUsername(), info.getAge(), info.getPhone(), info.getMarries(), info.getMarriesName(), info.getQuestionDescription());
        } else {
            // Any other ID, including 0, is sent as consultingTimeID. For example, 42 selects the
            // eight-argument overload with consultingTimeID=42.
            observable = service.reservationSubmit(info.getConsultingServiceID(), info.getConsultingTimeID(), info.getUsername(), info.getAge(), info.getPhone(), info.getMarries(), info.getMarriesName(), info.getQuestionDescription());
        }

        // The chosen overload is subscribed only here, so one request is sent whichever branch
        // ran.
        ZANetwork.getInstance()
                .request(observable)
                .subscribe(new ReservationCallback(data));
        return data;
    }

    /**
     * level is forwarded as the star field.
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> submitComment(long orderID, int level, String content) {
        MutableLiveData<Resource<ApiResponse.BaseResponse>> data = new MutableLiveData<>();
        ZANetwork.getInstance()
                .request(service.onlineOrderCommentSubmit(orderID, level, content))
                .subscribe(new CommentCallback(data));
        return data;
    }

    /**
     * status and stepStatus are passed by position as consultingServiceType and
     * consultingServiceStepNoStatus.
     */
    public final MutableLiveData<Resource<DescListEntity>> loadDepositDescriptions(int status, int stepStatus) {
        MutableLiveData<Resource<DescListEntity>> data = new MutableLiveData<>();
        ZANetwork.getInstance()
                .request(service.getDepositDescriptions(status, stepStatus))
                .subscribe(new DescriptionsCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<OptionsVo>> loadOptions(int type) {
        MutableLiveData<Resource<OptionsVo>> data = new MutableLiveData<>();
        ZANetwork.getInstance()
                .request(ZANetwork.getService(CommonService.class).options(type))
                .subscribe(new OptionsCallback(data));
        return data;
    }


}
