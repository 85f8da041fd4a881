// Part of the stand-in HTTP backend: everything the server keeps (users, tokens, SMS codes, what the app posted,
// uploads, statistics) in memory, and the read-only content of stubs/standin/backend/content.json.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

class Store {
    static final String CONTENT = "stubs/standin/backend/content.json";

    final JsonObject content;
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final java.util.Set<String> expired = new java.util.HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private long lastId = 200000;

    Store() {
        File file = new File(System.getProperty("backend.content", CONTENT));
        try (InputStream in = file.exists() ? new FileInputStream(file)
                : Store.class.getResourceAsStream("/standin/backend/content.json");
             Reader r = new InputStreamReader(Objects.requireNonNull(in, CONTENT), StandardCharsets.UTF_8)) {
            content = new JsonParser().parse(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("can't read " + file.getAbsolutePath(), e);
        }
    }

    long nextId() {
        return ++lastId;
    }

    /** A table of posted things (questions, answers, comments, orders, ...), created on first use. */
    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A read-only list of the content file. */
    List<JsonObject> content(String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray a = content.getAsJsonArray(name);
        if (a != null) for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list;
    }

    JsonObject user(long id) {
        return users.get(id);
    }

    JsonObject teacher(long id) {
        return first(content("teachers"), t -> num(t, "teacherID") == id);
    }

    // ---- helpers shared by the handlers ----

    /** An object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], BackendServer.GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** A copy of o with these pairs set. */
    static JsonObject with(JsonObject o, Object... kv) {
        JsonObject c = o.deepCopy();
        for (Map.Entry<String, JsonElement> e : o(kv).entrySet()) c.add(e.getKey(), e.getValue());
        return c;
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        String s = e.getAsString();
        return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static <T> List<T> filter(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (p.test(t)) out.add(t);
        return out;
    }

    static <T> T first(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    static <T> T need(T t, String what) {
        if (t == null) throw new BackendServer.Fail("-10000404", what + "不存在");
        return t;
    }

    /** {list, hasNext, count} for one page (pages count from 1). */
    static JsonObject page(List<JsonObject> all, int page, int pageSize) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * pageSize);
        List<JsonObject> part = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
        return o("list", part, "hasNext", from + pageSize < all.size(), "count", all.size());
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
