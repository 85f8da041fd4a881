/*
 * Holds the files of one upload and turns them into a map of named request bodies, which the
 * subclass's getApi passes to its service call. buildBodies is called first, and its map is the
 * argument to getApi. When a callback is given, each body is wrapped so that its bytes are counted
 * as they are written. Progress is then posted to the main thread under the file's index in the
 * list.
 */
package com.talreren.network.fileLoad.upload.entity;

import com.talreren.network.fileLoad.callback.UploadCallback;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Files to upload and the service call that sends them as multipart parts.
 */
public abstract class UploadInfo<T> {

    private final List<FileAndParamName> files;

    public UploadInfo(List<FileAndParamName> files) {
        this.files = files;
    }

    public UploadInfo(FileAndParamName... files) {
        this(Arrays.asList(files));
    }

    public abstract Observable<T> getApi(HashMap<String, RequestBody> bodyMap);

    /**
     * One part per file, named by its parameter and carrying the file name; progress of file i
     * goes to callback.onProgress(i, ...).
     */
    public HashMap<String, RequestBody> buildBodies(UploadCallback callback) {
        HashMap<String, RequestBody> bodyMap = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            FileAndParamName item = files.get(i);
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), item.file);
            // The key closes the quote of the part name and opens a filename field. For param
            // "avatar" and file "a.png", the key is: avatar"; filename="a.png. Two files with the
            // same param and file name give the same key, and the later one replaces the earlier.
            // HashMap does not keep the list order.
            bodyMap.put(item.paramName + "\"; filename=\"" + item.file.getName(),
                    callback == null ? body : new ProgressBody(body, i, callback));
        }
        return bodyMap;
    }

    public static class FileAndParamName {
        public File file;
        public String paramName;

        public FileAndParamName(File file, String paramName) {
            this.file = file;
            this.paramName = paramName;
        }
    }

    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final int tag;
        private final UploadCallback callback;

        ProgressBody(RequestBody body, int tag, UploadCallback callback) {
            this.body = body;
            this.tag = tag;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The total is read once, before any byte is written. Each progress report compares
            // against this value.
            final long total = contentLength();
            final long start = System.currentTimeMillis();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // The elapsed time is at least 1 ms, so the speed never divides by zero. Speed
                    // is in bytes per second. For example, 500000 bytes after 250 ms gives 2000000
                    // B/s. With a total of 4000000, the remaining time is 1 second.
                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                    long speed = written * 1000 / elapsed;
                    long remaining = speed == 0 ? 0 : (total - written) / speed;
                    // These values are copied into finals because the Runnable runs later on the
                    // main thread, while written keeps changing.
                    final long current = written;
                    final long remainingTime = remaining;
                    final long networkSpeed = speed;
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            // Each write posts its own report. The last flag is true only when the
                            // count reaches exactly the length read at the start.
                            callback.onProgress(tag, current, total, networkSpeed, remainingTime, current == total);
                        }
                    });
                }
            });
            body.writeTo(counting);
            // Bytes held in the counting buffer reach the real sink, and the last progress report
            // is made, only when the buffer is flushed.
            counting.flush();
        }
    }
}
