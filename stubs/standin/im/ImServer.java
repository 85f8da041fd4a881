package standin.im;

// Stand-in for the app's IM server (TCP), written from the client's own protocol code
// (com.talreren.im.core.io.IMDataReader/IMDataWriter framing, PacketHeader/BodyPacket envelope):
// login with the HTTP token, heartbeat replies, 1:1 messages numbered per conversation, commands,
// group rooms and notifications (code -2 = kicked). Listens on 127.0.0.1 only.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class ImServer {
    private static final short LOGIN = 1, HEARTBEAT = 3, CHAT = 5, RESULT = 6, NOTIFY = 8, COMMAND = 10;

    private final Function<String, Long> userIdOfToken;
    private final Gson gson = new Gson();
    private final Map<Long, Conn> online = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> conversations = new HashMap<>();
    private final Map<String, Set<Conn>> rooms = new HashMap<>();
    private ServerSocket serverSocket;
    private ChatHook chatHook;

    /** What the IM server hands the backend of each 1:1 message (BackendServer.chatMessage has this form). */
    public interface ChatHook {
        void chatMessage(long senderID, long receiverID, String content, int msgType, String extra);
    }

    /** userIdOfToken gives the user of an HTTP token, or null; a null function trusts the uid that the login names. */
    public ImServer(Function<String, Long> userIdOfToken) {
        this.userIdOfToken = userIdOfToken;
    }

    /** The backend that keeps the session list and unread counts of 1:1 messages. */
    public void setChatHook(ChatHook chatHook) {
        this.chatHook = chatHook;
    }

    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Conn conn = new Conn(serverSocket.accept());
                    new Thread(conn::run, "im-conn").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Conn conn : online.values()) conn.close();
        online.clear();
    }

    /** Pushes the kick notification (code -2) to the user's connection and closes it. */
    public void kick(long userId) {
        Conn conn = online.remove(userId);
        if (conn != null) {
            conn.notify(-2, "该账号在别的客户端登录！", null);
            conn.close();
        }
    }

    /** Pushes a notification (e.g. -100081005, a live has started) to the user's connection; false when offline. */
    public boolean notify(long userId, int code, String content) {
        Conn conn = online.get(userId);
        if (conn != null) conn.notify(code, content, null);
        return conn != null;
    }

    /** Pushes a notification (e.g. -10025117, a member of a group room renamed) to every connection in the group room. */
    public void notifyGroup(String group, int code, String content) {
        List<Conn> members;
        synchronized (this) {
            members = new ArrayList<>(rooms.getOrDefault(group, new LinkedHashSet<>()));
        }
        for (Conn conn : members) conn.notify(code, content, group);
    }

    /**
     * A 1:1 text that a server account sends a user (10001 system notices, 10002 comments, 10003 likes,
     * 10004 the assistant): numbered in their conversation, kept, handed to the backend and pushed when the user is online.
     */
    public void notice(long senderId, long receiverId, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("receiverId", receiverId);
        message.addProperty("mailType", 1);
        message.addProperty("content", content);
        String id = UUID.randomUUID().toString();
        keep(senderId, id, message);
        deliver(senderId, id, message);
    }

    /** Completes a chat message from uid and numbers it in its conversation (or room); returns its sid. */
    private long keep(long uid, String id, JsonObject message) {
        String group = str(message, "group");
        message.addProperty("uid", uid);
        message.addProperty("id", id);
        message.addProperty("millTimestamp", System.currentTimeMillis());
        message.addProperty("timestamp", System.currentTimeMillis());
        message.addProperty("status", 0);
        message.addProperty("sendState", 0);
        message.addProperty("unread", 1);
        message.addProperty("visible", 1);
        synchronized (this) {
            List<JsonObject> list = conversations.computeIfAbsent(
                    group != null ? "g:" + group : pairKey(uid, message.get("receiverId").getAsLong()), k -> new ArrayList<>());
            long sid = list.size() + 1;
            message.addProperty("sid", sid);
            message.addProperty("mailId", sid);
            list.add(message);
            return sid;
        }
    }

    /** A 1:1 message: to the backend's session list, and to the receiver when online. */
    private void deliver(long uid, String id, JsonObject message) {
        if (chatHook != null) chatHook.chatMessage(uid, message.get("receiverId").getAsLong(), str(message, "content"),
                message.has("mailType") ? message.get("mailType").getAsInt() : 1, str(message, "extra"));
        Conn receiver = online.get(message.get("receiverId").getAsLong());
        if (receiver != null) receiver.push(id, message);
    }

    private static String pairKey(long a, long b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    private static JsonObject head(String id, boolean needAck) {
        JsonObject head = new JsonObject();
        head.addProperty("id", id);
        head.addProperty("needAck", needAck);
        head.addProperty("millTimestamp", System.currentTimeMillis());
        return head;
    }

    private static JsonObject parse(String json) {
        JsonElement element = new JsonParser().parse(json == null ? "{}" : json);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private class Conn {
        final Socket socket;
        final DataOutputStream out;
        final Map<String, JsonObject> replies = new HashMap<>();
        long uid;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    in.readShort();
                    short type = in.readShort();
                    byte[] payload = new byte[in.readInt()];
                    in.readFully(payload);
                    String json = new String(payload, 0, Math.max(payload.length - 1, 0), StandardCharsets.UTF_8);
                    handle(type, parse(json));
                }
            } catch (IOException | RuntimeException e) {
                close();
            }
        }

        void handle(short type, JsonObject packet) {
            JsonObject head = packet.getAsJsonObject("head");
            JsonObject body = packet.has("body") && packet.get("body").isJsonObject() ? packet.getAsJsonObject("body") : new JsonObject();
            String id = head == null ? null : str(head, "id");
            if (id == null) return;
            if (type == HEARTBEAT) {
                JsonObject reply = new JsonObject();
                reply.add("head", head(id, false));
                send(RESULT, reply);
                return;
            }
            if (type == RESULT) return;
            JsonObject answered = replies.get(id);
            if (answered != null) {
                reply(id, answered);
                return;
            }
            JsonObject result;
            if (type == LOGIN) result = login(body);
            else if (uid == 0) result = result(-4, "未登录");
            else if (type == CHAT) result = chat(id, body);
            else if (type == COMMAND) result = command(id, body);
            else return;
            if (result.get("code").getAsInt() != -4) replies.put(id, result);
            reply(id, result);
            if (type == COMMAND && body.get("type").getAsInt() == 3) {
                notify(0, result.get("content").getAsString(), str(parse(str(body, "content")), "group"));
            }
        }

        JsonObject login(JsonObject clientInfo) {
            long claimed = clientInfo.has("uid") ? clientInfo.get("uid").getAsLong() : 0;
            Long user = userIdOfToken == null ? Long.valueOf(claimed) : userIdOfToken.apply(str(clientInfo, "token"));
            if (user == null || user != claimed || claimed == 0) return result(-1, "token无效");
            uid = claimed;
            Conn old = online.put(uid, this);
            if (old != null && old != this) {
                old.notify(-2, "该账号在别的客户端登录！", null);
                old.close();
            }
            return result(1, "登录成功");
        }

        JsonObject chat(String id, JsonObject message) {
            String group = str(message, "group");
            long sid = keep(uid, id, message);
            if (group == null) {
                deliver(uid, id, message);
                return result(1, String.valueOf(sid));
            }
            for (Conn member : members(group)) {
                if (member != this) member.push(id, message);
            }
            JsonObject response = new JsonObject();
            response.addProperty("id", id);
            response.addProperty("group", group);
            response.addProperty("sid", sid);
            response.addProperty("errorCode", "-10008013");
            notify(0, response.toString(), group);
            return result(1, response.toString());
        }

        JsonObject command(String id, JsonObject request) {
            JsonObject content = parse(str(request, "content"));
            String group = str(content, "group");
            String objectId = str(content, "objectId");
            String key = group != null ? "g:" + group : objectId == null ? null : pairKey(uid, Long.parseLong(objectId));
            synchronized (ImServer.this) {
                List<JsonObject> list = key == null ? new ArrayList<>() : conversations.getOrDefault(key, new ArrayList<>());
                switch (request.get("type").getAsInt()) {
                    case 1:
                        return result(1, String.valueOf(list.size()));
                    case 2:
                        JsonArray found = new JsonArray();
                        for (String sid : String.valueOf(str(content, "sid")).split(",")) {
                            int index = sid.trim().isEmpty() ? -1 : Integer.parseInt(sid.trim()) - 1;
                            if (index >= 0 && index < list.size()) found.add(list.get(index));
                        }
                        return listResult(found);
                    case 3:
                    case 4:
                        Set<Conn> room = rooms.computeIfAbsent(group, k -> new LinkedHashSet<>());
                        if (request.get("type").getAsInt() == 3) room.add(this);
                        else room.remove(this);
                        JsonObject response = new JsonObject();
                        response.addProperty("id", id);
                        response.addProperty("group", group);
                        response.addProperty("countNum", room.size());
                        return result(1, response.toString());
                    case 5:
                    case 8:
                        long before = content.has("sid") ? content.get("sid").getAsLong() : 0;
                        int end = before > 0 ? (int) Math.min(before - 1, list.size()) : list.size();
                        JsonArray history = new JsonArray();
                        for (int i = Math.max(0, end - 20); i < end; i++) history.add(list.get(i));
                        return listResult(history);
                    default:
                        return result(-1, "未知指令");
                }
            }
        }

        List<Conn> members(String group) {
            synchronized (ImServer.this) {
                return new ArrayList<>(rooms.getOrDefault(group, new LinkedHashSet<>()));
            }
        }

        JsonObject listResult(JsonArray list) {
            JsonObject content = new JsonObject();
            content.add("list", list);
            return result(1, content.toString());
        }

        JsonObject result(int code, String content) {
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            body.addProperty("content", content);
            return body;
        }

        void reply(String id, JsonObject body) {
            JsonObject packet = new JsonObject();
            packet.add("head", head(id, false));
            packet.add("body", body);
            send(RESULT, packet);
        }

        void push(String id, JsonObject message) {
            JsonObject packet = new JsonObject();
            packet.add("head", head(id, true));
            packet.add("body", message);
            send(CHAT, packet);
        }

        void notify(int code, String content, String group) {
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            body.addProperty("content", content);
            body.addProperty("group", group);
            String id = UUID.randomUUID().toString();
            body.addProperty("id", id);
            body.addProperty("timestamp", System.currentTimeMillis());
            JsonObject packet = new JsonObject();
            packet.add("head", head(id, true));
            packet.add("body", body);
            send(NOTIFY, packet);
        }

        synchronized void send(short type, JsonObject packet) {
            byte[] payload = gson.toJson(packet).getBytes(StandardCharsets.UTF_8);
            try {
                out.writeShort(2);
                out.writeShort(type);
                out.writeInt(payload.length + 1);
                out.write(payload);
                out.writeByte(0);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            if (uid != 0) online.remove(uid, this);
            synchronized (ImServer.this) {
                for (Set<Conn> room : rooms.values()) room.remove(this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Args: port (default 3344). Run alone it trusts the uid a login names; with the backend, hand in its token lookup. */
    public static void main(String[] args) throws IOException {
        int port = new ImServer(null).start(args.length > 0 ? Integer.parseInt(args[0]) : 3344);
        System.out.println("IM stand-in listening on 127.0.0.1:" + port);
        synchronized (ImServer.class) {
            try {
                ImServer.class.wait();
            } catch (InterruptedException ignored) {
            }
        }
    }
}
