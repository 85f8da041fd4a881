/*
 * A thin view model that forwards comment requests for a course to the shared CommentRepository
 * instance. Each of its three methods stores the LiveData the repository returns in its own field
 * and hands the same object back, so the caller observes the repository's result directly.
 */
package com.za.consultation.school.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.school.model.CourseCommentDetailResponse;
import com.za.consultation.school.model.CourseCommentPage;
import com.za.consultation.school.model.CourseCommentPostResponse;
import com.za.consultation.school.repository.CommentRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

public final class SchoolDetailViewModel extends BaseViewModel {

    private MutableLiveData<Resource<CourseCommentPage>> commentListData = new MutableLiveData<>();

    private MutableLiveData<Resource<CourseCommentPostResponse>> postCommentData = new MutableLiveData<>();

    private MutableLiveData<Resource<CourseCommentDetailResponse>> commentDetailData = new MutableLiveData<>();

    /**
     * Replaces the field with whatever the repository returns for this course and page, so the
     * initial empty LiveData is discarded once the first load is made.
     */
    public final MutableLiveData<Resource<CourseCommentPage>> loadCommentList(long courseId, int page) {
        commentListData = CommentRepository.instance.getCommentList(courseId, page);
        return commentListData;
    }

    /**
     * Works like loadCommentList: the post result LiveData from the repository becomes the stored
     * field and the return value.
     */
    public final MutableLiveData<Resource<CourseCommentPostResponse>> postComment(String content, long courseId, String parentCommentId) {
        postCommentData = CommentRepository.instance.postComment(content, courseId, parentCommentId);
        return postCommentData;
    }

    public final MutableLiveData<Resource<CourseCommentDetailResponse>> loadCommentDetail(long courseCommentID) {
        commentDetailData = CommentRepository.instance.getCommentDetail(courseCommentID);
        return commentDetailData;
    }

}
