/*
 * Uploads audio, video or image files to cloud object storage, then reports image results to the
 * app server. Each upload entry point first asks the server for a signature by type code and file
 * suffixes. It then pairs local file i with signed name i under the returned directory and hands
 * each pair to the media upload library. Image batches tally successes and failures in shared
 * counters, and once every file has reported, the first signed name goes to the profile data
 * service; audio and video forward each cloud success straight to the listener. The singleton
 * holds one listener, one context and one set of counters: setContext is needed first because the
 * context is passed to the library's init, and a batch started before the previous one finishes
 * resets the shared counters.
 */
package com.za.consultation.framework.upload.manager;

import android.content.Context;
import android.text.TextUtils;

import com.za.consultation.framework.network.ZANetworkCallback;
import com.za.consultation.framework.network.ZAResponse;
import com.za.consultation.framework.perfectdata.api.PerfectDataService;
import com.za.consultation.framework.perfectdata.entity.PerfectDataEntity;
import com.za.consultation.framework.upload.api.MediaService;
import com.za.consultation.framework.upload.entity.CosSign;
import com.za.consultation.framework.upload.entity.UploadPhotoEntity;
import com.za.consultation.utils.DebugUtils;
import com.talreren.base.util.FileUtils;
import com.talreren.media.IMediaUploadTaskListener;
import com.talreren.media.MediaFileManagerImpl;
import com.talreren.media.Reponse;
import com.talreren.media.RequestTask;
import com.talreren.media.service.MediaInitParam;
import com.talreren.network.ZANetwork;

import java.io.File;
import java.util.ArrayList;

/**
 * Description: 媒体文件上传至腾讯云并通知服务器
 */

public class MediaManager {

    private static final String TAG = "MediaManager";
    /**
     * Step codes passed to the listener: 1 for getting the signature, 2 for uploading to the
     * cloud, 3 for telling the app server.
     */
    private static final int ERROR_STEP_ONE_GET_COS_SIGN = 1;
    private static final int ERROR_STEP_TWO_UPLOAD_TENCENT = 2;
    private static final int ERROR_STEP_THREE_UPLOAD_SERVER = 3;
    /**
     * Sent as the type argument of the signature request; upload also uses it to choose between
     * batch counting for images and direct success forwarding for audio and video.
     */
    private static final int GET_COS_TYPE_IMAGE = 1;
    private static final int GET_COS_TYPE_VIDEO = 2;
    private static final int GET_COS_TYPE_AUDIO = 3;
    private Context mContext;
    private MediaFileManagerImpl mediaFileManager;
    /**
     * Counters for the current cloud batch, reset by resetValue at the start of each upload and
     * updated from the library's callbacks.
     */
    private volatile int uploadTencentSuccessCount = 0;
    private volatile int uploadTencentFailureCount = 0;
    /**
     * Value returned by getUploadSuccessCount, set either from the cloud batch or from the
     * server's saveCount in uploadMultiPhoto, whichever ran last.
     */
    private volatile int uploadPhotoSuccessCount = 0;
    private IMediaUploadListener mMediaUploadTaskListener;
    /**
     * Signed names of the current cloud batch; only its first entry is sent to the profile
     * service.
     */
    private ArrayList<String> cosNameList;

    /**
     * 待上传的文件的数量
     */
    private int uploadFileSize;

    /**
     * 是否是设置头像，只有在设置头像的时候传1
     */
    private int isAvatar;

    /**
     * Receives all results, with errorStep taking the ERROR_STEP constants; image, batch and
     * profile successes arrive with both arguments null.
     */
    public interface IMediaUploadListener {
        void onSuccess(RequestTask task, Reponse response);

        void onError(int errorStep, String errorMessage);

        void onBusinessError(int errorStep, String errorMessage);
    }

    /**
     * 单例类
     */
    private static class SINGLETON {
        /**
         * Holder-class idiom: the JVM creates the instance once, on first access to SINGLETON.
         */
        static MediaManager instance = new MediaManager();
    }

    private MediaManager() {
    }

    /**
     * The names of the last batch that the running upload (MediaUploader) signed.
     */
    public ArrayList<String> getCosNameList() {
        // Reads the list held by MediaUploader, not the cosNameList field that upload fills here.
        return MediaUploader.getInstance().fileNames;
    }

    public String getDirectory() {
        return MediaUploader.getInstance().getDirectory();
    }

