/*
 * Exposes the interactive room's data and actions to the UI by forwarding each call to the
 * InteractiveRepository singleton and returning the LiveData it hands back. Reads such as home
 * groups, room detail, audiences, group, guests and playback group, plus the wish-enter
 * submission, are also kept in a field per kind. The other actions return the repository's
 * LiveData directly without storing it. No call depends on another being made first.
 */
package com.za.consultation.interactive.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.interactive.entity.GuestsResult;
import com.za.consultation.interactive.entity.InteractiveHomeInfo;
import com.za.consultation.interactive.entity.InteractiveInfoVo;
import com.za.consultation.interactive.entity.IntroductionGroupEnterVO;
import com.za.consultation.interactive.repository.InteractiveRepository;
import com.za.consultation.live.entity.AudienceListResponse;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;

import java.util.List;
import java.util.Map;

public final class InteractiveViewModel extends BaseViewModel {
    private MutableLiveData<Resource<InteractiveHomeInfo>> homeGroupsLiveData = new MutableLiveData();
    private MutableLiveData<Resource<InteractiveInfoVo>> playbackGroupLiveData = new MutableLiveData();
    private MutableLiveData<Resource<HomeVoiceResponse>> homeLiveData = new MutableLiveData();
    private MutableLiveData<Resource<InteractiveInfoVo>> roomLiveData = new MutableLiveData();
    private MutableLiveData<Resource<AudienceListResponse>> audiencesLiveData = new MutableLiveData();
    private MutableLiveData<Resource<InteractiveInfoVo>> groupLiveData = new MutableLiveData();
    private MutableLiveData<Resource<GuestsResult>> guestsLiveData = new MutableLiveData();
    private MutableLiveData<Resource<IntroductionGroupEnterVO>> roomDetailLiveData = new MutableLiveData();
    private MutableLiveData<Resource<ApiResponse.BaseResponse>> wishEnterLiveData = new MutableLiveData();

    /**
     * Fields start as empty MutableLiveData and are swapped for the repository's object on each
     * fetch, so a UI must observe what each call returns, not an earlier result.
     */
    public final MutableLiveData<Resource<InteractiveHomeInfo>> fetchHomeGroups() {
        this.homeGroupsLiveData = InteractiveRepository.INSTANCE.loadHomeGroups();
        return this.homeGroupsLiveData;
    }

    public final MutableLiveData<Resource<InteractiveInfoVo>> fetchRoomDetail(long id) {
        this.roomLiveData = InteractiveRepository.INSTANCE.loadRoomDetail(id);
        return this.roomLiveData;
    }

    /**
     * from is passed straight through with id; the view model keeps no paging state of its own, so
     * the caller tracks the offset between calls.
     */
    public final MutableLiveData<Resource<AudienceListResponse>> fetchAudiences(long id, int from) {
        this.audiencesLiveData = InteractiveRepository.INSTANCE.loadAudiences(id, from);
        return this.audiencesLiveData;
    }

    public final MutableLiveData<Resource<InteractiveInfoVo>> fetchInteractiveGroup(long id) {
        this.groupLiveData = InteractiveRepository.INSTANCE.loadInteractiveGroup(id);
        return this.groupLiveData;
    }

    public final MutableLiveData<Resource<GuestsResult>> fetchGuests(long id) {
        this.guestsLiveData = InteractiveRepository.INSTANCE.loadGuests(id);
        return this.guestsLiveData;
    }

    /**
     * The map is forwarded unchanged to submitWishEnter. The result is kept in wishEnterLiveData and
     * replaced on each call.
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> submitWishEnter(Map<String, String> curMap) {
        this.wishEnterLiveData = InteractiveRepository.INSTANCE.submitWishEnter(curMap);
        return this.wishEnterLiveData;
    }

    /**
     * Unlike the fetch methods, the result is not retained, so each call yields an independent
     * LiveData.
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> incrementVideoPlayNum() {
        return InteractiveRepository.INSTANCE.incrementVideoPlayNum();
    }

    /**
     * userIDSet is passed as given, alongside the room id and from; the list is neither copied nor
     * checked here.
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> submitMicrophone(long id, int from, List<Long> userIDSet) {
        return InteractiveRepository.INSTANCE.submitMicrophone(id, from, userIDSet);
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> openVote(long id, long userId) {
        return InteractiveRepository.INSTANCE.openVote(id, userId);
    }

    /**
     * The three ids are forwarded in the order first, second, third; only the parameter order
     * tells them apart.
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> submitVoteRecord(long first, long second, long third) {
        return InteractiveRepository.INSTANCE.submitVoteRecord(first, second, third);
    }

    /**
     * type is forwarded untouched alongside the room id; its allowed values are not checked here.
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> updateLiveLog(long id, int type) {
        return InteractiveRepository.INSTANCE.updateLiveLog(id, type);
    }

    /**
     * The playback result has its own field, playbackGroupLiveData, so it never overwrites
     * roomLiveData from fetchRoomDetail.
     */
    public final MutableLiveData<Resource<InteractiveInfoVo>> fetchPlaybackGroup(long id) {
        this.playbackGroupLiveData = InteractiveRepository.INSTANCE.loadPlaybackInteractiveGroup(id);
        return this.playbackGroupLiveData;
    }

    /**
     * roomNickname is forwarded without trimming or null checks.
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> updateRoomNickname(long id, String roomNickname) {
        return InteractiveRepository.INSTANCE.updateRoomNickname(id, roomNickname);
    }
}
