/*
 * Captures a response's status, headers, timing and, where possible, decoded body text for
 * HttpLogEntry. The body is fully buffered in the source and then read through clones, so the
 * caller can still consume the response afterwards. Gzip bodies are inflated from a copy, and both
 * the compressed size and the text length are kept.
 */
package com.talreren.network.header;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

public class ResponseLog implements Serializable {

    public String protocol;
    public int code;
    public String message;
    public long duration;
    public ResponseHeaderMap header;
    public ResponseBodyLog body;

    public ResponseLog(Response response) {
        if(response != null){
            this.protocol = response.protocol().toString();
            this.code = response.code();
            this.message = response.message();

            this.header = new ResponseHeaderMap(response.headers());
            this.body = new ResponseBodyLog(response);

            // Timing comes from the body log, for example sent at 1200 and received at 1500 gives
            // 300 ms.
            this.duration = this.body.responseTime - this.body.requestTime;
        }
    }


    public static class ResponseHeaderMap extends HashMap<String, String> implements Serializable {
        public ResponseHeaderMap(Headers headers) {
            if(headers != null){
                // The count is read once before the loop; as with request headers, a repeated name
                // keeps its last value.
                for(int i = 0, count = headers.size(); i < count; i++) {
                    put(headers.name(i),headers.value(i));
                }
            }
        }
    }

    public static class ResponseBodyLog implements Serializable {
        private static final Charset UTF_8 = Charset.forName("UTF-8");
        public String contentType;
        public Long contentLength;
        public String content;
        public long requestTime;
        public long responseTime;
        public Long gzippedLength;

        public ResponseBodyLog(Response response) {
            this.requestTime = response.sentRequestAtMillis();
            this.responseTime = response.receivedResponseAtMillis();
            Headers headers = response.headers();
            ResponseBody body = response.body();
            if (body != null) {
                long length = body.contentLength();
                // -1 means the length is unknown, so contentLength stays null and may be filled
                // from the text below.
                if (length != -1) {
                    this.contentLength = length;
                }
                MediaType type = body.contentType();
                if (type != null) {
                    this.contentType = type.toString();
                }

                // Skips responses that have no body by HTTP rules and bodies with encodings other
                // than identity or gzip.
                if (HttpHeaders.hasBody(response)
                        && !LogUtils.hasEncodedBody(response.headers())) {
                    BufferedSource source = body.source();
                    try {
                        // Pulls the whole body into the source's buffer without consuming it, so
                        // later readers still see every byte.
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();
                        if("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))){
                            // The buffered byte count before inflating is kept as the compressed
                            // size.
                            this.gzippedLength = buffer.size();
                            GzipSource gzippedResponseBody = null;
                            try {
                                // Inflates from a clone so the original buffered bytes stay intact
                                // for the real consumer.
                                gzippedResponseBody = new GzipSource(buffer.clone());
                                buffer = new Buffer();
                                buffer.writeAll(gzippedResponseBody);
                            }finally {
                                if(gzippedResponseBody != null) {
                                    // The gzip source is closed even if inflating fails partway
                                    // through.
                                    gzippedResponseBody.close();
                                }
                            }
                        }

                        Charset charset = UTF_8;
                        final MediaType contentType = body.contentType();
                        if (contentType != null) {
                            // Uses the charset from the content type, defaulting to UTF-8.
                            charset = contentType.charset(UTF_8);
                        }
                        if (LogUtils.isPrintableBody(buffer)) {
                            // Reads from a clone so the shared buffer is not drained.
                            content = buffer.clone().readString(charset);
                            // When the length is unknown or 0, the decoded text's character count
                            // is used instead, for example "ok" gives 2; this counts characters,
                            // not bytes.
                            if((this.contentLength == null || this.contentLength == 0)
                                    && content.length() > 0){
                                this.contentLength = (long) content.length();
                            }
                        }

                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
