/*
 * Wraps the FmService calls for programme details, programme comments, lesson details, lesson
 * comments, course redemption and payment so that each result lands in Android LiveData. Every
 * public method builds a fresh MutableLiveData and hands the Observable to
 * NetworkManager.request(...).enqueue with a handler class. It returns that holder at once. The
 * handler later sets Resource success with the body, error with the server message, or
 * networkError. Some handlers then tell a listener. Only the lesson-detail handler alters the
 * body, decrypting the lesson URL before publishing it. All calls share one static FmService,
 * which is set up when the class loads.
 */
package com.za.consultation.fm.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.common.api.CommonService;
import com.za.consultation.fm.api.FmService;
import com.za.consultation.fm.entity.FmCommentListEntity;
import com.za.consultation.fm.entity.FmDetailsEntity;
import com.za.consultation.fm.entity.FmSendCommentEntity;
import com.za.consultation.fm.entity.FmSingleCommentEntity;
import com.za.consultation.fm.entity.LessonCommentPublishVo;
import com.za.consultation.fm.entity.LessonCommentVo;
import com.za.consultation.fm.entity.LessonCommentsVo;
import com.za.consultation.fm.entity.LessonEntity;
import com.za.consultation.fm.entity.LessonVo;
import com.za.consultation.utils.DesCipher;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.ApiResponse.BaseResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Used as a singleton through INSTANCE. The only shared state is the static service, and every
 * call gets its own LiveData, so concurrent requests never overwrite each other's results.
 */
public final class FmRepository extends BaseBean {
    /**
     * Assigned once in the static initializer. Every request method reads it, so it must be
     * non-null before any of them runs.
     */
    private static FmService service;
    public static final FmRepository INSTANCE;

    /**
     * Handles the programme-detail reply. It publishes the outcome to data and then calls the
     * listener, if one is given, passing the autoPlay flag back unchanged so the caller knows how
     * the request was started.
     */
    public static final class FmDetailCallback extends BaseResponseHandler<ApiResponse<FmDetailsEntity>> {
        final MutableLiveData data;
        final ResultListener listener;
        final boolean autoPlay;

        FmDetailCallback(MutableLiveData data, ResultListener listener, boolean autoPlay) {
            super();
            this.data = data;
            this.listener = listener;
            this.autoPlay = autoPlay;
        }

        @Override
        public void onSuccess(ApiResponse<FmDetailsEntity> response) {
            // The Kotlin runtime check throws if response is null. A null response.data is not
            // checked and is wrapped as a success as it is.
            Intrinsics.checkParameterIsNotNull(response, "response");
            // setValue is only allowed on the main thread, so this handler must be delivered
            // there. The value is set before the listener runs so the listener reads the new
            // result from data.
            this.data.setValue(Resource.Factory.success(response.data));
            if (listener != null) {
                listener.onResult(data, autoPlay);
            }
        }

        @Override
        public void onServerError(String code, String message) {
            // The server's code is dropped here, and only the message reaches observers.
            this.data.setValue(Resource.Factory.error(message));
            if (listener != null) {
                listener.onResult(data, autoPlay);
            }
        }

        @Override
        public void onError(Throwable e) {
            // The base handler runs first. After it, observers get networkError, which carries no
            // detail of the Throwable.
            super.onError(e);
            this.data.setValue(Resource.Factory.networkError());
            if (listener != null) {
                listener.onResult(data, autoPlay);
            }
        }
    }

    /**
     * Maps the single programme-comment reply to success, error or networkError in data. It has no
     * listener, so observing data is the only way to get the result.
     */
    public static final class FmCommentCallback extends BaseResponseHandler<ApiResponse<FmSingleCommentEntity>> {
        final MutableLiveData data;

        FmCommentCallback(MutableLiveData data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<FmSingleCommentEntity> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            this.data.setValue(Resource.Factory.success(response.data));
        }

        @Override
        public void onServerError(String code, String message) {
            this.data.setValue(Resource.Factory.error(message));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            this.data.setValue(Resource.Factory.networkError());
        }
    }

    /**
     * Same three-way mapping as the single-comment handler, applied to one page of programme
     * comments.
     */
    public static final class FmCommentsCallback extends BaseResponseHandler<ApiResponse<FmCommentListEntity>> {
        final MutableLiveData data;

        FmCommentsCallback(MutableLiveData data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<FmCommentListEntity> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            this.data.setValue(Resource.Factory.success(response.data));
        }

