/*
 * record.state tracks the task: 1 after construction, 2 once start runs, 3 after success and 4
 * after failure. start either succeeds at once for an existing file that is not marked for
 * overwrite, or downloads the body on an io thread into a .part file that is renamed to the
 * target. succeed and fail share the finished flag, so only the first outcome is reported and the
 * record is removed from DownloadManager. cancel sets the same flag, so no success or failure
 * follows it.
 */
package com.talreren.network.fileLoad.cache;

import com.talreren.network.cookie.RetrofitManager;
import com.talreren.network.fileLoad.cache.model.CacheRecord;
import com.talreren.network.fileLoad.cache.model.CachingResponseBody;
import com.talreren.network.fileLoad.listener.DelegatingFileLoadListener;
import com.talreren.network.fileLoad.service.FileLoadService;
import com.talreren.network.utils.LifecycleUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Downloads one record's url into fileSavePath/fileName, reporting progress and the end to the
 * listener on the main thread.
 */
public class DownloadTask {

    private final CacheRecord record;
    private final DelegatingFileLoadListener listener;
    private final LifecycleProvider lifecycle;
    private Disposable disposable;
    /**
     * Set by the first call among succeed, fail and cancel; any later succeed or fail returns at
     * once.
     */
    private boolean finished;

    public DownloadTask(CacheRecord record, DelegatingFileLoadListener listener, LifecycleProvider lifecycle) {
        this.record = record;
        this.listener = listener;
        this.lifecycle = lifecycle;
        record.state = 1;
    }

    public void start() {
        record.state = 2;
        // Progress reports read whatever breakLength holds as each chunk is written, starting from
        // this 0.
        record.breakLength = 0;
        final File file = new File(record.fileSavePath, record.fileName);
        // An existing file is reused without any request; succeed then reports its length as both
        // current and total.
        if (file.exists() && !record.isOverwrite()) {
            succeed(file);
            return;
        }
        // The url's scheme picks between the https and the plain download Retrofit.
        boolean https = RetrofitManager.isHttps(record.url);
        Observable<ResponseBody> source = (https ? RetrofitManager.getInstance().getHttpsDownloadRetrofit()
                : RetrofitManager.getInstance().getDownloadRetrofit()).create(FileLoadService.class).download(record.url);
        // The request and the save in map run on an io thread; observeOn moves succeed and fail
        // onto the main thread. The disposable is kept for cancel.
        disposable = LifecycleUtils.bindLifecycle(source, lifecycle)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws Exception {
                        return save(body, file);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File saved) {
                        succeed(saved);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // String.valueOf gives "null" when the exception has no message.
                        fail(String.valueOf(e.getMessage()));
                    }
                });
    }

    private File save(ResponseBody body, File file) throws Exception {
        // Creates any missing folders of fileSavePath before writing.
        file.getParentFile().mkdirs();
        // Bytes go to a side file first, for example "a.mp4.part" for "a.mp4", so the target
        // appears only once the copy is complete.
        File part = new File(file.getPath() + ".part");
        // OkHttp returns -1 when the length is unknown, and that value is passed on as total
        // unchanged.
        final long total = body.contentLength();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                // Copied into a local because the Runnable runs later on the main thread; it
                // reports the value at this moment.
                final long current = record.breakLength;
                // One main-thread post per read of up to 8192 bytes.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(record, current, total, false);
                    }
                });
            }
        }
        // If the old file exists and cannot be deleted, or the rename fails, the thrown exception
        // reaches the error consumer and fail reports it.
        if (file.exists() && !file.delete() || !part.renameTo(file)) {
            throw new Exception("can not write " + file);
        }
        return file;
    }

    /**
     * Order: state 3, removal from DownloadManager, a final progress call with done set to true,
     * then onSuccess with the absolute path.
     */
    private void succeed(File file) {
        if (finished) {
            return;
        }
        finished = true;
        record.state = 3;
        DownloadManager.getInstance().remove(record, false);
        listener.onProgress(record, file.length(), file.length(), true);
        listener.onSuccess(record, file.getAbsolutePath());
    }

    private void fail(String message) {
        if (finished) {
            return;
        }
        finished = true;
        record.state = 4;
        DownloadManager.getInstance().remove(record, false);
        listener.onFailure(record, message);
    }

    /**
     * Does not change record.state or remove the record here. Disposing stops the stream, so
     * neither consumer runs; disposable is null if start never reached the request.
     */
    public void cancel() {
        finished = true;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Each call returns a new callback that moves fail onto the main thread like every other
     * outcome; if the task has already ended, the finished flag makes that call do nothing.
     */
    public CachingResponseBody.ErrorCallback getErrorCallback() {
        return new CachingResponseBody.ErrorCallback() {
            @Override
            public void onError(final String message) {
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        fail(message);
                    }
                });
            }
        };
    }
}
