/*
 * Captures a request's URL, method, protocol, headers and, for text bodies, the body content into
 * serializable fields for HttpLogEntry.
 */
package com.talreren.network.header;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;

import okio.Buffer;
import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestLog implements Serializable {

    public String url;
    public String method;
    public String protocol;
    public RequestHeaderMap header;
    public RequestBodyLog body;

    public RequestLog(Request request, Connection connection) {
        // Protocol is only known when the chain has a connection, otherwise it stays null.
        this.protocol = connection != null ? connection.protocol() + "" : null;

        if(request != null) {
            this.url = request.url().toString();
            this.method = request.method();
            // Headers go into a map, so a repeated header name keeps only its last value.
            header = new RequestHeaderMap(request.headers());
            body = new RequestBodyLog(request.headers(), request.body());
        }
    }

    public static class RequestHeaderMap extends HashMap<String, String>  implements Serializable {
        public RequestHeaderMap(Headers headers) {
           if(headers != null){
               // The header count is read once before the loop, then each name and value is copied
               // by index.
               for(int i = 0, count = headers.size(); i < count; i++) {
                   put(headers.name(i),headers.value(i));
               }
           }
        }
    }

    public static class RequestBodyLog implements Serializable {
        private static final Charset UTF_8 = Charset.forName("UTF-8");
        public String contentType;
        public Long contentLength;
        public String content;

        public RequestBodyLog(Headers headers, RequestBody body) {
            if(body != null) {
                try {
                    long length = body.contentLength();
                    // A length of -1 means unknown and leaves contentLength null.
                    if (length != -1) {
                        contentLength = length;
                    }
                }catch (IOException ioException){
                    ioException.printStackTrace();
                }

                MediaType type = body.contentType();
                // Without a content type nothing past the length is recorded, so the body text is
                // never read.
                if (type != null) {
                    contentType = type.toString();
                    // Bodies with an encoding other than identity or gzip, or with a non-text
                    // type, keep only their type and length.
                    if (LogUtils.hasEncodedBody(headers) || !LogUtils.isTextType(contentType)) {
                        return;
                    }

                    Buffer buffer = new Buffer();
                    try {
                        // Writes the entire request body into memory so it can be checked and read
                        // as a string.
                        body.writeTo(buffer);

                        Charset charset = UTF_8;
                        final MediaType contentType = body.contentType();
                        if (contentType != null) {
                            // Uses the charset from the content type, falling back to UTF-8 when
                            // none is given.
                            charset = contentType.charset(UTF_8);
                        }
                        // Content is set only when the first 64 bytes look printable; otherwise it
                        // stays null.
                        if (LogUtils.isPrintableBody(buffer)) {
                            content = buffer.readString(charset);
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                    }

                }
            }
        }
    }


}