        @Override
        public void onServerError(String code, String message) {
            this.data.setValue(Resource.Factory.error(message));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            this.data.setValue(Resource.Factory.networkError());
        }
    }

    /**
     * Publishes the outcome of posting a programme comment. On success the body is the server's
     * reply to the post.
     */
    public static final class FmCommentPublishCallback extends BaseResponseHandler<ApiResponse<FmSendCommentEntity>> {
        final MutableLiveData data;

        FmCommentPublishCallback(MutableLiveData data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<FmSendCommentEntity> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            this.data.setValue(Resource.Factory.success(response.data));
        }

        @Override
        public void onServerError(String code, String message) {
            this.data.setValue(Resource.Factory.error(message));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            this.data.setValue(Resource.Factory.networkError());
        }
    }

    /**
     * Maps the single lesson-comment reply into data the same way as the programme-comment
     * handlers.
     */
    public static final class LessonCommentCallback extends BaseResponseHandler<ApiResponse<LessonCommentVo>> {
        final MutableLiveData data;

        LessonCommentCallback(MutableLiveData data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<LessonCommentVo> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            this.data.setValue(Resource.Factory.success(response.data));
        }

        @Override
        public void onServerError(String code, String message) {
            this.data.setValue(Resource.Factory.error(message));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            this.data.setValue(Resource.Factory.networkError());
        }
    }

    /**
     * Maps one page of lesson comments into data. The page and size were chosen by the caller of
     * loadLessonComments.
     */
    public static final class LessonCommentsCallback extends BaseResponseHandler<ApiResponse<LessonCommentsVo>> {
        final MutableLiveData data;

        LessonCommentsCallback(MutableLiveData data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<LessonCommentsVo> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            this.data.setValue(Resource.Factory.success(response.data));
        }

        @Override
        public void onServerError(String code, String message) {
            this.data.setValue(Resource.Factory.error(message));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            this.data.setValue(Resource.Factory.networkError());
        }
    }

    /**
     * Publishes the outcome of posting a lesson comment. It has no listener.
     */
    public static final class LessonCommentPublishCallback extends BaseResponseHandler<ApiResponse<LessonCommentPublishVo>> {
        final MutableLiveData data;

        LessonCommentPublishCallback(MutableLiveData data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<LessonCommentPublishVo> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            this.data.setValue(Resource.Factory.success(response.data));
        }

        @Override
        public void onServerError(String code, String message) {
            this.data.setValue(Resource.Factory.error(message));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            this.data.setValue(Resource.Factory.networkError());
        }
    }

    /**
     * Handles the lesson-detail reply. Before publishing a success it swaps the lesson URL for its
     * decrypted form. On every outcome it then calls the listener with both flags passed through
     * unchanged.
     */
    public static final class LessonDetailCallback extends BaseResponseHandler<ApiResponse<LessonVo>> {
        final MutableLiveData data;
        final LessonDetailListener listener;
        final boolean autoPlay;
        /**
         * Passed back to the listener together with autoPlay. This handler never reads either flag
         * itself.
         */
        final boolean prepare;

        LessonDetailCallback(MutableLiveData data, LessonDetailListener listener, boolean autoPlay, boolean prepare) {
            super();
            this.data = data;
            this.listener = listener;
            this.autoPlay = autoPlay;
            this.prepare = prepare;
        }

        @Override
        public void onSuccess(ApiResponse<LessonVo> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            // The URL is later read from response.data but written into the lesson that this
            // result holds.
            Resource result = Resource.Factory.success(response.data);
            // Replace the lesson URL in the result with its decrypted form before it is stored
            MutableLiveData tempData = this.data;
            // Each step of the chain is checked. If data, the result body or its lesson is
            // missing, the URL is left as it came and nothing is decrypted.
            if (tempData != null) {
                Resource tempResource = result;
                if (tempResource != null) {
                    LessonVo tempLessonVo = (LessonVo) tempResource.getData();
                    if (tempLessonVo != null) {
                        LessonEntity tempLesson = tempLessonVo.getSupremeLesson();
                        if (tempLesson != null) {
                            LessonVo resp = response.data;
                            String lessonURL;
                            // lessonURL ends up null when response.data or its lesson is absent,
                            // and that null is what decrypt then receives.
                            if (resp != null) {
                                LessonEntity rlesson = resp.getSupremeLesson();
                                if (rlesson != null) {
                                    lessonURL = rlesson.getLessonURL();
                                } else {
                                    lessonURL = null;
                                }
                            } else {
                                lessonURL = null;
                            }
                            // DesCipher.decrypt runs with a fixed key string. This happens before
                            // setValue below, so observers and the listener only ever see the
                            // decrypted URL.
                            tempLesson.setLessonURL(DesCipher.decrypt("YOUR_KEY", lessonURL));
                        }
                    }
                }
            }
            // Set whether or not the decryption path ran. It holds the same result the null checks
            // examined.
            this.data.setValue(result);

            if (listener != null) {
                // Runs after setValue so the listener can read the decrypted lesson from data.
                listener.onResult(data, autoPlay, prepare);
            }
        }

