// Part of the stand-in HTTP backend: the config JSON (H5 links, white list) and H5 pages, the GeeTest pre-check,
// COS signs and the upload endpoint the COS stand-in calls (files served back by GET), photo uploads, chat
// sessions (HTTP side), interest options, face verification, statistics and app-log uploads (stored).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static standin.backend.Store.*;

class MiscApi {
    static void register(BackendServer b) {
        b.on("m/client/config/emotion.json", q -> BackendServer.Raw.json(q.store.content.get("config")));
        b.under("h5/", MiscApi::h5);
        b.under("m/emotion/", MiscApi::h5);
        b.on("B/smscode/getGeetestCaptcha.do", q -> BackendServer.Raw.json(o("success", 1, "data", o("isGeetestCaptcha", false))));
        // The sign here is only the hex form of a number derived from the store's id counter,
        // unlike Tencent COS v4, whose signatures are Base64-encoded strings built from an
        // HMAC-SHA1 digest of the signed fields.
        b.on("cosv4/getsignv4.php", q -> BackendServer.Raw.json(o("sign", Long.toHexString(q.store.nextId() * 7919))));
        b.on("B/cos/getCosSign.do", q -> {
            long uid = q.uid();
            List<String> names = new ArrayList<>();
            for (String suffix : q.s("suffixs", ".jpg").split(",")) names.add(uid + "_" + q.store.nextId() + suffix.trim());
            String dir = q.i("type", 1) == 2 ? "/video" : q.i("type", 1) == 3 ? "/audio" : "/image";
            String sign = Long.toHexString(System.nanoTime());
            return o("appID", "standin", "bucket", "standin", "region", "local", "sign", sign, "singleSign", sign,
                    "directory", dir, "nameList", names, "domain", "{base}/cos");
        });
        b.under("cos/", q -> {
            if (q.method.equals("GET")) {
                byte[] file = q.store.uploads.get(q.path);
                return file == null ? new BackendServer.Raw(404, "text/plain", new byte[0]) : new BackendServer.Raw(200, type(q.path), file);
            }
            q.store.uploads.put(q.path, q.files.isEmpty() ? q.body : q.files.containsKey("file") ? q.files.get("file") : q.files.values().iterator().next());
            return o("url", "{base}/" + q.path);
        });
        // the COS v4 upload (files/v2/{appid}/{bucket}/{cosPath}): the file is kept and served back under cos/{cosPath}
        b.under("files/v2/", q -> {
            String key = "cos/" + q.path.split("/", 5)[4];
            q.store.uploads.put(key, q.files.containsKey("filecontent") ? q.files.get("filecontent") : q.body);
            String url = "{base}/" + key;
            return BackendServer.Raw.json(o("code", 0, "message", "SUCCESS", "data", o("access_url", url, "source_url", url, "vid", "")));
        });
        b.on("P/uploadMultiPhoto.do", q -> upload(q, "photo", Boolean.parseBoolean(q.s("isAvatar", "false"))));
        b.on("P/uploadVideo.do", q -> upload(q, "video", false));
        b.on("P/saveMultiPhoto.do", q -> {
            JsonObject u = q.user();
            int saved = 0;
            for (String name : q.all("fileNames")) {
                String url = url(q.store, name);
                if (url.equals(name)) continue;
                saved++;
                q.store.table("photos").add(o("userID", num(u, "userID"), "url", url));
                if (saved == 1 && Boolean.parseBoolean(q.s("isAvatar", "false"))) {
                    u.addProperty("avatar", url);
                    u.addProperty("modifiedAvatar", true);
                }
            }
            return o("saveCount", saved, "failCount", q.all("fileNames").size() - saved);
        });

        b.on("C/chatFriend/list.do", q -> with(sessions(q, false), "msg", "ok"));
        // the conversations whose messages carried a VIP flag (a professional's chat); vipValue -1: none yet
        b.on("C/chatFriend/professers.do", q -> {
            JsonObject page = sessions(q, true);
            boolean none = page.getAsJsonArray("list").size() == 0;
            return with(page, "vipValue", none ? -1 : page.get("count").getAsInt(), "vipSlogan", none ? "预约咨询后，你的专属咨询师会在这里和你沟通" : "");
        });
        b.on("C/chatFriend/updateRead.do", q -> {
            long uid = q.uid();
            for (JsonObject x : filter(q.store.table("sessions"), x -> num(x, "owner") == uid && (q.s("objectID") == null || num(x, "peer") == q.l("objectID")))) {
                x.addProperty("unreadNum", 0);
            }
            return o("msg", "ok");
        });
        b.on("C/chatFriend/countNotify.do", q -> {
            long uid = q.uid(), unread = 0;
            for (JsonObject x : filter(q.store.table("sessions"), x -> num(x, "owner") == uid)) unread += num(x, "unreadNum");
            return o("countUnread", unread);
        });
        // the teacher is the receiver's professional once they have a conversation with a VIP flag
        b.on("C/chatFriend/validateProfesser.do", q -> o("isMyProfesser", professional(q.store, q.l("teacherID"), q.l("receiverID")) ? 1 : 0));
        b.on("C/chatFriend/forbidState.do", q -> o("hasForbid", block(q) != null));
        b.on("C/chatFriend/forbid.do", q -> {
            JsonObject x = block(q);
            if (x == null) q.store.table("blocks").add(o("userID", q.uid(), "objectID", q.l("objectID")));
            else q.store.table("blocks").remove(x);
            return o("msg", x == null ? "已屏蔽" : "已取消屏蔽");
        });
        b.on("C/chatFriend/delete.do", q -> LiveApi.log(q, "deletedMessages", "receiverID", "senderID", "ids"));
        b.on("C/chatFriend/revokeMsg.do", q -> LiveApi.log(q, "revokedMessages", "receiverID", "ids"));
        b.on("C/chatFriend/notOnlineNotify.do", q -> {
            q.uid();
            JsonObject t = q.store.teacher(q.l("objectID"));
            return o("show", t != null && !t.get("isOnline").getAsBoolean());
        });

        b.on("B/common/userOptions/initOptions.do", q -> {
            JsonObject u = q.userOrNull();
            List<String> mine = u == null || !u.has("optionIDs") ? new ArrayList<>() : Arrays.asList(str(u, "optionIDs").split(","));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : q.store.content("interestOptions")) {
                int my = mine.contains(str(x, "id")) ? 1 : 0;
                // Every option, each marked; the app's caller sends its gender in isMyOption and preselects the marked ones.
                list.add(with(x, "isMyOption", my));
            }
            return with(page(list, 1, 1000), "msg", "ok");
        });
        b.on("B/common/userOptions/insert.do", q -> {
            JsonObject u = q.user();
            u.addProperty("optionIDs", q.s("optionIDs", ""));
            if (q.s("gender") != null) u.addProperty("gender", q.i("gender", 0));
            return o("msg", "ok");
        });

