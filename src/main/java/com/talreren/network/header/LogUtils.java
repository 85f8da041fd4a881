/*
 * Shared checks used by RequestLog and ResponseLog to decide whether a body can be logged as text.
 */
package com.talreren.network.header;

import java.io.EOFException;

import okio.Buffer;
import okhttp3.Headers;

public class LogUtils {

    static boolean isTextType(String contentType) {
        if (contentType == null) {
            return false;
        }
        // Prefix matching lets parameters pass, for example "application/json; charset=utf-8"
        // counts as text.
        return contentType.startsWith("text/")
                || contentType.startsWith("application/x-javascript")
                || contentType.startsWith("application/javascript")
                || contentType.startsWith("application/json")
                || contentType.startsWith("application/xml")
                || contentType.startsWith("application/xhtml+xml")
                || contentType.startsWith("application/x-www-form-urlencoded");
    }


    /**
     * Returns true if the body in question probably contains human readable text. Uses a small
     * sample of code
     * points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPrintableBody(Buffer buffer) {
        try {
            Buffer prefix =
                    new Buffer();
            // Samples at most 64 bytes, copied into a separate buffer so the caller's buffer is
            // not consumed.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // Checks at most 16 code points; running out of sample before that counts as
            // printable, so an empty body returns true.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    return true;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tabs and newlines are control characters but also whitespace, so they are
                // allowed.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A multi-byte character cut off by the 64-byte sample ends here, so the body is
            // reported as not printable.
            return false; // Truncated UTF-8 sequence.
        }
    }

    static boolean hasEncodedBody(Headers headers) {
        if (headers == null) {
            return false;
        }

        String contentEncoding = headers.get("Content-Encoding");
        if (contentEncoding == null) return false;
        // True only for encodings other than identity and gzip, for example "br"; callers skip
        // such bodies because they cannot decode them.
        return !contentEncoding.equalsIgnoreCase("identity") &&
                !contentEncoding.equalsIgnoreCase("gzip");
    }
}