        @Override
        public void onServerError(String code, String message) {
            this.data.setValue(Resource.Factory.error(message));
            if (listener != null) {
                listener.onResult(data, autoPlay, prepare);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            this.data.setValue(Resource.Factory.networkError());
            if (listener != null) {
                listener.onResult(data, autoPlay, prepare);
            }
        }
    }

    /**
     * Handles the payment reply. It reports a status string to the listener: "0" on success, the
     * server's own code on a server error, and "-1" on a network failure.
     */
    public static final class PayCallback extends BaseResponseHandler<ApiResponse<BaseResponse>> {
        final MutableLiveData data;
        final PayListener listener;

        PayCallback(MutableLiveData data, PayListener listener) {
            super();
            this.data = data;
            this.listener = listener;
        }

        @Override
        public void onSuccess(ApiResponse<BaseResponse> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            this.data.setValue(Resource.Factory.success(response.data));
            if (listener != null) {
                // "0" marks success, so it must not be one of the server's error codes.
                listener.onResult(data, "0");
            }
        }

        @Override
        public void onServerError(String code, String message) {
            this.data.setValue(Resource.Factory.error(message));
            if (listener != null) {
                // Passes the server's code through unchanged so the caller can react to specific
                // refusals.
                listener.onResult(data, code);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            this.data.setValue(Resource.Factory.networkError());
            if (listener != null) {
                // "-1" marks a failure to reach the server, as opposed to a refusal from it.
                listener.onResult(data, "-1");
            }
        }
    }

    /**
     * Handles the redemption reply. It tells the listener true only on success, and false for both
     * server and network errors.
     */
    public static final class RedeemCallback extends BaseResponseHandler<ApiResponse<Object>> {
        final MutableLiveData data;
        final ResultListener listener;

        RedeemCallback(MutableLiveData data, ResultListener listener) {
            super();
            this.data = data;
            this.listener = listener;
        }

        @Override
        public void onSuccess(ApiResponse<Object> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            this.data.setValue(Resource.Factory.success(response.data));
            if (listener != null) {
                listener.onResult(data, true);
            }
        }

        @Override
        public void onServerError(String code, String message) {
            this.data.setValue(Resource.Factory.error(message));
            if (listener != null) {
                listener.onResult(data, false);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            this.data.setValue(Resource.Factory.networkError());
            if (listener != null) {
                listener.onResult(data, false);
            }
        }
    }

    /**
     * The returned holder starts with no value. Callers must observe it, because FmDetailCallback
     * fills it only once the reply arrives.
     */
    public final MutableLiveData<Resource<FmDetailsEntity>> loadFmDetails(long fmID, ResultListener<FmDetailsEntity> listener, boolean autoPlay) {
        MutableLiveData data = new MutableLiveData();
        // The autoPlay flag is never sent to the server. It only travels inside the callback back
        // to the listener.
        NetworkManager.getInstance().request(service.getFmDetails(fmID)).enqueue(new FmDetailCallback(data, listener, autoPlay));
        return data;
    }

