// Stand-in for the app's HTTP backend (API host, config/H5 host, statistics and log hosts, COS upload),
// which can't be had. Written from the app's Retrofit services and entities; listens on 127.0.0.1 only.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** A failed call: answered with isError true and this code (never -00003/-00004; -00015 only for an ended session: the app logs out). */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply that is not wrapped: static files, the config JSON, the GeeTest answer. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw json(Object o) {
            return new Raw(200, "application/json;charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    final Store store;
    final String imAddress;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private HttpServer server;
    /** The IM server's push to a group room (ImServer.notifyGroup); nothing is pushed without an IM server. */
    GroupNotifier groupNotifier = (group, code, content) -> { };

    public interface GroupNotifier {
        void notifyGroup(String group, int code, String content);
    }

    public void setGroupNotifier(GroupNotifier groupNotifier) {
        this.groupNotifier = groupNotifier;
    }

    public BackendServer(String imAddress) {
        this.imAddress = imAddress;
        this.store = new Store();
        AccountApi.register(this);
        ContentApi.register(this);
        LiveApi.register(this);
        QaApi.register(this);
        OrderApi.register(this);
        MiscApi.register(this);
    }

    /** Registers a path; "A/", "B/", "C/", "L/", "P/" stand for api/account|business|ichat|ilive|photo. */
    void on(String path, Handler h) {
        routes.put(path.replaceFirst("^A/", "api/account/").replaceFirst("^B/", "api/business/")
                .replaceFirst("^C/", "api/ichat/").replaceFirst("^L/", "api/ilive/").replaceFirst("^P/", "api/photo/"), h);
    }

    /** Registers every path under a folder (uploads, H5 pages). */
    void under(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
        }
    }

    public Long userIdOfToken(String token) {
        synchronized (store) {
            return token == null ? null : store.tokens.get(token);
        }
    }

    /** The last SMS code made for this phone (also written to the log), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** A test's own call: marks an order paid, as the pay provider's notice would (balance top-ups credit the wallet). */
    public boolean markPaid(long orderID) {
        synchronized (store) {
            return OrderApi.paid(store, orderID);
        }
    }

    /** A test's own call: the counsellor ends a paid consultation (the counsellor's side, not in this app); it waits for the rating. */
    public boolean markConsulted(long orderID) {
        synchronized (store) {
            return OrderApi.consulted(store, orderID);
        }
    }

    /** A test's own call: ends a session as the server does when its token expires; its next call answers -00015. */
    public void expireSession(String token) {
        synchronized (store) {
            if (store.tokens.remove(token) != null) store.expired.add(token);
        }
    }

    /** Publishes a version of the app: update.do serves it, its package is kept and served for download under cos/apk/. */
    public void release(String version, String notes, boolean mustUpdate, byte[] apk) {
        synchronized (store) {
            String key = "cos/apk/consultation-" + version + ".apk";
            store.uploads.put(key, apk);
            store.table("releases").add(Store.o("lastVersion", version, "downloadURL", "{base}/" + key,
                    "updateVersionToast", notes, "mustbeupdate", mustUpdate));
        }
    }

    /** The rows the backend kept in one of its tables (statistics, logFiles, ...), as JSON text. */
    public java.util.List<String> kept(String table) {
        synchronized (store) {
            java.util.List<String> rows = new java.util.ArrayList<>();
            for (com.google.gson.JsonObject row : store.table(table)) rows.add(row.toString());
            return rows;
        }
    }

    /** The IM server's hook: one chat message from one user to another, for the session list and unread counts. */
    public void chatMessage(long senderID, long receiverID, String content, int msgType, String extra) {
        synchronized (store) {
            MiscApi.chat(store, senderID, receiverID, content, msgType, extra);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Raw out;
        try {
            Req q = new Req(this, ex, path, readAll(ex.getRequestBody()));
            Handler h = routes.get(path);
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (h == null && path.startsWith(e.getKey())) h = e.getValue();
            }
            Object data;
            if (h == null) {
                data = new Raw(404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (store) {
                    data = h.handle(q);
                }
            }
            if (q.setToken != null) ex.getResponseHeaders().add("Set-Cookie", "token=" + q.setToken + "; Path=/");
            out = data instanceof Raw ? (Raw) data : wrap(false, "", "", data == null ? new HashMap<>() : data);
        } catch (Fail f) {
            out = wrap(true, f.code, f.getMessage(), new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
            out = wrap(true, "-10000000", "服务器错误: " + e, new HashMap<>());
        }
        if (out.type.startsWith("application/json") || out.type.startsWith("text/html")) {
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            out = new Raw(out.status, out.type, new String(out.body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private static Raw wrap(boolean isError, String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isError", isError);
        m.put("errorCode", code);
        m.put("errorMessage", message);
        m.put("data", data);
        return Raw.json(m);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Start command: BackendServer [port (default 18080)] [IM address host:port (default 127.0.0.1:18081)]. */
    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 1 ? args[1] : "127.0.0.1:18081");
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[backend] listening on http://127.0.0.1:" + port + ", IM at " + s.imAddress);
    }
}
