/*
 * Exposes four peer-to-peer chat requests to the UI layer. Each method passes its ids to the
 * P2pSessionRepository companion and returns the MutableLiveData of Resource that the repository
 * gives back, so callers watch that live data for loading and results. The view model keeps no
 * state of its own.
 */
package com.za.consultation.message.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.live.entity.P2PStatus;
import com.za.consultation.live.entity.ProfessorValidation;
import com.za.consultation.live.entity.VisualAuth;
import com.za.consultation.message.session.P2pSessionRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;

public final class P2PChatViewModel extends BaseViewModel {

    public final MutableLiveData<Resource<P2PStatus>> fetchStatus(long teacherId) {
        // The live data is returned as the repository produced it. This class does not cache it or
        // reuse one instance across calls.
        return P2pSessionRepository.Companion.fetchStatus(teacherId);
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> sendSms(long receiverId) {
        return P2pSessionRepository.Companion.sendSms(receiverId);
    }

    /**
     * Takes the same two ids as validateProfessor but yields a VisualAuth result.
     */
    public final MutableLiveData<Resource<VisualAuth>> validateAuth(long teacherId, long receiverId) {
        return P2pSessionRepository.Companion.validateAuth(teacherId, receiverId);
    }

    /**
     * The ids are passed to the repository unchanged, with no checks here.
     */
    public final MutableLiveData<Resource<ProfessorValidation>> validateProfessor(long teacherId, long receiverId) {
        return P2pSessionRepository.Companion.validateProfessor(teacherId, receiverId);
    }

}
