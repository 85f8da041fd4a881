// Part of the stand-in HTTP backend: one request as the app sends it (query, form fields, multipart parts, token cookie).
package standin.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Req {
    final BackendServer server;
    final Store store;
    final String path;
    final String method;
    final byte[] body;
    final Map<String, List<String>> form = new LinkedHashMap<>();
    /** Multipart parts that carry a file name: part name to bytes. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> fileNames = new HashMap<>();
    String token;
    String setToken;

    Req(BackendServer server, HttpExchange ex, String path, byte[] body) throws UnsupportedEncodingException {
        this.server = server;
        this.store = server.store;
        this.path = path;
        this.method = ex.getRequestMethod();
        this.body = body;
        parseForm(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            parseParts(type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"));
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        for (String line : cookies == null ? new ArrayList<String>() : cookies) {
            for (String c : line.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("token")) token = kv[1];
            }
        }
    }

    private void parseForm(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            add(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private void parseParts(String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                files.put(name, content);
                fileNames.put(name, head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                add(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private void add(String key, String value) {
        form.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    String s(String key) {
        List<String> v = form.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    String s(String key, String otherwise) {
        String v = s(key);
        return v == null || v.isEmpty() ? otherwise : v;
    }

    long l(String key) {
        String v = s(key);
        return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    int i(String key, int otherwise) {
        String v = s(key);
        return v == null || v.isEmpty() ? otherwise : (int) Double.parseDouble(v);
    }

    List<String> all(String key) {
        List<String> v = form.get(key);
        return v == null ? new ArrayList<>() : v;
    }

    /** The caller's user, or null when the token cookie is missing or unknown. */
    JsonObject userOrNull() {
        Long id = token == null ? null : store.tokens.get(token);
        return id == null ? null : store.users.get(id);
    }

    /** The caller's user; a call that needs one fails without it. */
    JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null && store.expired.contains(token)) throw new BackendServer.Fail("-00015", "登录已过期，请重新登录");
        if (u == null) throw new BackendServer.Fail("-10000401", "请先登录");
        return u;
    }

    long uid() {
        return user().get("userID").getAsLong();
    }

    long uidOrZero() {
        JsonObject u = userOrNull();
        return u == null ? 0 : u.get("userID").getAsLong();
    }
}
