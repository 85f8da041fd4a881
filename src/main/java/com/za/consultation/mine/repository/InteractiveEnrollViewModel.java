/*
 * Forwards calls to two repositories: option lists come from ConsultationRepository, and
 * submission and group-entry data come from InteractiveEnrollRepository. Each method replaces its
 * field with the LiveData the repository returns and hands back that same object. Observers must
 * therefore attach to the returned value after each call.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.advisory.repository.ConsultationRepository;
import com.za.consultation.common.options.OptionsVo;
import com.za.consultation.interactive.entity.InteractiveSubmitEntity;
import com.za.consultation.interactive.entity.IntroductionGroupEnterVO;
import com.za.consultation.poll.repository.InteractiveEnrollRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class InteractiveEnrollViewModel extends BaseViewModel {

    /**
     * These initial instances are replaced on the first call and are never given values here.
     * Observing a field before its load call, or keeping an old instance after a later call, means
     * missing the new result.
     */
    private MutableLiveData<Resource<OptionsVo>> advisoryResult = new MutableLiveData();
    private MutableLiveData<Resource<InteractiveSubmitEntity>> pollResult = new MutableLiveData();
    private MutableLiveData<Resource<IntroductionGroupEnterVO>> pollDetailResult = new MutableLiveData();

    public final MutableLiveData<Resource<OptionsVo>> loadAdvisory(int type) {
        this.advisoryResult = ConsultationRepository.INSTANCE.loadOptions(type);
        return this.advisoryResult;
    }

    public final MutableLiveData<Resource<InteractiveSubmitEntity>> loadPollByMap(Map<String, String> map) {
        // Throws if the map is null. The map is passed on to submitInteractive as given.
        Intrinsics.checkParameterIsNotNull(map, "map");
        this.pollResult = InteractiveEnrollRepository.instance.submitInteractive(map);
        return this.pollResult;
    }

    public final MutableLiveData<Resource<IntroductionGroupEnterVO>> loadPollDetailById(long groupId) {
        this.pollDetailResult = InteractiveEnrollRepository.instance.loadGroupEnterView(groupId);
        return this.pollDetailResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
