// Part of the stand-in HTTP backend: voice lives, video live rooms, 1:1 video calls, gift lists and interactive
// group rooms. Rooms come from the content file; reservations, viewers, mic requests, bans, votes, nicknames and
// sent gifts are stored. Agora channels are the ids the content file gives (the Agora stand-in takes any).
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.Store.*;

class LiveApi {
    static void register(BackendServer b) {
        b.on("L/newLive/showLives.do", q -> o("liveList", lives(q, l -> true)));
        b.on("L/newLive/liveList.do", q -> o("hasNext", false, "list", lives(q, l -> true),
                "liveList", lives(q, l -> num(l, "liveStatus") == 1 || num(l, "liveStatus") == 2), "liveReserveList", lives(q, l -> num(l, "liveStatus") == 0),
                "livePlayback", lives(q, l -> num(l, "liveStatus") == 3)));
        b.on("L/newLive/indexLive.do", q -> { // the live on air (else the one coming next) and the latest finished one
            List<JsonObject> next = lives(q, l -> num(l, "liveStatus") != 3), done = lives(q, l -> num(l, "liveStatus") == 3);
            next.sort(java.util.Comparator.comparing((JsonObject l) -> num(l, "liveStatus") == 0).thenComparingLong(l -> num(l, "liveTime")));
            done.sort(java.util.Comparator.comparingLong(l -> -num(l, "liveTime")));
            return o("live", first(next, l -> true), "livePlayback", first(done, l -> true));
        });
        b.on("L/newLive/historyList.do", q -> page(lives(q, l -> num(l, "liveStatus") == 3), q.i("page", 1), 20));
        b.on("L/newLive/teacherLiveList.do", q -> page(lives(q, l -> num(l, "teacherId") == q.l("teacherID")), q.i("page", 1), 20));
        b.on("L/newLive/reserveLive.do", q -> {
            long uid = q.uid(), room = q.l("roomId");
            need(live(q.store, room), "直播");
            if (first(q.store.table("reserves"), r -> num(r, "userID") == uid && num(r, "roomId") == room) != null) {
                throw new BackendServer.Fail("-10030001", "已预约");
            }
            q.store.table("reserves").add(o("userID", uid, "roomId", room));
            return o("msg", "预约成功");
        });
        b.on("L/newLive/roomDetail.do", q -> {
            JsonObject u = q.user(), l = need(first(lives(q, x -> num(x, "roomId") == q.l("roomId")), x -> true), "直播");
            enter(q.store, q.l("roomId"), u);
            return with(l, "userAvatar", str(u, "avatar"), "userNickName", str(u, "nickName"), "playerType", 0,
                    "forbidTalkType", forbidden(q.store, q.l("roomId"), num(u, "userID")) ? 1 : 0);
        });
        b.on("L/newLive/updateStatus.do", q -> {
            need(live(q.store, q.l("roomId")), "直播");
            q.store.table("liveStatus").add(o("roomId", q.l("roomId"), "liveStatus", q.i("liveStatus", 0)));
            return o("msg", "ok");
        });
        b.on("L/newLive/liveLog.do", q -> log(q, "liveLogs", "roomId", "key"));
        b.on("C/live/forbid.do", q -> {
            long room = q.l("roomID"), user = q.l("userID");
            q.uid();
            JsonObject f = first(q.store.table("forbids"), x -> num(x, "roomID") == room && num(x, "userID") == user);
            if (f == null) q.store.table("forbids").add(o("roomID", room, "userID", user));
            else q.store.table("forbids").remove(f);
            return o("forbidTalkType", f == null ? 1 : 0);
        });
        b.on("C/live/getUserForbidState.do", q -> o("forbidTalkType", forbidden(q.store, q.l("roomID"), q.l("userID")) ? 1 : 0));
        b.on("C/live/audiences.do", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : viewers(q.store, q.l("roomId"))) list.add(o("userId", num(v, "userID"), "nickname", str(v, "nickname"), "avatar", str(v, "avatar")));
            return o("audienceList", list, "onlineNum", list.size());
        });
        b.on("C/live/delete.do", q -> log(q, "hiddenMessages", "sid", "businessType"));
        b.on("C/live/show.do", q -> {
            q.store.table("hiddenMessages").removeIf(x -> num(x, "sid") == q.l("sid"));
            return o("msg", "ok");
        });

        b.on("L/videolive/getVideoLiveTag.do", q -> {
            Map<String, JsonObject> tags = new LinkedHashMap<>();
            for (JsonObject r : q.store.content("videoLiveRooms")) tags.put(str(r, "optionKey"), o("optionKey", str(r, "optionKey"), "optionName", str(r, "optionName")));
            return o("roomID", num(q.store.content("videoLiveRooms").get(0), "roomID"), "options", tags.values());
        });
        b.on("L/videolive/videoLiveRooms.do", q -> with(page(rooms(q, r -> q.l("optionKey") == 0 || num(r, "optionKey") == q.l("optionKey")),
                q.i("page", 1), q.i("pageSize", 20)), "msg", "ok"));
        b.on("L/videolive/defaultShowRoom.do", q -> o("roomID", num(first(q.store.content("videoLiveRooms"), r -> num(r, "roomStatus") == 1), "roomID")));
        b.on("L/videolive/videoLiveRoom.do", q -> {
            JsonObject u = q.user();
            long room = q.l("roomID");
            need(first(q.store.content("videoLiveRooms"), r -> num(r, "roomID") == room), "直播间");
            enter(q.store, room, u);
            long uid = num(u, "userID");
            JsonObject r = rooms(q, x -> num(x, "roomID") == room).get(0);
            JsonObject anchor = r.getAsJsonObject("anchorVO");
            long anchorID = num(anchor, "userID");
            // A room on air has its anchor on the first mic seat, then the guests who went on mic.
            List<JsonObject> guests = new ArrayList<>();
            if (num(r, "roomStatus") == 1) {
                guests.add(o("userID", anchorID, "nickname", str(anchor, "nickname"), "avatar", str(anchor, "avatar")));
            }
            guests.addAll(filter(micUsers(q.store, room), m -> str(m, "state").equals("on")));
            return o("vo", with(r, "anchorVO", with(anchor, "attention", first(q.store.table("follows"),
                    f -> num(f, "userID") == uid && num(f, "teacherID") == anchorID) != null,
                    "attentionNum", filter(q.store.table("follows"), f -> num(f, "teacherID") == anchorID).size()),
                    "audienceVO", o("userID", uid, "nickname", str(u, "nickName"), "avatar", str(u, "avatar"),
                            "applyOpenMic", apply(q.store, room, uid) != null, "forbidTalk", forbidden(q.store, room, uid), "userRoleType", 0),
                    "guestVOs", guests));
        });
        b.on("L/videolive/giftLeaderboards.do", q -> {
            Map<Long, JsonObject> byUser = new LinkedHashMap<>();
            for (JsonObject g : filter(q.store.table("sentGifts"), g -> num(g, "roomID") == q.l("roomID"))) {
                JsonObject u = q.store.user(num(g, "sendID"));
                JsonObject row = byUser.computeIfAbsent(num(g, "sendID"), id -> o("userID", id, "nickname", str(u, "nickName"), "avatar", str(u, "avatar"), "score", 0L));
                row.addProperty("score", num(row, "score") + num(g, "score"));
            }
            List<JsonObject> list = new ArrayList<>(byUser.values());
            list.sort((x, y) -> Long.compare(num(y, "score"), num(x, "score")));
            return page(list, q.i("page", 1), 20);
        });
        b.on("L/videolive/applyOpenMic.do", q -> {
            JsonObject u = q.user();
            long room = q.l("roomID");
            if (apply(q.store, room, num(u, "userID")) == null) {
                q.store.table("micApplies").add(o("roomID", room, "userID", num(u, "userID"), "nickname", str(u, "nickName"),
                        "avatar", str(u, "avatar"), "openStyle", q.i("openStyle", 1), "state", "applied"));
            }
            return o("msg", "已申请");
        });
        b.on("L/videolive/applyOpenMicUsers.do", q -> {
            List<JsonObject> list = filter(micUsers(q.store, q.l("roomID")), m -> str(m, "state").equals("applied"));
            return with(page(list, q.i("page", 1), q.i("pageSize", 20)), "applyOpenMic", apply(q.store, q.l("roomID"), q.uid()) != null);
        });
        b.on("L/videolive/preMicrophone.do", q -> mic(q, "invited"));
        b.on("L/videolive/microphone.do", q -> mic(q, q.i("microphoneType", 1) == 1 ? "on" : "off"));
        b.on("L/videolive/pleaseWait.do", q -> {
            q.uid();
            return o("msg", "ok");
        });
        b.on("L/videolive/leaveRoom.do", q -> {
            long uid = q.uid();
            q.store.table("viewers").removeIf(v -> num(v, "roomID") == q.l("roomID") && num(v, "userID") == uid);
            q.store.table("micApplies").removeIf(v -> num(v, "roomID") == q.l("roomID") && num(v, "userID") == uid);
            return o("msg", "ok");
        });

        b.on("L/visualtel/visualTelInfo.do", q -> {
            JsonObject u = q.user(), t = need(q.store.teacher(q.l("teacherID")), "老师");
            String channel = "p2p_" + q.l("teacherID") + "_" + num(u, "userID");
            return o("roomID", channel, "liveStreamVO", o("channelID", channel, "channelKey", "", "pushStreamURL", ""),
                    "teacherGuestVO", o("avatarURL", str(t, "avatar"), "nickname", str(t, "nickName"), "userID", num(t, "teacherID")),
                    "userGuestVO", o("avatarURL", str(u, "avatar"), "nickname", str(u, "nickName"), "userID", num(u, "userID")),
                    "videoLiveStreamVO", o("bitrate", 800, "fps", 15, "height", 640, "width", 360));
        });
        b.on("L/visualtel/preConnect.do", q -> log(q, "calls", "teacherID", "receiverID"));
        b.on("L/visualtel/disConnect.do", q -> log(q, "calls", "teacherID", "receiverID", "disConnectType", "second"));
        // only a teacher who is the receiver's professional may be called by video
        b.on("L/visualtel/validateVisualAuth.do", q -> {
            q.uid();
            boolean mine = MiscApi.professional(q.store, q.l("teacherID"), q.l("receiverID"));
            return o("authority", mine ? 1 : 0, "msg", mine ? "" : "预约咨询后才能和咨询师视频");
        });
        b.on("L/visualtel/sendSms.do", q -> {
            log(q, "videoSms", "receiverID");
            return o("msg", "短信已发送");
        });
        // 1 while the teacher's last call to the user is connecting (not disconnected yet)
        b.on("L/visualtel/isTerminated.do", q -> {
            String uid = String.valueOf(q.uid());
            List<JsonObject> calls = filter(q.store.table("calls"), c -> str(c, "teacherID").equals(q.s("teacherID", "")) && str(c, "receiverID").equals(uid));
            return o("isTerminated", !calls.isEmpty() && !calls.get(calls.size() - 1).has("disConnectType") ? 1 : 0);
        });

        b.on("B/gift/listGift.do", q -> {
            List<JsonObject> gifts = q.store.content("gifts");
            return o("count", gifts.size(), "list", gifts, "accountBalance", OrderApi.balance(q.store, q.uidOrZero()), "freeGiftNum", 0);
        });
        b.on("B/gift/giftResourceList.do", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : q.store.content("gifts")) list.add(o("giftID", num(g, "giftId"), "androidEffect", str(g, "androidEffect")));
            return with(page(list, 1, 1000), "specialTitle", "");
        });

        b.on("L/interactive/indexInteractiveGroups.do", q -> o("list", groups(q, g -> true)));
        b.on("L/interactive/v4/indexInteractiveGroups.do", q -> o("list", groups(q, g -> true)));
        b.on("L/interactive/interactiveGroups.do", q -> {
            List<String> ids = new ArrayList<>(q.all("interactiveGroupIDList"));
            ids.addAll(q.all("interactiveGroupIDSet"));
            return page(groups(q, g -> (q.s("roomStatus") == null || num(g, "roomStatus") == q.l("roomStatus"))
                    && (ids.isEmpty() || ids.contains(str(g, "interactiveGroupID")))), 1, q.i("pageSize", 100));
        });
        b.on("L/interactive/playbackInteractiveGroups.do", q -> page(groups(q, g -> g.get("hasPlayback").getAsBoolean()
                && (q.all("interactiveGroupIDList").isEmpty() || q.all("interactiveGroupIDList").contains(str(g, "interactiveGroupID")))), 1, q.i("pageSize", 100)));
        BackendServer.Handler group = q -> o("msg", "ok", "vo", group(q));
        b.on("L/interactive/interactiveGroup.do", group);
        b.on("L/interactive/roomDetail.do", q -> {
            enter(q.store, q.l("interactiveGroupID"), q.user());
            return o("msg", "ok", "vo", group(q));
        });
        b.on("L/interactive/playbackInteractiveGroup.do", group);
        b.on("L/interactive/interactiveGroupEnterView.do", group);
        b.on("L/interactive/guests.do", q -> page(guests(q.store, q.l("interactiveGroupID")), 1, 1000));
        b.on("L/interactive/updateRoomNickname.do", q -> {
            long uid = q.uid(), g = q.l("interactiveGroupID");
            q.store.table("roomNicknames").removeIf(x -> num(x, "userID") == uid && num(x, "interactiveGroupID") == g);
            q.store.table("roomNicknames").add(o("userID", uid, "interactiveGroupID", g, "roomNickname", q.s("roomNickname", "")));
            // The room's members see the new name: notification -10025117 to the group's IM room.
            String channel = channel(q.store, g);
            q.server.groupNotifier.notifyGroup(channel, -10025117, o("group", channel, "roomNickname", q.s("roomNickname", ""), "userID", uid).toString());
            return o("msg", "ok");
        });
        b.on("L/interactive/microphone.do", q -> {
            q.uid();
            for (String id : q.all("userIDList")) {
                q.store.table("groupMics").removeIf(x -> num(x, "interactiveGroupID") == q.l("interactiveGroupID") && str(x, "userID").equals(id));
                q.store.table("groupMics").add(o("interactiveGroupID", q.l("interactiveGroupID"), "userID", Long.parseLong(id), "on", q.i("microphoneType", 1) == 1));
            }
            return o("msg", "ok");
        });
        b.on("L/interactive/voteOpen.do", q -> {
            JsonObject ok = log(q, "groupVoteOpens", "interactiveGroupID", "itemNO");
            // The room's audience is asked to vote: notification -10025111 to the group's IM room.
            String channel = channel(q.store, q.l("interactiveGroupID"));
            q.server.groupNotifier.notifyGroup(channel, -10025111, o("group", channel, "interactiveGroupID", q.l("interactiveGroupID"),
                    "itemNO", q.l("itemNO")).toString());
            return ok;
        });
        b.on("L/interactive/voteRecordSubmit.do", q -> log(q, "groupVotes", "interactiveGroupID", "itemNO", "passiveUserID"));
        b.on("B/interactive/introduction.do", q -> {
            JsonObject intro = q.store.content.getAsJsonObject("interactiveIntroduction");
            return o("introductionVO", with(intro, "playNum", num(intro, "playNum") + q.store.table("videoPlays").size()));
        });
        b.on("B/interactive/videoPalyNumIncr.do", q -> log(q, "videoPlays"));
        b.on("B/interactive/welcomeLabels.do", q -> page(q.store.content("welcomeLabels"), 1, 100));
        b.on("B/interactive/welcomeLabelSubmit.do", q -> {
            q.user().add("welcomeLabelIDs", BackendServer.GSON.toJsonTree(q.all("welcomeLabelIDList")));
            return o("msg", "ok");
        });
        b.on("B/interactive/wishEnterSubmit.do", q -> {
            JsonObject wish = o("userID", q.uid());
            for (Map.Entry<String, List<String>> e : q.form.entrySet()) wish.addProperty(e.getKey(), e.getValue().get(0));
            q.store.table("groupWishes").add(wish);
            return o("msg", "ok");
        });
    }

    /** Stores the caller's request fields in a table (logs, calls, votes): kept, answered with ok. */
    static JsonObject log(Req q, String table, String... keys) {
        JsonObject row = o("userID", q.uid(), "time", System.currentTimeMillis());
        for (String k : keys) row.addProperty(k, q.s(k, ""));
        q.store.table(table).add(row);
        return o("msg", "ok");
    }

    private static JsonObject live(Store s, long room) {
        return first(s.content("lives"), l -> num(l, "roomId") == room);
    }

    private static List<JsonObject> lives(Req q, java.util.function.Predicate<JsonObject> p) {
        long uid = q.uidOrZero();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : q.store.content("lives")) {
            long room = num(l, "roomId");
            JsonObject last = null;
            for (JsonObject st : q.store.table("liveStatus")) if (num(st, "roomId") == room) last = st;
            int reserves = filter(q.store.table("reserves"), r -> num(r, "roomId") == room).size();
            int online = viewers(q.store, room).size();
            JsonObject v = with(l, "liveStatus", last != null ? num(last, "liveStatus") : num(l, "liveStatus"),
                    "reserveType", first(q.store.table("reserves"), r -> num(r, "userID") == uid && num(r, "roomId") == room) != null ? 1 : 0,
                    "liveReserveNum", reserves, "liveReserveNumStr", String.valueOf(reserves), "onlineNum", online, "onlineNumStr", String.valueOf(online));
            if (p.test(v)) out.add(v);
        }
        return out;
    }

    private static List<JsonObject> rooms(Req q, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : filter(q.store.content("videoLiveRooms"), p)) {
            int online = viewers(q.store, num(r, "roomID")).size();
            out.add(with(r, "onlineNum", online, "onlineNumStr", String.valueOf(online)));
        }
        return out;
    }

    private static void enter(Store s, long room, JsonObject u) {
        if (first(s.table("viewers"), v -> num(v, "roomID") == room && num(v, "userID") == num(u, "userID")) == null) {
            s.table("viewers").add(o("roomID", room, "userID", num(u, "userID"), "nickname", str(u, "nickName"), "avatar", str(u, "avatar")));
        }
    }

    private static List<JsonObject> viewers(Store s, long room) {
        return filter(s.table("viewers"), v -> num(v, "roomID") == room);
    }

    private static boolean forbidden(Store s, long room, long user) {
        return first(s.table("forbids"), x -> num(x, "roomID") == room && num(x, "userID") == user) != null;
    }

    private static JsonObject apply(Store s, long room, long uid) {
        return first(s.table("micApplies"), m -> num(m, "roomID") == room && num(m, "userID") == uid);
    }

    private static List<JsonObject> micUsers(Store s, long room) {
        return filter(s.table("micApplies"), m -> num(m, "roomID") == room);
    }

    private static JsonObject mic(Req q, String state) {
        q.uid();
        JsonObject m = need(apply(q.store, q.l("roomID"), q.l("userID")), "上麦申请");
        m.addProperty("state", state);
        return o("msg", "ok");
    }

    private static List<JsonObject> groups(Req q, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : filter(q.store.content("interactiveGroups"), p)) {
            long id = num(g, "interactiveGroupID");
            out.add(with(g, "actualRecruitNum", filter(q.store.table("orders"), x -> num(x, "interactiveGroupID") == id).size(),
                    "consultReserveNum", filter(q.store.table("groupWishes"), x -> num(x, "interactiveGroupID") == id).size()));
        }
        return out;
    }

    private static JsonObject group(Req q) {
        long id = q.l("interactiveGroupID");
        JsonObject g = need(first(groups(q, x -> num(x, "interactiveGroupID") == id), x -> true), "小组");
        JsonObject u = q.userOrNull();
        if (u == null) return g;
        long uid = num(u, "userID");
        JsonObject order = first(q.store.table("orders"), x -> num(x, "interactiveGroupID") == id && num(x, "userID") == uid);
        JsonObject audience = o("userID", uid, "nickname", str(u, "nickName"), "avatar", str(u, "avatar"), "userRoleType", order != null ? 2 : 0,
                "applyOpenMic", false, "forbidTalk", forbidden(q.store, id, uid));
        return with(g, "audienceVO", audience, "orderVO", order == null ? null : o("deposit", str(order, "totalAmount"), "depositDesc", "",
                "age", num(order, "age"), "gender", num(order, "gender"), "cityCode", num(order, "cityCode"), "education", num(order, "education")));
    }

    /** The IM room of a group: its Agora channel. */
    private static String channel(Store s, long id) {
        return str(need(first(s.content("interactiveGroups"), x -> num(x, "interactiveGroupID") == id), "小组")
                .getAsJsonObject("liveStreamVO"), "channelID");
    }

    private static List<JsonObject> guests(Store s, long id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : filter(s.table("orders"), x -> num(x, "interactiveGroupID") == id)) {
            long uid = num(order, "userID");
            JsonObject u = s.user(uid);
            JsonObject nick = first(s.table("roomNicknames"), x -> num(x, "userID") == uid && num(x, "interactiveGroupID") == id);
            JsonObject mic = first(s.table("groupMics"), x -> num(x, "userID") == uid && num(x, "interactiveGroupID") == id);
            boolean on = mic != null && mic.get("on").getAsBoolean();
            out.add(o("userID", uid, "nickname", str(u, "nickName"), "roomNickname", nick != null ? str(nick, "roomNickname") : str(u, "nickName"),
                    "avatar", str(u, "avatar"), "online", first(s.table("viewers"), v -> num(v, "roomID") == id && num(v, "userID") == uid) != null,
                    "microphone", on, "microphonePublic", on, "microphonePrivate", false, "forbidMicrophoneUserID", 0));
        }
        return out;
    }
}
