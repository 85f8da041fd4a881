/*
 * Uploads a certificate in two stages: the image files go through the shared UploadQueue, and once
 * every image has a remote name, the names are joined with commas and posted as one multipart
 * request with the certificate name and a liveness video. uploadCertificate chains the stages with
 * RxJava. The image work starts on io, the multipart call runs inside flatMap, and the result
 * handlers run on the main thread. The server's FaceAuthNotify goes to the MineView, and each
 * terminal path dismisses the loading dialog when the view is an Activity.
 */
package com.za.consultation.mine.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;

import com.za.consultation.R;
import com.za.consultation.framework.upload.model.UploadTask;
import com.za.consultation.mine.api.AuthService;
import com.za.consultation.mine.model.FaceAuthNotify;
import com.za.consultation.mine.view.MineView;
import com.talreren.BaseApplication;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.FileResponseHandler;
import com.talreren.log.Logger;
import com.talreren.network.NetworkManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CertificateUploadPresenter implements LifecycleObserver {
    private MineView view;
    private AuthService authService;

    public CertificateUploadPresenter(MineView view) {
        this.view = view;
        authService = NetworkManager.getService(AuthService.class);
    }

    @SuppressLint("CheckResult")
    public void uploadCertificate(String certName, boolean isStudent, List<String> imagePaths, String videoPath) {
        // enqueue in uploadImages runs at once on the caller's thread, while the queue starts only
        // at subscription, on io. The names arrive from the queue's listener on the main thread.
        // The second observeOn moves flatMap back to io for the multipart call, and the last
        // returns results to the main thread.
        uploadImages(imagePaths)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(list -> joinAndUpload(certName, isStudent, videoPath, list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(faceAuthNotify -> onUploadSuccess(faceAuthNotify), throwable -> onUploadError(throwable), () -> onUploadComplete());

    }

    /**
     * Turns the uploaded remote names into one comma-separated string; e.g. ["n1.jpg", "n2.jpg"]
     * becomes "n1.jpg,n2.jpg".
     */
    private ObservableSource<FaceAuthNotify> joinAndUpload(String certName, boolean isStudent, String videoPath, List list) throws Exception {
        StringBuilder imageNames = new StringBuilder();
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            imageNames.append(iterator.next() + ",");
        }
        // Drops the trailing comma left by the loop; an empty list gives an empty string instead
        // of failing on substring(0, -1).
        String temp = imageNames.length() > 0 ? imageNames.substring(0, imageNames.length() - 1) : imageNames.toString();
        return createUploadObservable(certName, isStudent, temp, videoPath);
    }

    /**
     * Runs on the main thread after the server answered. onUploadComplete follows, so dismiss may
     * run twice.
     */
    private void onUploadSuccess(FaceAuthNotify faceAuthNotify) throws Exception {
        Logger.debug("upload success");
        if (view != null) {
            view.showInfo(faceAuthNotify);
            if (view instanceof Activity) {
                LoadingUtils.dismiss((Activity) view);
            }
        }
    }

    /**
     * Shows the raw throwable message; for server errors this is the server's text carried in a
     * FileNotFoundException.
     */
    private void onUploadError(Throwable throwable) throws Exception {
        if (view != null) {
            view.showMessage(throwable.getMessage());
            if (view instanceof Activity) {
                LoadingUtils.dismiss((Activity) view);
            }
        }
    }

    private void onUploadComplete() throws Exception {
        if (view != null) {
            if (view instanceof Activity)
                LoadingUtils.dismiss((Activity) view);
        }
    }

    /**
     * Emits at most one FaceAuthNotify. A missing video file shows a toast on the main thread and
     * completes without emitting an item.
     */
    public Observable<FaceAuthNotify> createUploadObservable(String certName, boolean isStudent, String coverIds, String videoPath) {
        return Observable.create(new ObservableOnSubscribe<FaceAuthNotify>() {
            @Override
            public void subscribe(final ObservableEmitter<FaceAuthNotify> emitter) {
                final File file = new File(videoPath);
                // A missing video ends the stream without an item, so only onUploadComplete runs:
                // the loading dialog closes and showInfo is not called.
                if(!file.exists()){
                    AndroidSchedulers.mainThread().scheduleDirect(() -> ToastUtils.showResId(BaseApplication.getAppContext(), R.string.file_no_exists));
                    emitter.onComplete();
                    return;
                }
                final okhttp3.RequestBody videoBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), file);
                final okhttp3.RequestBody coverBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), coverIds);
                final okhttp3.RequestBody certNameBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), certName);
                Map<String, okhttp3.RequestBody> photoMap = new HashMap<>();
                // The part key carries the file name of the multipart file part
                photoMap.put("liveness\"; filename=\"" + file.getName(), videoBody);
                // photoNames carries the comma-joined remote image names, and id carries the
                // certificate name.
                photoMap.put("photoNames", coverBody);
                photoMap.put("id", certNameBody);

                // view.getLifecycleProvider() binds the request to the view's lifecycle, so view
                // must be non-null here, unlike in the result handlers.
                NetworkManager.with(view.getLifecycleProvider())
                        .api(authService.stCertNotify(isStudent, photoMap))
                        .callback(new FileResponseHandler<ApiResponse<FaceAuthNotify>>() {
                            @Override
                            public void onSuccess(ApiResponse<FaceAuthNotify> response) {
                                // Emits the server's FaceAuthNotify and ends the stream; a later
                                // onComplete from the handler reaches an already finished emitter,
                                // which RxJava ignores.
                                emitter.onNext(response.data);
                                emitter.onComplete();
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                                emitter.onError(error);
                            }

                            @Override
                            public void onServerError(String code, String msg) {
                                // Server errors become a FileNotFoundException whose message is
                                // the server's text, so onUploadError shows it to the user.
                                emitter.onError(new FileNotFoundException(msg));
                            }
                        });
            }
        });
    }

    private Observable<List<String>> uploadImages(final List<String> paths) {
        // The task is queued before subscription, but the queue isn't started until
        // emitUploadedNames calls processNext.
        UploadQueue.getInstance().enqueue(false, false, paths);
        return Observable.create(emitter -> emitUploadedNames(paths, emitter));
    }

    private void emitUploadedNames(final List paths, final ObservableEmitter emitter) throws Exception {
        // Replaces the queue's single listener, so only the latest caller receives results.
        UploadQueue.getInstance().setListener(new UploadCallback() {
            @Override
            public void onProgress(UploadTask task) {

            }

            @Override
            public void onFailed(UploadTask task, int reason, String msg) {
                // Any failed upload ends the image stage with an error and skips the multipart
                // request.
                emitter.onError(new FileNotFoundException("errorMsg"));
            }

            @Override
            public void onAllSuccess(UploadTask task) {
                List<String> names = new ArrayList<>();
                for (String imagePath : (List<String>) paths) {
                    // Looks each resource up by its local path and reads the remote name
                    // UploadManager assigned; empty names are left out.
                    String name = task.getResource(imagePath).getCosName();
                    if (!TextUtils.isEmpty(name)) {
                        names.add(name);
                    }
                    Logger.debug(name);
                }
                // Only a non-empty list goes on to joinAndUpload; if no image got a name, the
                // chain fails with "no file found".
                if (names.size() > 0) {
                    emitter.onNext(names);
                } else {
                    emitter.onError(new FileNotFoundException("no file found"));
                }

            }
        });
        // Starts the front task of the queue; false selects the unencrypted signing request.
        UploadQueue.getInstance().processNext(false);
    }
}
