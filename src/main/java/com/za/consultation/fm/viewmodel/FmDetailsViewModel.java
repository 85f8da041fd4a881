/*
 * Exposes FM and lesson comment operations to the UI by delegating each public method to the
 * FmRepository singleton and returning the LiveData the repository hands back, after storing it in
 * the matching field. Each call replaces its field, so the field holds only the stream from the
 * latest call, while observers of an earlier stream keep that earlier object. The methods need no
 * order among themselves, and the two methods that send comments reject null text or parent ids
 * before any repository call.
 */
package com.za.consultation.fm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.fm.entity.FmCommentListEntity;
import com.za.consultation.fm.entity.FmDetailsEntity;
import com.za.consultation.fm.entity.FmSendCommentEntity;
import com.za.consultation.fm.entity.FmSingleCommentEntity;
import com.za.consultation.fm.entity.LessonCommentPublishVo;
import com.za.consultation.fm.entity.LessonCommentVo;
import com.za.consultation.fm.entity.LessonCommentsVo;
import com.za.consultation.fm.repository.FmRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class FmDetailsViewModel extends BaseViewModel {

    /**
     * Each field with a method below is overwritten before that method returns it, so callers
     * never see these starting instances.
     */
    private MutableLiveData<Resource<FmDetailsEntity>> detailResult = new MutableLiveData();
    private MutableLiveData<Resource<FmCommentListEntity>> fmCommentsResult = new MutableLiveData();
    private MutableLiveData<Resource<FmSendCommentEntity>> fmCommentAddResult = new MutableLiveData();
    private MutableLiveData<Resource<FmSingleCommentEntity>> fmSingleCommentResult = new MutableLiveData();
    private MutableLiveData<Resource<LessonCommentVo>> lessonCommentResult = new MutableLiveData();
    private MutableLiveData<Resource<LessonCommentsVo>> lessonCommentsResult = new MutableLiveData();
    private MutableLiveData<Resource<LessonCommentPublishVo>> lessonCommentAddResult = new MutableLiveData();
    private MutableLiveData<Resource<Object>> pendingResult = new MutableLiveData();

    /**
     * The page value is forwarded unchanged, and the repository decides how pages are numbered.
     */
    public final MutableLiveData<Resource<FmCommentListEntity>> loadFmComments(long id, int page){
        fmCommentsResult = FmRepository.INSTANCE.loadFmComments(id, page);
        return fmCommentsResult;
    }

    public final MutableLiveData<Resource<FmSingleCommentEntity>> loadFmSingleComment(long id) {
        fmSingleCommentResult = FmRepository.INSTANCE.loadFmComment(id);
        return fmSingleCommentResult;
    }

    /**
     * A null content or parentFmCommentID fails here with an exception before any request is made;
     * isAnonymous is an int flag passed through as is.
     */
    public final MutableLiveData<Resource<FmSendCommentEntity>> sendFmComment(long id, String content, int isAnonymous, String parentFmCommentID) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(parentFmCommentID, "parentFmCommentID");
        fmCommentAddResult = FmRepository.INSTANCE.sendFmComment(id, content, isAnonymous, parentFmCommentID);
        return fmCommentAddResult;
    }

    public final MutableLiveData<Resource<LessonCommentVo>> loadLessonComment(long id) {
        lessonCommentResult = FmRepository.INSTANCE.loadLessonComment(id);
        return lessonCommentResult;
    }

    /**
     * Unlike loadFmComments, the caller also chooses the page size: page 2 with pageSize 20 is
     * forwarded as exactly those two numbers.
     */
    public final MutableLiveData<Resource<LessonCommentsVo>> loadLessonComments(long id, int page, int pageSize) {
        lessonCommentsResult = FmRepository.INSTANCE.loadLessonComments(id, page, pageSize);
        return lessonCommentsResult;
    }

    /**
     * The same null checks as sendFmComment apply, this time to the lesson comment text and its
     * parent id.
     */
    public final MutableLiveData<Resource<LessonCommentPublishVo>> publishLessonComment(long id, String content, int isAnonymous, String parentLessonCommentID) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(parentLessonCommentID, "parentLessonCommentID");
        lessonCommentAddResult = FmRepository.INSTANCE.publishLessonComment(id, content, isAnonymous, parentLessonCommentID);
        return lessonCommentAddResult;
    }

}
