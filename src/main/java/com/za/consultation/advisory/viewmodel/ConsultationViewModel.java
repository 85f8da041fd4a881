/*
 * Gives consultation screens one method per request. Each method delegates to
 * ConsultationRepository and stores the returned LiveData in a field before handing it back. Each
 * call replaces that field with a new instance, so an observer attached to an earlier result sees
 * no later responses; callers must observe the value each method returns. The initial empty
 * instances are dropped on the first call of the matching method.
 */
package com.za.consultation.advisory.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.advisory.order.ConsultationServiceOrderVo;
import com.za.consultation.advisory.order.ConsultingTimesVo;
import com.za.consultation.advisory.order.ConsultationOrderForm;
import com.za.consultation.advisory.order.ReservationSubmitVo;
import com.za.consultation.advisory.repository.ConsultationRepository;
import com.za.consultation.common.options.OptionsVo;
import com.za.consultation.mine.model.DescListEntity;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;

public final class ConsultationViewModel extends BaseViewModel {

    private MutableLiveData<Resource<ConsultingTimesVo>> timesData = new MutableLiveData<>();
    /**
     * Shared by loadOrderByServiceId and loadOrderById, so whichever ran last holds this field.
     */
    private MutableLiveData<Resource<ConsultationServiceOrderVo>> orderData = new MutableLiveData<>();
    private MutableLiveData<Resource<ReservationSubmitVo>> reservationData = new MutableLiveData<>();
    private MutableLiveData<Resource<ApiResponse.BaseResponse>> commentData = new MutableLiveData<>();
    private MutableLiveData<Resource<DescListEntity>> descriptionsData = new MutableLiveData<>();
    private MutableLiveData<Resource<OptionsVo>> optionsData = new MutableLiveData<>();

    public final MutableLiveData<Resource<ConsultingTimesVo>> loadConsultingTimes(long teacherId, int type) {
        // Two calls with the same arguments start two requests and yield two distinct LiveData
        // objects, because nothing is cached.
        timesData = ConsultationRepository.INSTANCE.loadConsultingTimes(teacherId, type);
        return timesData;
    }

    public final MutableLiveData<Resource<ConsultationServiceOrderVo>> loadOrderByServiceId(long consultingServiceId) {
        orderData = ConsultationRepository.INSTANCE.loadOrderByServiceId(consultingServiceId);
        return orderData;
    }

    public final MutableLiveData<Resource<ConsultationServiceOrderVo>> loadOrderById(long orderId) {
        orderData = ConsultationRepository.INSTANCE.loadOrderById(orderId);
        return orderData;
    }

    public final MutableLiveData<Resource<ReservationSubmitVo>> submitReservation(ConsultationOrderForm info) {
        // The repository applies the -1 time-ID rule that leaves out consultingTimeID, so info is
        // passed straight through.
        reservationData = ConsultationRepository.INSTANCE.submitReservation(info);
        return reservationData;
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> submitComment(long orderID, int level, String content) {
        commentData = ConsultationRepository.INSTANCE.submitComment(orderID, level, content);
        return commentData;
    }

    public final MutableLiveData<Resource<DescListEntity>> loadDepositDescriptions(int status, int stepStatus) {
        descriptionsData = ConsultationRepository.INSTANCE.loadDepositDescriptions(status, stepStatus);
        return descriptionsData;
    }

    public final MutableLiveData<Resource<OptionsVo>> loadOptions(int type) {
        optionsData = ConsultationRepository.INSTANCE.loadOptions(type);
        return optionsData;
    }


}