        b.on("B/contract/getStFaceCertifyInfo.do", q -> o("bizNo", "biz" + q.uid() + "_" + q.s("id", ""), "merchantID", "standin",
                "detectTimeout", 10, "returnURL", "", "hasVoice", false, "motionComplexity", 1, "isBrowOcclusion", false,
                "nativeMotion", new int[]{0}, "threshold", 0.5));
        b.on("B/contract/stFaceCertifyNotify.do", q -> {
            boolean pass = !q.files.isEmpty() || !q.s("photoNames", "").isEmpty();
            q.store.table("faceChecks").add(o("userID", q.uid(), "id", q.s("id", ""), "photoNames", q.s("photoNames", ""), "pass", pass));
            return o("pass", pass, "popupType", 0, "failReason", pass ? "" : "未收到照片", "idCard", "",
                    "returnURL", pass ? "{base}/h5/compact.html?id=" + q.s("id", "") : "", "trueName", "");
        });
        b.on("B/common/h5HackReport.do", q -> {
            q.store.table("h5Reports").add(o("url", q.s("url", ""), "time", System.currentTimeMillis()));
            return o("msg", "ok");
        });

        b.on("log/logTransferDc.do", q -> {
            q.store.table("statistics").add(o("data", q.s("data", ""), "time", System.currentTimeMillis()));
            return o("msg", "ok");
        });
        b.on("monitor/batchCollect.do", q -> {
            q.store.table("appLogs").add(o("body", new String(q.body, StandardCharsets.UTF_8), "time", System.currentTimeMillis()));
            return o("msg", "ok");
        });
        b.on("admin/checkIfToUploadLog.do", q -> o("content", null));
        b.on("monitor/upload.do", q -> {
            List<String> keys = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
                keys.add("logs/" + q.store.nextId() + "_" + q.fileNames.get(f.getKey()));
                q.store.uploads.put(keys.get(keys.size() - 1), f.getValue());
            }
            q.store.table("logFiles").add(o("isBackhaul", q.s("isBackhaul", ""), "files", keys, "time", System.currentTimeMillis()));
            return o("msg", "ok");
        });
        // the kept log files, served back
        b.under("logs/", q -> {
            byte[] file = q.store.uploads.get(q.path);
            return new BackendServer.Raw(file == null ? 404 : 200, "text/plain;charset=UTF-8", file == null ? new byte[0] : file);
        });
    }

    /** One chat message (from the IM server): both sides' sessions, the receiver's unread count. */
    static void chat(Store s, long sender, long receiver, String content, int msgType, String extra) {
        JsonElement e = extra == null || !extra.trim().startsWith("{") ? null : new com.google.gson.JsonParser().parse(extra);
        boolean vip = e != null && !str(e.getAsJsonObject(), "vipFlag").isEmpty();
        for (long[] side : new long[][]{{sender, receiver}, {receiver, sender}}) {
            JsonObject x = first(s.table("sessions"), y -> num(y, "owner") == side[0] && num(y, "peer") == side[1]);
            if (x == null) s.table("sessions").add(x = o("owner", side[0], "peer", side[1], "unreadNum", 0));
            x.addProperty("lastTime", System.currentTimeMillis());
            x.addProperty("content", content);
            x.addProperty("msgType", msgType);
            if (vip) x.addProperty("vip", true);
            if (side[0] == receiver) x.addProperty("unreadNum", num(x, "unreadNum") + 1);
        }
    }

    /** Whether the teacher is the receiver's professional: they have a conversation with a VIP flag. */
    static boolean professional(Store s, long teacher, long receiver) {
        return first(s.table("sessions"), x -> num(x, "owner") == receiver && num(x, "peer") == teacher && x.has("vip")) != null;
    }

    /** A page of the user's conversations (all, or only those with a VIP flag), the newest first, before lastTime. */
    private static JsonObject sessions(Req q, boolean vip) {
        long uid = q.uid(), before = q.l("lastTime");
        List<JsonObject> rows = filter(q.store.table("sessions"), x -> num(x, "owner") == uid && (before <= 0 || num(x, "lastTime") < before)
                && (!vip || x.has("vip")));
        rows.sort((x, y) -> Long.compare(num(y, "lastTime"), num(x, "lastTime")));
        List<JsonObject> list = new ArrayList<>();
        JsonObject professionals = null;
        for (JsonObject x : rows) {
            // in the whole list the conversations with a VIP flag are one row, the account 10006 (their own list: professers.do)
            long peer = !vip && x.has("vip") ? 10006 : num(x, "peer");
            if (peer == 10006 && professionals != null) {
                professionals.addProperty("unreadNum", num(professionals, "unreadNum") + num(x, "unreadNum"));
                continue;
            }
            JsonObject account = first(q.store.content("systemAccounts"), a -> num(a, "userID") == peer);
            list.add(o("objectVo", account != null ? account : AccountApi.friend(q.store, peer), "lastTime", num(x, "lastTime"), "content", str(x, "content"),
                    "msgType", num(x, "msgType"), "contentType", num(x, "msgType"), "unreadNum", num(x, "unreadNum"), "binding", false));
            if (peer == 10006) professionals = list.get(list.size() - 1);
        }
        return page(list, 1, q.i("pageSize", 20));
    }

    /** The served URL of an uploaded file name (COS or photo upload), or the name itself when nothing was uploaded. */
    static String url(Store s, String name) {
        if (name.startsWith("http")) return name;
        for (String key : s.uploads.keySet()) if (key.endsWith("/" + name.replaceFirst("^/+", ""))) return "{base}/" + key;
        return name;
    }

    static List<String> myOptionNames(Store s, JsonObject u) {
        List<String> ids = Arrays.asList(str(u, "optionIDs").split(","));
        List<String> names = new ArrayList<>();
        for (JsonObject x : s.content("interestOptions")) if (ids.contains(str(x, "id"))) names.add(str(x, "value"));
        return names;
    }

    private static JsonObject block(Req q) {
        long uid = q.uid();
        return first(q.store.table("blocks"), x -> num(x, "userID") == uid && num(x, "objectID") == q.l("objectID"));
    }

    private static JsonObject upload(Req q, String folder, boolean avatar) {
        JsonObject u = q.user();
        String first = null;
        for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
            String key = "cos/" + folder + "/" + num(u, "userID") + "_" + q.store.nextId() + "_" + q.fileNames.get(f.getKey());
            q.store.uploads.put(key, f.getValue());
            if (first == null) first = "{base}/" + key;
            q.store.table("photos").add(o("userID", num(u, "userID"), "url", "{base}/" + key));
        }
        if (avatar && first != null) {
            u.addProperty("avatar", first);
            u.addProperty("modifiedAvatar", true);
        }
        return o("msg", first == null ? "没有文件" : "上传成功");
    }

    private static Object h5(Req q) {
        JsonElement title = q.store.content.getAsJsonObject("pages").get(q.path);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + (title == null ? "" : title.getAsString())
                + "</title></head><body><h1>" + (title == null ? "" : title.getAsString()) + "</h1></body></html>";
        return new BackendServer.Raw(title == null ? 404 : 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String type(String path) {
        String t = java.net.URLConnection.guessContentTypeFromName(path);
        return t == null ? "application/octet-stream" : t;
    }
}
