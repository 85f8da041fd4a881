// Part of the stand-in HTTP backend: SMS codes, register, log in, re-login and password change (token cookie), profile,
// system config and the IM server list.
package standin.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import static standin.backend.Store.*;

class AccountApi {
    private static final Random RANDOM = new Random();

    static void register(BackendServer b) {
        b.on("B/smscode/checkSend.do", q -> o("isSendSms", true, "time", String.valueOf(System.currentTimeMillis()), "sign", hex()));
        BackendServer.Handler send = q -> {
            String phone = q.s("phone", "");
            if (!phone.matches("1\\d{10}")) throw new BackendServer.Fail("-10001003", "手机号格式不正确");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            q.store.smsCodes.put(phone, code);
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return o("sign", hex());
        };
        b.on("B/smscode/sendMobileCode.do", send);
        b.on("B/smscode/sendCode.do", send);
        b.on("A/login/appLogin.do", q -> {
            String password = q.s("password");
            if (password == null) checkCode(q);
            JsonObject u = must(byPhone(q), "-10005009", "该手机号未注册");
            if (password != null && !password.equals(str(u, "password"))) {
                throw new BackendServer.Fail("-10001002", "手机号或密码错误");
            }
            return loginInfo(u, issue(q, u), password != null ? 1 : 0);
        });
        b.on("A/register/register.do", q -> {
            checkCode(q);
            if (byPhone(q) != null) throw new BackendServer.Fail("-10005004", "该手机号已注册");
            long id = q.store.nextId();
            String phone = q.s("phone");
            JsonObject u = o("userID", id, "phone", phone, "password", q.s("password", ""), "nickName", "用户" + phone.substring(7),
                    "avatar", "", "gender", 0, "recommendParam", 1, "createTime", time(System.currentTimeMillis()));
            q.store.users.put(id, u);
            return o("userID", id, "token", issue(q, u), "nickName", str(u, "nickName"), "avatar", "");
        });
        b.on("A/login/reLogin.do", q -> {
            JsonObject u = q.store.user(keyUser(q.s("key", "")));
            if (u == null) u = q.user();
            issue(q, u);
            return o("msg", "ok");
        });
        b.on("A/personal/changePassword.do", q -> {
            checkCode(q);
            JsonObject u = must(byPhone(q), "-10005009", "该手机号未注册");
            if (!q.s("newpwd1", "").equals(q.s("newpwd2", ""))) throw new BackendServer.Fail("-10001004", "两次密码不一致");
            u.addProperty("password", q.s("newpwd1"));
            return loginInfo(u, issue(q, u), 1);
        });
        b.on("A/personal/getBaseProfile.do", q -> sessionInfo(q.store, q.user()));
        b.on("A/personal/getUserBaseInfo.do", q -> friend(q.store, q.l("userID")));
        b.on("A/personal/personal.do", q -> {
            JsonObject u = q.user();
            return with(sessionInfo(q.store, u), "myOptions", MiscApi.myOptionNames(q.store, u), "age", num(u, "age"),
                    "genderName", num(u, "gender") == 1 ? "男" : num(u, "gender") == 2 ? "女" : "",
                    "productName", str(u, "perplex"), "educationName", str(u, "education"), "salaryName", str(u, "salary"));
        });
        b.on("A/personal/changeSystemParam.do", q -> {
            q.user().addProperty("recommendParam", q.i("recommendParam", 1));
            return o("msg", "ok");
        });
        b.on("A/personal/perfectData.do", q -> {
            JsonObject u = q.user();
            for (String k : new String[]{"avatar", "nickName", "gender", "perplex", "birthday", "education", "salary"}) {
                if (q.s(k) != null) u.addProperty(k, q.s(k));
            }
            if (q.s("avatar") != null) u.addProperty("modifiedAvatar", true);
            if (q.s("nickName") != null) u.addProperty("modifiedNickName", true);
            return o("msg", "ok");
        });
        b.on("A/personal/modifyAvatar.do", q -> {
            String avatar = q.s("avatar", "");
            q.user().addProperty("avatar", avatar.startsWith("http") ? avatar : "{base}/cos/" + avatar.replaceFirst("^/+", ""));
            q.user().addProperty("modifiedAvatar", true);
            return o("msg", "ok");
        });
        b.on("B/system/getSystemConfig.do", q -> with(q.store.content.getAsJsonObject("systemConfig"),
                "serverTime", System.currentTimeMillis(), "selected", Boolean.parseBoolean(q.s("selected", "false")), "msg", "ok"));
        b.on("C/im/getIMAvailableServer.do", q -> {
            JsonObject u = q.user();
            String[] hostPort = q.server.imAddress.split(":");
            return o("uid", num(u, "userID"), "ipList", new String[]{hostPort[0]}, "port", Integer.parseInt(hostPort[1]),
                    "secritKey", "", "serverName", "local", "token", q.token);
        });
    }

    static JsonObject sessionInfo(Store s, JsonObject u) {
        long id = num(u, "userID");
        return o("userID", id, "nickName", str(u, "nickName"), "avatar", str(u, "avatar"), "gender", num(u, "gender"),
                "userType", 0, "is_professional", false, "isVip", 0, "integralScore", OrderApi.points(s, id),
                "paymentUser", !filter(s.table("orders"), x -> num(x, "userID") == id && num(x, "isPayUp") == 1).isEmpty(),
                "isP2PVideo", 0, "abUserType", 0, "userTypeName", "", "roomID", 0,
                "modifiedAvatar", u.has("modifiedAvatar"), "modifiedNickName", u.has("modifiedNickName"),
                "recommendParam", num(u, "recommendParam"));
    }

    /** UserBindingInfo / FriendBaseInfo of a user, or of a teacher by teacher id. */
    static JsonObject friend(Store s, long id) {
        JsonObject u = s.user(id);
        if (u != null) return with(sessionInfo(s, u), "binding", false, "extraDesc", "");
        JsonObject t = need(s.teacher(id), "用户");
        return o("userID", id, "nickName", str(t, "nickName"), "avatar", str(t, "avatar"), "gender", num(t, "gender"),
                "is_professional", true, "binding", true, "extraDesc", str(t, "extraDesc"));
    }

    private static JsonObject loginInfo(JsonObject u, String token, int loginType) {
        return o("userID", num(u, "userID"), "avatar", str(u, "avatar"), "token", token, "loginType", loginType,
                "nickName", str(u, "nickName"), "abUserType", 0);
    }

    private static String issue(Req q, JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        q.store.tokens.put(token, num(u, "userID"));
        q.token = token;
        q.setToken = token;
        return token;
    }

    private static void checkCode(Req q) {
        String code = q.store.smsCodes.get(q.s("phone", ""));
        if (code == null || !code.equals(q.s("code"))) throw new BackendServer.Fail("-10001001", "验证码错误");
    }

    private static JsonObject byPhone(Req q) {
        return first(new java.util.ArrayList<>(q.store.users.values()), u -> str(u, "phone").equals(q.s("phone")));
    }

    private static JsonObject must(JsonObject o, String code, String message) {
        if (o == null) throw new BackendServer.Fail(code, message);
        return o;
    }

    /** The user id in reLogin's key: DES/CBC of the decimal id under "DES_KEY_", Base64 (ConfigManager). */
    private static long keyUser(String key) {
        try {
            byte[] k = "DES_KEY_".getBytes(StandardCharsets.UTF_8);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
            return Long.parseLong(new String(c.doFinal(Base64.getMimeDecoder().decode(key)), StandardCharsets.UTF_8).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String hex() {
        return Long.toHexString(RANDOM.nextLong());
    }
}
