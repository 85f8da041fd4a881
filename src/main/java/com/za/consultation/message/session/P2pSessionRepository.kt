/*
 * Wraps four 1:1 video-call endpoints of SessionService as LiveData. Each public call builds its
 * Observable and passes it to load, which subscribes through NetworkManager and returns the
 * LiveData at once. Observers get a value only after one of the three callbacks has run. One
 * service proxy, built in the companion, is shared by every call.
 */
package com.za.consultation.message.session

import androidx.lifecycle.MutableLiveData
import com.talreren.base.Resource
import com.talreren.framework.request.ApiResponse
import com.talreren.framework.request.BaseResponseHandler
import com.talreren.network.NetworkManager
import com.za.consultation.live.entity.P2PStatus
import com.za.consultation.live.entity.ProfessorValidation
import com.za.consultation.live.entity.VisualAuth
import com.za.consultation.message.api.SessionService
import io.reactivex.Observable

/**
 * 1:1 视频通话相关的接口。每次调用给出一个新的 LiveData，结果到达时写入（成功、业务错误或网络错误）
 */
class P2pSessionRepository {
    companion object {
        private val service: SessionService = NetworkManager.create(SessionService::class.java)

        fun fetchStatus(teacherId: Long): MutableLiveData<Resource<P2PStatus>> = load(service.p2pStatus(teacherId))

        fun sendSms(receiverId: Long): MutableLiveData<Resource<ApiResponse.BaseResponse>> = load(service.p2pChatSendSms(receiverId))

        fun validateAuth(teacherId: Long, receiverId: Long): MutableLiveData<Resource<VisualAuth>> =
            load(service.p2pValidateAuth(teacherId, receiverId))

        fun validateProfessor(teacherId: Long, receiverId: Long): MutableLiveData<Resource<ProfessorValidation>> =
            load(service.p2pValidateProfessor(teacherId, receiverId))

        private fun <T> load(api: Observable<ApiResponse<T>>): MutableLiveData<Resource<T>> {
            val data = MutableLiveData<Resource<T>>()
            NetworkManager.newRequest().request(api).subscribe(object : BaseResponseHandler<ApiResponse<T>>() {
                override fun onSuccess(response: ApiResponse<T>) {
                    // Uses setValue, which LiveData accepts only on the main thread.
                    data.value = Resource.Factory.success(response.data)
                }

                override fun onServerError(code: String?, errorMessage: String?) {
                    // The server's error code is dropped; only the message reaches the Resource.
                    data.value = Resource.Factory.error(errorMessage)
                }

                override fun onError(t: Throwable?) {
                    // The base handling runs first. Any Throwable, not only a network failure, is
                    // then reported as networkError.
                    super.onError(t)
                    data.value = Resource.Factory.networkError()
                }
            })
            // The LiveData is returned before the request completes.
            return data
        }
    }
}