    public final MutableLiveData<Resource<FmSingleCommentEntity>> loadFmComment(long fmCommentID) {
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getInstance().request(service.getFmSingleComment(fmCommentID)).enqueue(new FmCommentCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<FmCommentListEntity>> loadFmComments(long fmID, int page) {
        MutableLiveData data = new MutableLiveData();
        // The page size is fixed at 20 here. For example, page 3 asks the server for page=3 with
        // pageSize=20, while the caller sets only the page.
        NetworkManager.getInstance().request(service.getFmCommentList(fmID, page, 20)).enqueue(new FmCommentsCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<FmSendCommentEntity>> sendFmComment(long fmID, String content, int isAnonymous, String parentFmCommentID) {
        // content and parentFmCommentID must both be non-null or these checks throw. A comment
        // with no parent must still pass a string.
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(parentFmCommentID, "parentFmCommentID");
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getInstance().request(service.sendFmComment(fmID, content, isAnonymous, parentFmCommentID)).enqueue(new FmCommentPublishCallback(data));
        return data;
    }

    /**
     * autoPlay and prepare ride along in LessonDetailCallback so the listener gets them back with
     * the decrypted result.
     */
    public final MutableLiveData<Resource<LessonVo>> loadLessonDetails(long lessonID, LessonDetailListener<LessonVo> listener, boolean autoPlay, boolean prepare) {
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getInstance().request(service.getLessonDetails(lessonID)).enqueue(new LessonDetailCallback(data, listener, autoPlay, prepare));
        return data;
    }

    public final MutableLiveData<Resource<LessonCommentVo>> loadLessonComment(long lessonCommentID) {
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getInstance().request(service.getLessonComment(lessonCommentID)).enqueue(new LessonCommentCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<LessonCommentsVo>> loadLessonComments(long lessonID, int page, int pageSize) {
        MutableLiveData data = new MutableLiveData();
        // Unlike loadFmComments, the page size here comes from the caller.
        NetworkManager.getInstance().request(service.getLessonComments(lessonID, page, pageSize)).enqueue(new LessonCommentsCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<LessonCommentPublishVo>> publishLessonComment(long lessonID, String content, int isAnonymous, String parentLessonCommentID) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(parentLessonCommentID, "parentLessonCommentID");
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getInstance().request(service.lessonCommentPublish(lessonID, content, isAnonymous, parentLessonCommentID)).enqueue(new LessonCommentPublishCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<Object>> redeemCourse(String redeemCode, String supremeCourseID, ResultListener<Object> listener) {
        // All three arguments are required. Unlike the detail loaders, a null listener throws
        // here, even though RedeemCallback itself can cope with one.
        Intrinsics.checkParameterIsNotNull(redeemCode, "redeemCode");
        Intrinsics.checkParameterIsNotNull(supremeCourseID, "supremeCourseID");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getInstance().request(service.courseRedeem(redeemCode, supremeCourseID)).enqueue(new RedeemCallback(data, listener));
        return data;
    }

    /**
     * Payment goes through CommonService rather than FmService, and this method is the only call
     * site in this class that uses it.
     */
    public final MutableLiveData<Resource<BaseResponse>> payCourse(String supremeCourseID, String extra, PayListener<BaseResponse> listener) {
        Intrinsics.checkParameterIsNotNull(supremeCourseID, "supremeCourseID");
        Intrinsics.checkParameterIsNotNull(extra, "extra");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        MutableLiveData data = new MutableLiveData();
        // The literal 1 is passed as the first argument to toPay, with supremeCourseID and extra
        // passed through after it. The service is fetched on every call instead of being cached
        // like service.
        NetworkManager.getInstance().request(NetworkManager.getService(CommonService.class).toPay(1, supremeCourseID, extra)).enqueue(new PayCallback(data, listener));
        return data;
    }

    /**
     * The code string follows PayCallback's scheme: "0" for success, "-1" for a network failure,
     * or the server's code.
     */
    public interface PayListener<T> {
        void onResult(MutableLiveData<Resource<T>> data, String code);
    }

    /**
     * flag is the autoPlay value for programme details and the success result for redemption, so
     * what it means depends on which method supplied the listener.
     */
    public interface ResultListener<T> {
        void onResult(MutableLiveData<Resource<T>> data, boolean flag);
    }

    /**
     * Gets back the two flags given to loadLessonDetails, after data already holds the result.
     */
    public interface LessonDetailListener<T> {
        void onResult(MutableLiveData<Resource<T>> data, boolean autoPlay, boolean prepare);
    }

    static {
        // INSTANCE is created before service is set. That is harmless because no method runs until
        // initialization finishes.
        FmRepository instance = new FmRepository();
        INSTANCE = instance;
        FmService serviceInstance = NetworkManager.getService(FmService.class);
        // If NetworkManager returns no FmService, this check throws and class loading fails, so no
        // request can run with a null service.
        Intrinsics.checkExpressionValueIsNotNull(serviceInstance, "ZANetwork.getService(FmService::class.java)");
        service = serviceInstance;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private FmRepository() {
    }
}
