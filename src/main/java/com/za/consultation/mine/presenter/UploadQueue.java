/*
 * Keeps one app-wide queue of upload tasks and runs one at a time through a shared UploadManager.
 * enqueue builds a task of type 1 with one resource per path and pushes it to the front.
 * processNext takes the front task when no upload is in flight, relays the manager's results to
 * this queue's listener on the main thread, and starts the upload. The busy flag is set by
 * processNext and cleared when the task succeeds or fails. The queue doesn't advance on its own,
 * so each task needs another processNext call.
 */
package com.za.consultation.mine.presenter;

import com.za.consultation.framework.upload.api.MediaService;
import com.za.consultation.framework.upload.model.UploadResource;
import com.za.consultation.framework.upload.model.UploadTask;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;

public class UploadQueue {

    private static final String TAG = "a";
    private LinkedList<UploadTask> queue;
    private UploadManager uploadManager;
    /**
     * Cleared from the upload callbacks outside the processNext lock, hence volatile.
     */
    private volatile boolean busy;
    /**
     * Holds a single listener: setListener replaces it, and it is read when results arrive, not
     * when the task starts.
     */
    private UploadCallback listener;

    private String currentBatchId;

    private static class SingletonHolder {
        static UploadQueue INSTANCE = new UploadQueue();
    }

    public static UploadQueue getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private UploadQueue() {
        queue = new LinkedList<>();
        busy = false;
        uploadManager = new UploadManager();
    }

    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns the new task's id, or -1 for a null list. An empty list still queues a task, which
     * processNext later drops. Because of addFirst with removeFirst, the most recently queued task
     * runs first.
     */
    public long enqueue(boolean avatarFlag, boolean notify, List<String> resourcePaths) {
        if (resourcePaths == null) {
            return -1L;
        }
        final UploadTask task = new UploadTask(1);
        task.setAvatar(avatarFlag);
        task.setNotifyServer(notify);
        for (int i = 0; i < resourcePaths.size(); i++) {
            // Each resource is built from its path and its position in the list.
            UploadResource resource = new UploadResource(resourcePaths.get(i), i);
            task.addResource(resource);
        }
        queue.addFirst(task);
        return task.getTaskId();
    }

    /**
     * The lock keeps two callers from taking tasks at once; a busy or empty queue makes the call a
     * no-op.
     */
    public synchronized void processNext(boolean encrypted) {
        if (!busy && queue != null && !queue.isEmpty()) {
            busy = true;
            final UploadTask task = queue.removeFirst();
            // An empty task is dropped and busy cleared, so the next call can proceed.
            if (task == null || task.getResourceCount() == 0) {
                busy = false;
                return;
            }
            uploadManager.setTask(task);
            uploadManager.setListener(new UploadCallback() {
                @Override
                public void onProgress(UploadTask task) {
                    Observable.just(task).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(uploadTask -> notifyProgress(uploadTask));
                }

                private void notifyProgress(UploadTask task) throws Exception {
                    if (listener != null) {
                        listener.onProgress(task);
                    }
                }

                @Override
                public void onAllSuccess(final UploadTask task) {
                    // busy is cleared before any server notification finishes, so another task may
                    // start while it is pending.
                    busy = false;
                    if (task == null) return;
                    // Tasks of type 1 that must notify the server report the uploaded names first
                    if (task.getType() == 1 && task.isNotifyServer()) {
                        notifyServer(task);
                    } else {
                        Observable.just(task).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(finishedTask -> notifyAllSuccess(finishedTask));
                    }
                }

                private void notifyAllSuccess(UploadTask task) throws Exception {
                    if (listener != null) {
                        listener.onAllSuccess(task);
                    }
                }

                @Override
                public void onFailed(final UploadTask task, final int errorCode, final String errorMsg) {
                    // Failures keep the manager's reason code and message and are delivered on the
                    // main thread.
                    busy = false;
                    Observable.just(task).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UploadTask>() {
                        @Override
                        public void accept(UploadTask uploadTask) throws Exception {
                            notifyFailed(uploadTask);
                        }

                        public void notifyFailed(UploadTask task) {
                            if (listener != null) {
                                listener.onFailed(task, errorCode, errorMsg);
                            }
                        }
                    });
                }
            });
            uploadManager.setBucketPath(currentBatchId);
            uploadManager.startUpload(encrypted);
        }
    }

    private void notifyServer(final UploadTask task) {
        if (task == null) {
            return;
        }
        // Sends the names from getEmptyCosNames together with the task's avatar flag.
        String[] array = task.getEmptyCosNames().toArray(new String[task.getEmptyCosNames().size()]);
        NetworkManager.with((com.trello.rxlifecycle3.LifecycleProvider) null)
                .api(NetworkManager.getService(MediaService.class)
                        .uploadMultiPhoto(task.getAvatarFlag(), array))
                .callback(new BaseResponseHandler<ApiResponse<Object>>() {
                    // Results of this request reach the listener directly, without the observeOn
                    // hop used on the other paths; failures use reason 3.
                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        if (listener != null) {
                            listener.onAllSuccess(task);
                        }
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                        if (listener != null) {
                            listener.onFailed(task, 3, errorMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (listener != null) {
                            listener.onFailed(task, 3, error != null ? error.getMessage() : "network error");
                        }
                    }
                });
    }

}
