// Part of the stand-in HTTP backend: orders (consultations, courses, packages, group enrolment, top-ups), wallet
// payments and records, online-pay orders (left unpaid: only a test's own markPaid call pays one), points, and
// consultation and app feedback.
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.Store.*;

class OrderApi {
    static final String[] STATUS = {"", "待支付", "待咨询", "已完成", "待评价"};
    /** The app's consultingServiceStepNoStatus for each status: 0 unpaid, 1 paid, 8 rated, 7 consulted (to be rated). */
    static final int[] STEP = {-1, 0, 1, 8, 7};

    static void register(BackendServer b) {
        b.on("B/consulting/reservationSubmit.do", q -> {
            JsonObject u = q.user();
            JsonObject service = need(first(q.store.content("consultingServices"), c -> num(c, "consultingServiceID") == q.l("consultingServiceID")), "咨询服务");
            long timeID = q.l("consultingTimeID");
            JsonObject slot = null;
            for (JsonObject day : filter(q.store.content("consultingTimes"), d -> num(d, "teacherID") == num(service, "teacherID"))) {
                for (com.google.gson.JsonElement t : day.getAsJsonArray("consultingTimes")) {
                    if (num(t.getAsJsonObject(), "consultingTimeID") == timeID) slot = with(t.getAsJsonObject(), "specificDate", str(day, "specificDate"));
                }
            }
            if (timeID != 0 && (slot == null || first(q.store.table("orders"), x -> num(x, "consultingTimeID") == timeID) != null)) {
                throw new BackendServer.Fail("-10050001", "该时段已被预约");
            }
            JsonObject order = order(q, 3, str(service, "consultingServiceID"), str(service, "serviceName"), str(service, "currentPrice"));
            for (String k : new String[]{"username", "phone", "marriesName", "questionDescription"}) order.addProperty(k, q.s(k, ""));
            for (String k : new String[]{"age", "marries"}) order.addProperty(k, q.i(k, 0));
            order.addProperty("consultingServiceID", num(service, "consultingServiceID"));
            order.addProperty("consultingTimeID", timeID);
            order.addProperty("teacherID", num(service, "teacherID"));
            if (slot != null) order.addProperty("serviceTime", str(slot, "specificDate") + " " + str(slot, "startTime") + "-" + str(slot, "endTime"));
            return o("orderID", num(order, "orderID"), "orderNO", str(order, "orderNO"));
        });
        b.on("B/consulting/onlineOrder.do", q -> {
            long uid = q.uid();
            JsonObject order = q.s("orderID") != null ? first(q.store.table("orders"), x -> num(x, "orderID") == q.l("orderID") && num(x, "userID") == uid)
                    : first(newestFirst(q.store.table("orders")), x -> num(x, "consultingServiceID") == q.l("consultingServiceID") && num(x, "userID") == uid);
            if (order == null && q.s("orderID") == null) {
                JsonObject c = need(first(q.store.content("consultingServices"), x -> num(x, "consultingServiceID") == q.l("consultingServiceID")), "咨询服务");
                order = o("consultingServiceID", num(c, "consultingServiceID"), "teacherID", num(c, "teacherID"), "productName", str(c, "serviceName"));
            }
            return o("vo", consultVo(q.store, need(order, "订单")));
        });
        b.on("B/consulting/onlineOrders.do", q -> {
            long uid = q.uid();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : filter(newestFirst(q.store.table("orders")), x -> num(x, "userID") == uid && num(x, "orderType") == 3)) {
                JsonObject v = consultVo(q.store, x);
                list.add(with(v, "orderStatus", status(x), "orderStatusDesc", STATUS[status(x)], "orderType", 3, "consultingServiceName", str(x, "productName"),
                        "consultingServiceThumbnailURL", str(service(q.store, x), "thumbnailURL")));
            }
            return o("list", groups(list, "orderStatusName"));
        });
        b.on("B/order/onlineOrderCommentSubmit.do", q -> {
            long uid = q.uid();
            JsonObject x = need(first(q.store.table("orders"), y -> num(y, "orderID") == q.l("orderID") && num(y, "userID") == uid), "订单");
            if (num(x, "isPayUp") != 1) throw new BackendServer.Fail("-10050002", "订单未支付");
            x.add("commentVO", o("commentID", q.store.nextId(), "star", q.i("star", 5), "content", q.s("content", "")));
            x.addProperty("commentTime", time(System.currentTimeMillis()));
            return o("msg", "评价成功");
        });
        b.on("B/order/orders.do", q -> {
            long uid = q.uid();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : filter(newestFirst(q.store.table("orders")), x -> num(x, "userID") == uid)) list.add(orderItem(x));
            return o("orderStatusItems", groups(list, "orderStatusName"));
        });
        b.on("B/order/order.do", q -> {
            long uid = q.uid();
            JsonObject x = need(first(q.store.table("orders"), y -> str(y, "orderID").equals(q.s("orderID")) && num(y, "userID") == uid), "订单");
            x.addProperty("read", true);
            return o("orderItem", orderItem(x));
        });
        b.on("B/order/countOrderUnRead.do", q -> {
            long uid = q.uid();
            return o("orderUnReadNum", filter(q.store.table("orders"), x -> num(x, "userID") == uid && !x.has("read")).size());
        });
        b.on("B/interactive/enterSubmit.do", q -> {
            JsonObject g = need(first(q.store.content("interactiveGroups"), x -> num(x, "interactiveGroupID") == q.l("interactiveGroupID")), "小组");
            long uid = q.uid(), id = num(g, "interactiveGroupID");
            if (first(q.store.table("orders"), x -> num(x, "interactiveGroupID") == id && num(x, "userID") == uid) != null) {
                throw new BackendServer.Fail("-10050003", "已报名");
            }
            JsonObject order = order(q, 5, String.valueOf(id), str(g, "title"), str(g, "deposit").isEmpty() ? "0" : str(g, "deposit"));
            for (Map.Entry<String, List<String>> e : q.form.entrySet()) order.addProperty(e.getKey(), e.getValue().get(0));
            if (price(order) == 0) paid(q.store, num(order, "orderID"));
            return o("orderID", num(order, "orderID"), "orderNO", str(order, "orderNO"));
        });
        b.on("B/supremecourse/onlineOrders.do", q -> {
            long uid = q.uid();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : filter(newestFirst(q.store.table("orders")), x -> num(x, "userID") == uid && num(x, "isPayUp") == 1 && num(x, "orderType") <= 2)) {
                boolean course = num(x, "orderType") == 1;
                JsonObject item = course ? ContentApi.course(q.store, str(x, "businessID"))
                        : first(q.store.content("supremePackages"), p -> str(p, "supremePackageID").equals(str(x, "businessID")));
                List<String> names = new ArrayList<>();
                for (JsonObject c : filter(q.store.content("supremeCourses"), c -> course ? c == item : num(c, "supremePackageID") == num(item, "supremePackageID"))) {
                    names.add(str(c, "courseName"));
                }
                list.add(o("businessType", course ? 22 : 24, "orderID", num(x, "orderID"), "businessID", num(x, "businessID"),
                        "thumbnailURL", str(item, "thumbnailURL"), "title", str(x, "productName"), "desc", str(item, "description"),
                        "labelName", str(item, "label"), "payNum", String.valueOf(filter(q.store.table("orders"), y -> str(y, "businessID").equals(str(x, "businessID"))
                                && num(y, "isPayUp") == 1).size()), "courseTypeName", str(item, "courseTypeName"), "courseNameList", names));
            }
            return page(list, q.i("page", 1), 20);
        });

        b.on("A/personal/accountBalance.do", q -> o("accountBalance", money(balance(q.store, q.uid()))));
        b.on("A/personal/tradeRecords.do", q -> {
            long uid = q.uid();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : filter(newestFirst(q.store.table("trades")), t -> num(t, "userID") == uid && num(t, "tradeType") == q.l("tradeType"))) {
                double amount = t.get("amount").getAsDouble();
                list.add(o("title", str(t, "title"), "remark", str(t, "remark"), "tradeAmount", (amount > 0 ? "+" : "") + money(amount), "tradeTime", str(t, "tradeTime")));
            }
            return page(list, q.i("page", 1), 20);
        });
        b.on("A/personal/toPay.do", q -> {
            JsonObject u = q.user();
            long uid = num(u, "userID");
            int type = q.i("type", 0);
            if (type == 4) return sendGift(q, uid);
            JsonObject order = type == 3 ? need(first(q.store.table("orders"), x -> str(x, "orderID").equals(q.s("businessID")) && num(x, "userID") == uid), "订单")
                    : newOrder(q, type, q.s("businessID", ""));
            if (num(order, "isPayUp") == 1) throw new BackendServer.Fail("-10050004", "订单已支付");
            try {
                debit(q.store, uid, price(order), str(order, "productName"));
            } catch (BackendServer.Fail f) {
                if (type != 3) q.store.table("orders").remove(order);
                throw f;
            }
            order.addProperty("payType", 0);
            order.addProperty("payTypeName", "余额支付");
            paid(q.store, num(order, "orderID"));
            return o("msg", "支付成功");
        });
        b.on("A/personal/toOnlinePay.do", q -> {
            long uid = q.uid();
            int type = q.i("type", 0);
            // 5 (a consultation) and 7 (a contract's payment): the order number PayOnLineActivity sends in extra
            String orderNo = type == 5 || type == 7 ? str(new JsonParser().parse(q.s("extra", "{}")).getAsJsonObject(), "orderNo") : null;
            JsonObject order = type == 3 ? need(first(q.store.table("orders"), x -> str(x, "orderID").equals(q.s("businessID")) && num(x, "userID") == uid), "订单")
                    : orderNo != null ? need(first(q.store.table("orders"), x -> str(x, "orderNO").equals(orderNo) && num(x, "userID") == uid), "订单")
                    : newOrder(q, type, q.s("businessID", ""));
            order.addProperty("payType", q.i("payTypeId", 0));
            order.addProperty("payTypeName", "在线支付");
            String id = str(order, "orderID");
            // The WeChat Pay fields here are only fixed text or the order ID, and the order is not
            // paid by this call. In WeChat Pay itself, appid and partnerid are the merchant's
            // identifiers, prepayid comes back from its order API, and sign is a signature
            // computed over the other fields.
            return o("orderId", id, "orderInfo", "orderId=" + id + "&amount=" + money(price(order)), "appid", "standin", "partnerid", "standin",
                    "prepayid", id, "package", "Sign=WXPay", "packageValue", "Sign=WXPay", "noncestr", id,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", id, "payResult", o("data", o("orderId", id)), "msg", "ok");
        });

        b.on("B/integral/getIntegralDetail.do", q -> {
            long uid = q.uid();
            JsonObject d = o("integralScore", points(q.store, uid));
            for (Map.Entry<String, com.google.gson.JsonElement> e : q.store.content.getAsJsonObject("integral").entrySet()) {
                JsonObject rule = e.getValue().getAsJsonObject();
                int done = done(q.store, uid, e.getKey());
                d.addProperty(e.getKey() + "Num", num(rule, "num"));
                d.addProperty(e.getKey() + "Score", num(rule, "score"));
                d.addProperty(e.getKey() + "SurplusNum", Math.max(0, num(rule, "num") - done));
                d.addProperty(e.getKey() + "Received", done);
            }
            return d;
        });
        b.on("B/integral/sign.do", q -> {
            if (award(q.store, q.uid(), "sign", 0) == 0) throw new BackendServer.Fail("-10060001", "今天已经签到过了");
            return o("msg", "签到成功");
        });
        b.on("B/integral/getIntegral.do", q -> {
            JsonObject u = q.user();
            String task = null;
            for (Map.Entry<String, com.google.gson.JsonElement> e : q.store.content.getAsJsonObject("integral").entrySet()) {
                if (num(e.getValue().getAsJsonObject(), "type") == q.l("integralType")) task = e.getKey();
            }
            boolean earned = "avatar".equals(task) ? u.has("modifiedAvatar") : "nick".equals(task) && u.has("modifiedNickName");
            if (!earned || award(q.store, num(u, "userID"), task, 0) == 0) throw new BackendServer.Fail("-10060002", "暂无可领取的积分");
            return o("msg", "领取成功");
        });
        b.on("B/integral/list.do", q -> {
            long uid = q.uid();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : filter(newestFirst(q.store.table("points")), p -> num(p, "userID") == uid && num(p, "incomeType") == q.l("incomeType"))) {
                list.add(with(p, "createTimeStr", str(p, "createTime"), "updateTime", str(p, "createTime")));
            }
            return page(list, q.i("page", 1), q.i("pageSize", 20));
        });

        b.on("B/feedback/consulateFeedbacks.do", q -> {
            long uid = q.uid();
            return page(filter(newestFirst(q.store.table("consultFeedbacks")), f -> num(f, "userID") == uid), q.i("page", 1), q.i("pageSize", 20));
        });
        b.on("B/feedback/consulateFeedback.do", q -> o("msg", "ok", "consulateFeedback", feedback(q)));
        b.on("B/feedback/consulateFeedbackSubmit.do", q -> {
            JsonObject f = feedback(q);
            if (num(f, "isFeedback") == 1) throw new BackendServer.Fail("-10070001", "已反馈");
            f.addProperty("star", q.i("star", 5));
            f.addProperty("remark", q.s("remark", ""));
            f.addProperty("isFeedback", 1);
            return o("msg", "提交成功");
        });
        b.on("B/feedback/countConsulateFeedbackUnRead.do", q -> {
            long uid = q.uid();
            return o("consulateFeedbackUnReadNum", filter(q.store.table("consultFeedbacks"), f -> num(f, "userID") == uid && num(f, "isFeedback") == 0).size());
        });
        b.on("B/feedback/feedbackSubmit.do", q -> {
            String content = q.s("content", "").trim();
            if (content.isEmpty()) throw new BackendServer.Fail("-10040001", "内容不能为空");
            List<String> images = new ArrayList<>();
            for (String name : q.s("imageURLs", "").split(",")) if (!name.trim().isEmpty()) images.add(MiscApi.url(q.store, name.trim()));
            q.store.table("feedbacks").add(o("userID", q.uid(), "content", content, "imageURLs", images, "time", time(System.currentTimeMillis())));
            return o("msg", "感谢您的反馈");
        });
    }

    /** Marks an order paid and does what its kind means (top-up, course or package opened, consultation feedback). */
    static boolean paid(Store s, long orderID) {
        JsonObject x = first(s.table("orders"), y -> num(y, "orderID") == orderID);
        if (x == null || num(x, "isPayUp") == 1) return false;
        long uid = num(x, "userID"), now = System.currentTimeMillis();
        x.addProperty("isPayUp", 1);
        x.addProperty("payTime", time(now));
        int type = (int) num(x, "orderType");
        if (type != 1 && type != 2 && type != 3 && type != 5 && type != 8) s.table("trades").add(o("userID", uid, "amount", price(x), "title", "充值", "remark", str(x, "productName"), "tradeTime", time(now), "tradeType", 1));
        if (type == 1 || type == 2) s.table("purchases").add(o("userID", uid, "kind", type == 1 ? "course" : "package", "businessID", str(x, "businessID")));
        if (type == 3) {
            JsonObject t = s.teacher(num(x, "teacherID"));
            JsonObject u = s.user(uid);
            s.table("consultFeedbacks").add(o("id", String.valueOf(s.nextId()), "userID", uid, "consulateID", str(x, "orderID"),
                    "greetings", "您好，请对本次咨询做出评价", "nickName", str(u, "nickName"), "phone", str(x, "phone"),
                    "teacherNickName", str(t, "nickName"), "consulateBeginTime", str(x, "serviceTime"), "consulateEndTime", "",
                    "consulatePeriod", str(x, "serviceTime"), "star", 0, "remark", "", "isFeedback", 0, "title", str(x, "productName"), "timestamp", now));
        }
        return true;
    }

    static double balance(Store s, long uid) {
        double sum = 0;
        for (JsonObject t : filter(s.table("trades"), t -> num(t, "userID") == uid)) sum += t.get("amount").getAsDouble();
        return sum;
    }

    static String money(double amount) {
        return String.format("%.2f", amount);
    }

    static int points(Store s, long uid) {
        int sum = 0;
        for (JsonObject p : filter(s.table("points"), p -> num(p, "userID") == uid)) sum += num(p, "score");
        return sum;
    }

    /** Gives the points of a task (income: incomeType 0, as the app's bill asks for it) while today's (avatar and nick: all-time) limit allows; returns the points given. */
    static int award(Store s, long uid, String task, long businessID) {
        JsonObject rule = s.content.getAsJsonObject("integral").getAsJsonObject(task);
        if (done(s, uid, task) >= num(rule, "num")) return 0;
        s.table("points").add(o("id", s.nextId(), "userID", uid, "task", task, "businessID", businessID, "score", num(rule, "score"),
                "incomeType", 0, "integralTypeStr", str(rule, "name"), "day", today(), "createTime", time(System.currentTimeMillis())));
        return (int) num(rule, "score");
    }

    private static int done(Store s, long uid, String task) {
        boolean once = task.equals("avatar") || task.equals("nick");
        return filter(s.table("points"), p -> num(p, "userID") == uid && str(p, "task").equals(task) && (once || str(p, "day").equals(today()))).size();
    }

    private static void debit(Store s, long uid, double amount, String title) {
        if (balance(s, uid) < amount) throw new BackendServer.Fail("-10012011", "余额不足，请充值");
        if (amount > 0) s.table("trades").add(o("userID", uid, "amount", -amount, "title", title, "remark", "余额支付",
                "tradeTime", time(System.currentTimeMillis()), "tradeType", 0));
    }

    private static JsonObject order(Req q, int type, String businessID, String name, String amount) {
        long id = q.store.nextId(), now = System.currentTimeMillis();
        JsonObject x = o("orderID", id, "orderNO", "NO" + now + id, "userID", q.uid(), "orderType", type, "businessID", businessID,
                "productName", name, "totalAmount", amount, "isPayUp", 0, "orderTime", now);
        q.store.table("orders").add(x);
        return x;
    }

    /** An order for a course (1), package (2), test paper (8) or, any other type, a top-up (by price product id or price). */
    private static JsonObject newOrder(Req q, int type, String businessID) {
        JsonObject item = type == 1 ? ContentApi.course(q.store, businessID)
                : type == 2 ? first(q.store.content("supremePackages"), p -> str(p, "supremePackageID").equals(businessID))
                : type == 8 ? first(q.store.content("testPapers"), p -> str(p, "testPaperID").equals(businessID))
                : first(q.store.content("priceProducts"), p -> str(p, "priceProductID").equals(businessID) || str(p, "price").equals(businessID));
        need(item, "商品");
        String name = type == 1 ? str(item, "courseName") : type == 2 ? str(item, "packageName") : type == 8 ? str(item, "testPaperTitle") : "充值" + str(item, "price") + "元";
        return order(q, type, businessID, name, type > 2 ? str(item, "price") : str(item, "currentPrice"));
    }

    private static double price(JsonObject order) {
        String p = str(order, "totalAmount");
        return p.isEmpty() ? 0 : Double.parseDouble(p);
    }

    private static JsonObject sendGift(Req q, long uid) {
        JsonObject extra = new JsonParser().parse(q.s("extra", "{}")).getAsJsonObject();
        long giftId = q.l("businessID"), room = num(extra, "roomID");
        int count = (int) Math.max(1, num(extra, "count"));
        JsonObject gift = need(first(q.store.content("gifts"), g -> num(g, "giftId") == giftId), "礼物");
        double cost = Double.parseDouble(str(gift, "currentPrice")) * count;
        debit(q.store, uid, cost, "送礼物：" + str(gift, "giftName"));
        long batch = q.store.nextId();
        q.store.table("sentGifts").add(o("batchID", batch, "roomID", room, "sendID", uid, "receiverID", num(extra, "receiverID"),
                "giftId", giftId, "count", count, "score", (long) cost));
        int combo = filter(q.store.table("sentGifts"), g -> num(g, "sendID") == uid && num(g, "roomID") == room && num(g, "giftId") == giftId).size();
        return o("currentCombo", combo, "batchID", batch, "dontReplaceMarquee", false, "giftTopAnnouncement", "", "giftTopAnnouncementButton", "");
    }

    /** 0 not ordered yet, 1 unpaid, 2 paid, 3 rated, 4 consulted (not rated yet). */
    private static int status(JsonObject x) {
        return !x.has("orderID") ? 0 : num(x, "isPayUp") == 0 ? 1 : x.has("commentVO") ? 3 : x.has("consultTime") ? 4 : 2;
    }

    /** The counsellor ends the consultation of a paid order; it waits for the user's rating. */
    static boolean consulted(Store s, long orderID) {
        JsonObject x = first(s.table("orders"), y -> num(y, "orderID") == orderID && num(y, "orderType") == 3);
        if (x == null || status(x) != 2) return false;
        x.addProperty("consultTime", time(System.currentTimeMillis()));
        return true;
    }

    private static JsonObject service(Store s, JsonObject x) {
        return first(s.content("consultingServices"), c -> num(c, "consultingServiceID") == num(x, "consultingServiceID"));
    }

    private static JsonObject consultVo(Store s, JsonObject x) {
        JsonObject c = service(s, x), t = s.teacher(num(x, "teacherID"));
        int st = status(x);
        return with(x, "consultingServiceStepNoStatus", STEP[st], "consultingServiceStepNoStatusDesc", STATUS[st], "orderTime", time(num(x, "orderTime")),
                "consultingServiceTime", str(x, "serviceTime"), "consultingServiceType", num(c, "consultingServiceType"), "consultingServiceTypeName", str(c, "consultingServiceTypeName"),
                "acceptedUserID", num(t, "teacherID"), "acceptedUserNickName", str(t, "nickName"), "acceptedUserAbstracts", str(t, "abstracts"),
                "acceptedUserAvatarURL", str(t, "avatar"), "currentPrice", str(c, "currentPrice"), "frequency", str(c, "frequency"),
                "consultingDuration", str(c, "consultingDuration"), "consultingDurationPrompt", str(c, "consultingDurationPrompt"),
                "deadlineTypeName", str(c, "deadlineTypeName"), "optionalConsultingTime", num(c, "optionalConsultingTime"),
                "kefuID", num(t, "kefuID"), "kefuName", str(t, "kefuName"), "kefuAvatar", str(t, "kefuAvatar"));
    }

    private static JsonObject orderItem(JsonObject x) {
        boolean paid = num(x, "isPayUp") == 1;
        String amount = str(x, "totalAmount");
        return o("orderID", str(x, "orderID"), "orderNO", str(x, "orderNO"), "orderType", num(x, "orderType"), "orderTime", num(x, "orderTime"),
                "orderStatus", status(x), "orderStatusName", STATUS[status(x)], "isPayUp", paid ? 1 : 0, "isCurrentPaid", paid ? 1 : 0,
                "productName", str(x, "productName"), "productDescribe", str(x, "questionDescription"), "totalAmount", amount,
                "paidAmount", paid ? amount : "0.00", "unpaidAmount", paid ? "0.00" : amount, "currentPaymentAmount", paid ? 0 : price(x),
                "paidItems", paid ? new Object[]{o("paymentAmount", amount, "paymentTime", str(x, "payTime"))} : new Object[0],
                "lastPaymentTime", str(x, "payTime"), "payType", num(x, "payType"), "payTypeName", str(x, "payTypeName"),
                "serviceTime", str(x, "serviceTime"), "isSupplementContract", 0, "encryptID", str(x, "orderNO"));
    }

    /** Groups order views by orderStatus: {orderStatus, <nameKey>, orderNum, orderItems}. */
    private static List<JsonObject> groups(List<JsonObject> items, String nameKey) {
        Map<Long, List<JsonObject>> byStatus = new LinkedHashMap<>();
        for (JsonObject i : items) byStatus.computeIfAbsent(num(i, "orderStatus"), k -> new ArrayList<>()).add(i);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> e : byStatus.entrySet()) {
            out.add(o("orderStatus", e.getKey(), nameKey, STATUS[e.getKey().intValue()], "orderNum", e.getValue().size(), "orderItems", e.getValue()));
        }
        return out;
    }

    private static JsonObject feedback(Req q) {
        long uid = q.uid();
        return need(first(q.store.table("consultFeedbacks"), f -> str(f, "id").equals(q.s("id")) && num(f, "userID") == uid), "反馈");
    }
}
