/*
 * Wraps a response body so that each chunk read from it is added to its CacheRecord's breakLength,
 * and a read failure is reported to the ErrorCallback before it is rethrown. Type and length come
 * straight from the wrapped body. Only the stream returned by source() does the counting, and it
 * is built once.
 */
package com.talreren.network.fileLoad.cache.model;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A download's body: the bytes read are counted in its record, a failed read goes to the error
 * callback.
 */
public class CachingResponseBody extends ResponseBody {

    private final CacheRecord record;
    private final ResponseBody body;
    private final ErrorCallback errorCallback;
    private BufferedSource source;

    public CachingResponseBody(CacheRecord record, ResponseBody body, ErrorCallback errorCallback) {
        this.record = record;
        this.body = body;
        this.errorCallback = errorCallback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The counting source is built on first use and kept, so repeated calls share one stream
        // and no byte is counted twice.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    try {
                        long read = super.read(sink, byteCount);
                        if (read > 0 && record != null) {
                            // The count adds to whatever breakLength already held, so a record
                            // that starts from a resumed offset keeps counting from there. A read
                            // of -1 at the end adds nothing.
                            record.breakLength += read;
                        }
                        return read;
                    } catch (IOException e) {
                        if (errorCallback != null) {
                            // The message is reported and the exception is still thrown, so the
                            // reader of the stream sees the failure too.
                            errorCallback.onError(e.getMessage());
                        }
                        throw e;
                    }
                }
            });
        }
        return source;
    }

    public interface ErrorCallback {
        void onError(String message);
    }
}
