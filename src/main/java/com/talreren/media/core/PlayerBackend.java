/*
 * A singleton that turns the current BackendListener settings into a MediaInitParam and starts an
 * upload through MediaFileManagerImpl. As that manager's listener, it then turns the upload
 * callbacks into ProgressListener calls. init or addBackendListener must run before startUpload,
 * which reads options without a null check. addProgressListener picks the listener that later
 * calls to startUpload capture. Success and error end a task and drop its map entry, progress
 * leaves the entry in place, and a cancel is reported as an error with the message "cancel".
 */
package com.talreren.media.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talreren.media.IMediaUploadTaskListener;
import com.talreren.media.MediaFileManagerImpl;
import com.talreren.media.MediaSource;
import com.talreren.media.PlaybackInfo;
import com.talreren.media.ProgressListener;
import com.talreren.media.Reponse;
import com.talreren.media.RequestTask;
import com.talreren.media.service.MediaInitParam;

/**
 * 上传后端：按当前的存储桶参数把文件交给 MediaFileManagerImpl，
 * 结果按任务 id 回给开始该任务时的 ProgressListener（PlaybackInfo.type 为任务 id），
 * 一次一个：上传的回调线程并行，而 MediaUploader 在回调里不加锁地累计一批的结果。
 */
public class PlayerBackend implements IMediaUploadTaskListener {

  private static final PlayerBackend INSTANCE = new PlayerBackend();

  /**
   * Listener captured for each running request id; later changes to progressListener do not
   * redirect tasks that have already started.
   */
  private final SparseArray<ProgressListener> taskListeners = new SparseArray<>();
  /**
   * Listener for the next startUpload; when it is null the task is stored with null, and every
   * callback for that task is dropped.
   */
  private ProgressListener progressListener;
  private BackendListener options;
  /**
   * Passed to manager.init on every startUpload.
   */
  private Context context;

  public static PlayerBackend getInstance() {
    return INSTANCE;
  }

  public void init(final Context context, final BackendListener listener) {
    this.context = context;
    addBackendListener(listener);
  }

  public void addBackendListener(final BackendListener listener) {
    options = listener;
  }

  public void addProgressListener(final ProgressListener listener) {
    progressListener = listener;
  }

  /**
   * 开始上传 path，返回任务 id.
   */
  public synchronized int startUpload(final String path) {
    // The parameters are rebuilt from options on each call, so a change made through
    // addBackendListener applies from the next upload on.
    MediaInitParam param = new MediaInitParam();
    param.appid = options.appId;
    param.bucket = options.bucket;
    param.region = options.region;
    param.sign = options.sign;
    // Example: with cosPath null or "" and filePath "a/b.mp4", the upload goes to "a/b.mp4"; any
    // non-empty cosPath is used as it is.
    param.cosPath = TextUtils.isEmpty(options.cosPath) ? options.filePath : options.cosPath;
    param.isCover = options.enabled;
    // The shared manager is re-initialised with these parameters, and this object is set as its
    // listener, on every start.
    MediaFileManagerImpl manager = MediaFileManagerImpl.getInstance();
    manager.init(context, param);
    manager.setListener(this);
    int requestId = manager.startFileUploadTask(path);
    // startUpload holds the lock here, so success, error and listenerOf calls from other threads
    // wait until this entry exists.
    taskListeners.put(requestId, progressListener);
    if (progressListener != null) {
      // onStart gets type set to the request id, name set to the local path, and no message.
      progressListener.onStart(info(requestId, path, null));
    }
    return requestId;
  }

  /**
   * Builds the PlaybackInfo sent with every callback; type carries the request id.
   */
  private static PlaybackInfo info(int requestId, String name, String message) {
    PlaybackInfo info = new PlaybackInfo();
    info.type = requestId;
    info.name = name;
    info.message = message;
    return info;
  }

  /**
   * SparseArray has no locking of its own, so every lookup and removal goes through this
   * synchronized method. When finished is true, the entry is removed, so a second end callback for
   * the same id finds null and is ignored.
   */
  private synchronized ProgressListener listenerOf(RequestTask task, boolean finished) {
    ProgressListener listener = taskListeners.get(task.requestId);
    if (finished) {
      taskListeners.remove(task.requestId);
    }
    return listener;
  }

  @Override
  public synchronized void onSuccess(RequestTask task, Reponse reponse) {
    // Mapping: title is cosPath, subtitle is vid, url is access_url, and info.url is source_url.
    ProgressListener listener = listenerOf(task, true);
    if (listener != null) {
      MediaSource source = new MediaSource();
      source.title = task.cosPath;
      source.subtitle = reponse.vid;
      source.url = reponse.access_url;
      PlaybackInfo info = info(task.requestId, task.cosPath, null);
      info.url = reponse.source_url;
      listener.onStateChanged(info, source);
    }
  }

  @Override
  public synchronized void onError(RequestTask task, String message) {
    ProgressListener listener = listenerOf(task, true);
    if (listener != null) {
      listener.onMessage(info(task.requestId, task.cosPath, message), message);
    }
  }

  @Override
  public void onPogress(RequestTask task, long current, long total) {
    ProgressListener listener = listenerOf(task, false);
    if (listener != null) {
      listener.onProgress(info(task.requestId, task.cosPath, null), current, total);
    }
  }

  @Override
  public void onCancel(RequestTask task) {
    onError(task, "cancel");
  }
}