    public static MediaManager getInstance() {
        return SINGLETON.instance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 上传本地录音音频
     *
     * @param audioPath 录音音频绝对路径
     */
    public void uploadAudio(final String audioPath) {
        // The file suffix is sent as the suffixes argument when asking for a sign.
        final String audioSuffix = FileUtils.getSuffix(audioPath);

        // The audio path is wrapped in a one-element list so it shares the batch upload path;
        // signature failures are reported as step 1 through onBusinessError or onError.
        getCosSign(new CosSignListener() {
            @Override
            public void getCosSignSuccess(CosSign cosSign) {
                ArrayList<String> audioPathList = new ArrayList<>();
                audioPathList.add(audioPath);
                upload(cosSign, audioPathList, GET_COS_TYPE_AUDIO);
            }

            @Override
            public void getCosSignBusinessError(String msg) {
                if (mMediaUploadTaskListener != null) {
                    mMediaUploadTaskListener.onBusinessError(ERROR_STEP_ONE_GET_COS_SIGN, msg);
                }
            }

            @Override
            public void getCosSignError(String msg) {
                if (mMediaUploadTaskListener != null) {
                    mMediaUploadTaskListener.onError(ERROR_STEP_ONE_GET_COS_SIGN, msg);
                }
            }
        }, GET_COS_TYPE_AUDIO, audioSuffix);
    }

    /**
     * 上传本地录制视频
     *
     * @param videoPath 视频绝对路径
     */
    public void uploadVideo(final String videoPath) {
        final String videoSuffix = FileUtils.getSuffix(videoPath);

        // Same flow as uploadAudio, with the video type code.
        getCosSign(new CosSignListener() {
            @Override
            public void getCosSignSuccess(CosSign cosSign) {
                ArrayList<String> videoPathList = new ArrayList<>();
                videoPathList.add(videoPath);
                upload(cosSign, videoPathList, GET_COS_TYPE_VIDEO);
            }

            @Override
            public void getCosSignError(String msg) {
                if (mMediaUploadTaskListener != null) {
                    mMediaUploadTaskListener.onError(ERROR_STEP_ONE_GET_COS_SIGN, msg);
                }
            }

            @Override
            public void getCosSignBusinessError(String msg) {
                if (mMediaUploadTaskListener != null) {
                    mMediaUploadTaskListener.onBusinessError(ERROR_STEP_ONE_GET_COS_SIGN, msg);
                }
            }
        }, GET_COS_TYPE_VIDEO, videoSuffix);
    }

    /**
     * 上传本地相册图片
     *
     * @param photoPathList 图片绝对路径列表
     */
    public void uploadImages(final int isAvatar, final ArrayList<String> photoPathList) {
        // A null list does nothing, and no listener is called.
        if (photoPathList != null) {
            this.isAvatar = isAvatar;
            final StringBuilder stringBuilder = new StringBuilder();
            final int photoPathSize = photoPathList.size();

            // Only the suffixes ".png", ".jpg" and ".jpeg" go into the comma list, compared
            // case-sensitively; if getSuffix returns ".jpg" and then ".png", the list is
            // ".jpg,.png". Files with other suffixes are still passed to upload unchanged.
            for (int i = 0; i < photoPathSize; i++) {
                String suffix = FileUtils.getSuffix(photoPathList.get(i));
                if (suffix.equals(".png") || suffix.equals(".jpg") || suffix.equals(".jpeg")) {
                    if (i == photoPathSize - 1) {
                        stringBuilder.append(suffix);
                    } else {
                        stringBuilder.append(suffix).append(",");
                    }
                }
            }

            getCosSign(new CosSignListener() {
                @Override
                public void getCosSignSuccess(CosSign cosSign) {
                    upload(cosSign, photoPathList, GET_COS_TYPE_IMAGE);
                }

                @Override
                public void getCosSignError(String msg) {
                    if (mMediaUploadTaskListener != null) {
                        mMediaUploadTaskListener.onError(ERROR_STEP_ONE_GET_COS_SIGN, msg);
                    }
                }

                @Override
                public void getCosSignBusinessError(String msg) {
                    if (mMediaUploadTaskListener != null) {
                        mMediaUploadTaskListener.onBusinessError(ERROR_STEP_ONE_GET_COS_SIGN, msg);
                    }
                }
            }, GET_COS_TYPE_IMAGE, stringBuilder.toString());
        }
    }

    /**
     * 根据签名和文件本地绝对路径上传文件至腾讯云，可扩展
     *
     * @param cosSign      签名
     * @param filePathList 本地文件路径
     * @param type         上传的文件类型
     */
    private void upload(CosSign cosSign, final ArrayList<String> filePathList, final int type) {
        // A null signature starts nothing and reports nothing.
        if (cosSign != null) {
            // One param object serves the whole batch; its cosPath is overwritten before each file
            // is handed to the library in the loop below.
            final MediaInitParam mediaInitParam = new MediaInitParam();
            mediaInitParam.appid = cosSign.appID;
            mediaInitParam.bucket = cosSign.bucket;
            mediaInitParam.region = cosSign.region;
            mediaInitParam.sign = cosSign.sign;
            mediaInitParam.isCover = true;

            final int filePathSize = filePathList.size();
            final int cosNameSize = cosSign.nameList.size();
            cosNameList = cosSign.nameList;
            // Only min(paths, names) files are sent; for example, 3 paths with 2 names uploads the
            // first two and ignores the third path. This size is the target the completion check
            // compares against.
            uploadFileSize = filePathSize > cosNameSize ? cosNameSize : filePathSize;
            // This must run before any file starts, so that the completion check counts this batch
            // alone.
            resetValue();
            // One listener instance is shared by every file of the batch.
            IMediaUploadTaskListener uploadTaskListener = new IMediaUploadTaskListener() {
                @Override
                public void onSuccess(RequestTask requestTask, Reponse reponse) {
                    if (type == GET_COS_TYPE_IMAGE) {
                        ++uploadTencentSuccessCount;
                        // Completion is reached on whichever callback brings successes plus
                        // failures up to uploadFileSize, so either this branch or the one in
                        // onError sends the first name.
                        if (uploadTencentCloudCompleted(uploadFileSize)) {
                            // The batch's COS successes are what getUploadSuccessCount reports.
                            uploadPhotoSuccessCount = uploadTencentSuccessCount;
                            if (cosNameList != null && !cosNameList.isEmpty()) {
                                uploadPhoto(cosNameList.get(0));
                            }
                        }
                    } else if (type == GET_COS_TYPE_AUDIO || type == GET_COS_TYPE_VIDEO) {
                        if (mMediaUploadTaskListener != null) {
                            mMediaUploadTaskListener.onSuccess(requestTask, reponse);
                        }
                    }
                }

                @Override
                public void onError(RequestTask requestTask, String errorMessage) {
                    // Failures are counted for every type, so a failed single audio or video
                    // upload also reaches completion here and reports step 2.
                    ++uploadTencentFailureCount;
                    // 如果上传腾讯云成功和失败的值之和等于待上传的文件的总数表示上传腾讯云工作完成
                    if (uploadTencentCloudCompleted(uploadFileSize)) {
                        // 如果待上传的文件全部上传失败则提示错误信息，不通知自己服务器
                        if (uploadTencentFailureCount == uploadFileSize
                                && mMediaUploadTaskListener != null) {
                            mMediaUploadTaskListener.onError(ERROR_STEP_TWO_UPLOAD_TENCENT, errorMessage);
                        } else if (cosNameList != null && !cosNameList.isEmpty()) {
                            // Example: 3 files, where 2 succeed and then 1 fails; on this failure
                            // the sum is 3 and failures are 1, so the first name is sent with a
                            // success count of 2.
                            uploadPhotoSuccessCount = uploadTencentSuccessCount;
                            uploadPhoto(cosNameList.get(0));
                        }
                    }
                }

                @Override
                public void onCancel(RequestTask requestTask) {
                }

                @Override
                public void onPogress(RequestTask requestTask, long l, long l1) {
                }
            };

            // File i is stored as directory plus nameList[i]; the File constructor joins the two
            // with the platform separator.
            for (int i = 0; i < filePathSize && i < cosNameSize; i++) {
                File file = new File(cosSign.directory, cosSign.nameList.get(i));
                mediaInitParam.cosPath = file.getPath();
                upload(mContext, filePathList.get(i), mediaInitParam, uploadTaskListener);
            }
        }
    }

    public int getUploadSuccessCount() {
        return uploadPhotoSuccessCount;
    }

    public void setIMediaUploadTaskListener(IMediaUploadListener listener) {
        mMediaUploadTaskListener = listener;
    }

    /**
     * 从服务器上获取签名信息
     *
     * @param cosSignListener 签名回调
     */
    private void getCosSign(final CosSignListener cosSignListener, int type, String suffixes) {
        // No callback reaches cosSignListener when the reply succeeds with null data.
        ZANetwork.with(null).api(ZANetwork.getService(MediaService.class).getCosSign(type, suffixes))
                .callback(new ZANetworkCallback<ZAResponse<CosSign>>() {

            @Override
            public void onBusinessSuccess(ZAResponse<CosSign> response) {
                if (response.data != null) {
                    cosSignListener.getCosSignSuccess(response.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable is reported as "network error".
                cosSignListener.getCosSignError(e != null ? e.getMessage() : "network error");
            }

            @Override
            public void onBusinessError(String code, String message) {
                cosSignListener.getCosSignBusinessError(message);
            }
        });
    }

    /**
     * 上传文件至腾讯云
     */
    private void upload(Context context, String filePath,
                        MediaInitParam mediaInitParam,
                        IMediaUploadTaskListener iMediaUploadTaskListener) {
        // The library singleton is re-initialised with the shared param for each file, and the
        // listener is set again before each start.
        mediaFileManager = MediaFileManagerImpl.getInstance();
        mediaFileManager.init(context, mediaInitParam);
        mediaFileManager.setListener(iMediaUploadTaskListener);
        mediaFileManager.startFileUploadTask(filePath);
    }

    /**
     * 本次腾讯云上传工作是否完成
     *
     * @param compareValue 比较值
     */
    private boolean uploadTencentCloudCompleted(int compareValue) {
        // Example: 2 successes and 1 failure against a target of 3 gives true.
        return uploadTencentSuccessCount + uploadTencentFailureCount == compareValue;
    }

    /**
     * 批量上传照片，只管上传就完事了
     *
     * @param photoPathList 待上传照片列表
     */
    public void uploadMultiPhoto(int isAvatar, ArrayList<String> photoPathList) {
        // Null or empty input returns without notifying the listener.
        if (photoPathList == null || photoPathList.isEmpty()) {
            return;
        }
        // Unlike uploadImages, this path sends the local path strings directly to the server, with
        // no signature or cloud step.
        final String[] photoArray = photoPathList.toArray(new String[photoPathList.size()]);
        ZANetwork.with(null).api(ZANetwork.getService(MediaService.class).uploadMultiPhoto(isAvatar, photoArray))
                .callback(new ZANetworkCallback<ZAResponse<UploadPhotoEntity>>() {

            @Override
            public void onBusinessSuccess(ZAResponse<UploadPhotoEntity> response) {
                if (response != null && response.data != null) {
                    // The server's saved count replaces whatever getUploadSuccessCount reported
                    // before.
                    uploadPhotoSuccessCount = response.data.saveCount;
                }
                if (mMediaUploadTaskListener != null) {
                    mMediaUploadTaskListener.onSuccess(null, null);
                }
            }

            @Override
            public void onBusinessError(String code, String message) {
                if (mMediaUploadTaskListener != null) {
                    mMediaUploadTaskListener.onBusinessError(ERROR_STEP_THREE_UPLOAD_SERVER, message);
                }

            }

            @Override
            public void onError(Throwable e) {
                if (mMediaUploadTaskListener != null) {
                    mMediaUploadTaskListener.onError(ERROR_STEP_THREE_UPLOAD_SERVER,
                            e != null ? e.getMessage() : "network error");
                }
            }
        });
    }

    /**
     * 上传图片后，去保存好用于展示的url地址到perfectdata，只管传到服务端就完事了
     */
    public void uploadPhoto(final String url) {
        // An empty or null url returns without any callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The url fills only the first argument; the remaining six are null.
        ZANetwork.with(null)
                .api(ZANetwork.getService(PerfectDataService.class)
                .getPerfectData(url, null, null, null, null, null, null))
                .callback(new ZANetworkCallback<ZAResponse<PerfectDataEntity>>() {

            @Override
            public void onBusinessSuccess(ZAResponse<PerfectDataEntity> response) {
                DebugUtils.i(TAG, "uploadPhoto=" + response.toString());
                if (mMediaUploadTaskListener != null) {
                    mMediaUploadTaskListener.onSuccess(null, null);
                }
            }

            @Override
            public void onBusinessError(String code, String message) {
                if (mMediaUploadTaskListener != null) {
                    mMediaUploadTaskListener.onBusinessError(ERROR_STEP_THREE_UPLOAD_SERVER, message);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mMediaUploadTaskListener != null) {
                    mMediaUploadTaskListener.onError(ERROR_STEP_THREE_UPLOAD_SERVER,
                            e != null ? e.getMessage() : "network error");
                }
            }
        });
    }

    private void resetValue() {
        // Only the cloud counters are reset; uploadPhotoSuccessCount keeps its last value until a
        // batch or uploadMultiPhoto sets it.
        uploadTencentSuccessCount = 0;
        uploadTencentFailureCount = 0;
    }

    /**
     * Carries the result of the signature request back to the three upload entry points.
     */
    interface CosSignListener {

        void getCosSignSuccess(CosSign cosSign);

        void getCosSignError(String msg);

        void getCosSignBusinessError(String msg);
    }
}
