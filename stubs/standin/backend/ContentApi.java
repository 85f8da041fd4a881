// Part of the stand-in HTTP backend: what the app reads from the content file (teachers, consulting services,
// premium courses and lessons, FM, video courses, info flow, options, adverts, recommendations, tests),
// with the caller's own state (purchases, follows, comment counts) folded in.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static standin.backend.Store.*;

class ContentApi {
    static void register(BackendServer b) {
        b.on("B/teacher/teacherList.do", q -> with(page(teachers(q), q.i("page", 1), q.i("pageSize", 20)), "msg", "ok"));
        b.on("B/teacher/detail.do", q -> o("teacher", teacher(q, q.l("teacherID"))));
        b.on("B/teacher/successCases.do", q -> o("cases", teacher(q, q.l("teacherID")).get("cases")));
        b.on("B/teacher/recommendList.do", q -> {
            String type = q.s("optionTypeID", "0");
            List<JsonObject> list = filter(teachers(q), t -> type.equals("0") || str(t, "optionTypeIDs").contains(type));
            return page(list, 1, q.i("pageSize", 20));
        });
        b.on("B/teacher/attention.do", q -> {
            long uid = q.uid(), id = q.l("teacherID");
            JsonObject f = first(q.store.table("follows"), x -> num(x, "userID") == uid && num(x, "teacherID") == id);
            if (f == null) q.store.table("follows").add(o("userID", uid, "teacherID", id));
            else q.store.table("follows").remove(f);
            return o("msg", f == null ? "已关注" : "已取消关注");
        });
        b.on("C/chatFriend/emotionTeacher.do", q -> o("tips", filter(teachers(q), t -> t.get("isOnline").getAsBoolean()).size()));
        b.on("B/consulting/counselingServices.do", q -> page(filter(q.store.content("consultingServices"),
                c -> num(c, "teacherID") == q.l("acceptedUserID")), 1, 100));
        b.on("B/consulting/consultingTimes.do", q -> {
            List<JsonObject> days = new ArrayList<>();
            for (JsonObject d : filter(q.store.content("consultingTimes"), d -> num(d, "teacherID") == q.l("teacherID"))) {
                List<JsonObject> times = new ArrayList<>();
                for (com.google.gson.JsonElement t : d.getAsJsonArray("consultingTimes")) {
                    long id = num(t.getAsJsonObject(), "consultingTimeID");
                    times.add(with(t.getAsJsonObject(), "reservation", first(q.store.table("orders"), x -> num(x, "consultingTimeID") == id) != null));
                }
                boolean full = filter(times, t -> !t.get("reservation").getAsBoolean()).isEmpty();
                days.add(with(d, "consultingTimes", times, "overReservation", full, "overReservationName", full ? "已约满" : ""));
            }
            return page(days, 1, 100);
        });
        b.on("B/consulting/talkedUsers.do", q -> page(q.store.content("talkedUsers"), 1, 100));
        b.on("B/consulting/descriptions.do", q -> {
            JsonObject d = first(q.store.content("descriptions"), x -> num(x, "consultingServiceType") == q.l("consultingServiceType")
                    && (q.s("consultingServiceStepNoStatus") == null || !x.has("consultingServiceStepNoStatus") || num(x, "consultingServiceStepNoStatus") == q.l("consultingServiceStepNoStatus")));
            return d != null ? d : o("description", "", "list", new ArrayList<>());
        });
        b.on("B/order/depositDescriptions.do", q -> q.store.content.getAsJsonObject("depositDescriptions"));
        b.on("B/order/priceProducts.do", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : q.store.content("priceProducts")) list.add(with(p, "checked", str(p, "price").equals(q.s("price"))));
            return o("list", list);
        });

        b.on("B/supremecourse/courses.do", q -> {
            List<JsonObject> list = filter(q.store.content("supremeCourses"), c -> q.l("courseTypeID") == 0 || num(c, "courseTypeID") == q.l("courseTypeID"));
            return page(courses(q, list), q.i("page", 1), q.i("pageSize", 20));
        });
        b.on("B/supremecourse/course.do", q -> o("supremeCourse", courses(q, Arrays.asList(course(q.store, q.s("supremeCourseID")))).get(0)));
        b.on("B/supremecourse/lessons.do", q -> page(lessons(q, q.s("supremeCourseID")), q.i("page", 1), q.i("pageSize", 20)));
        b.on("B/supremecourse/lesson.do", q -> {
            JsonObject l = need(first(q.store.content("lessons"), x -> num(x, "supremeLessonID") == q.l("supremeLessonID")), "课程");
            return o("supremeLesson", first(lessons(q, str(l, "supremeCourseID")), x -> num(x, "supremeLessonID") == q.l("supremeLessonID")));
        });
        b.on("B/supremecourse/courseRedeem.do", q -> {
            JsonObject c = course(q.store, q.s("supremeCourseID"));
            String code = q.s("redeemCode", "");
            if (!str(c, "redeemCode").equals(code) || first(q.store.table("purchases"), p -> str(p, "redeemCode").equals(code)) != null) {
                throw new BackendServer.Fail("-10020001", "兑换码无效");
            }
            q.store.table("purchases").add(o("userID", q.uid(), "kind", "course", "businessID", str(c, "supremeCourseID"), "redeemCode", code));
            return o("msg", "兑换成功");
        });
        b.on("B/supremecourse/supremePackages.do", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : q.store.content("supremePackages")) list.add(pack(q, p));
            return page(list, 1, 100);
        });
        b.on("B/supremecourse/supremePackage.do", q -> o("msg", "ok", "supremePackage", pack(q, need(first(q.store.content("supremePackages"),
                p -> num(p, "supremePackageID") == q.l("supremePackageID")), "课程包"))));
        b.on("B/supremecourse/supremePackageCourses.do", q -> page(courses(q, filter(q.store.content("supremeCourses"),
                c -> num(c, "supremePackageID") == q.l("supremePackageID"))), q.i("page", 1), q.i("pageSize", 20)));
        b.on("B/supremecourse/videoLiveRoomCourses.do", q -> page(courses(q, filter(q.store.content("supremeCourses"),
                c -> num(c, "roomID") == q.l("roomID"))), q.i("page", 1), 20));

        b.on("B/common/options.do", q -> page(options(q.store, q.s("optionType", "")), 1, 1000));
        b.on("B/common/batchGetOptions.do", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (String type : q.s("optionTypes", "").split(",")) list.addAll(options(q.store, type.trim()));
            return page(list, 1, 1000);
        });
        b.on("B/es/informationFlows.do", q -> {
            String word = q.s("keyWorld", "");
            long key = q.l("optionKey");
            List<JsonObject> list = filter(q.store.content("infoFlows"), x -> str(x, "title").contains(word) && (key == 0 || num(x, "optionKey") == key));
            int from = q.s("page") != null ? (q.i("page", 1) - 1) * q.i("pageSize", 20) : q.i("searchAfter", 0);
            List<JsonObject> part = new ArrayList<>();
            for (int i = Math.max(from, 0); i < list.size() && part.size() < q.i("pageSize", 20); i++) {
                part.add(with(list.get(i), "searchAfter", String.valueOf(i + 1)));
            }
            return o("list", part, "hasNext", from + part.size() < list.size());
        });
        b.on("B/fm/fm.do", q -> {
            List<JsonObject> fms = q.store.content("fms");
            JsonObject fm = need(first(fms, x -> num(x, "fmID") == q.l("fmID")), "节目");
            int at = fms.indexOf(fm);
            return o("fm", with(fm, "fmCommentNum", QaApi.comments(q.store, "fm", q.l("fmID")).size(),
                    "previousFmID", at > 0 ? num(fms.get(at - 1), "fmID") : 0, "nextFmID", at + 1 < fms.size() ? num(fms.get(at + 1), "fmID") : 0));
        });
        b.on("B/course/courseTypes.do", q -> o("courseTypeList", q.store.content("courseTypes")));
        b.on("B/course/courses.do", q -> page(filter(q.store.content("courses"),
                c -> q.l("courseTypeID") == 0 || num(c, "courseTypeID") == q.l("courseTypeID")), q.i("page", 1), 20));
        b.on("B/course/teacherCourses.do", q -> page(filter(q.store.content("courses"),
                c -> num(c, "teacherID") == q.l("teacherID") && num(c, "courseID") != q.l("courseID")), 1, 100));
        b.on("B/course/detail.do", q -> {
            JsonObject c = need(first(q.store.content("courses"), x -> num(x, "courseID") == q.l("courseID")), "课程");
            return o("course", c, "recommendList", filter(q.store.content("courses"),
                    x -> num(x, "courseTypeID") == num(c, "courseTypeID") && x != c));
        });
        b.on("B/course/courseRecommends.do", q -> page(q.store.content("courses"), 1, 100));
        b.on("B/recommend/recommends.do", q -> o("list", q.store.content("recommends")));
        b.on("B/emotionalTest/v2/testPapers.do", q -> page(q.store.content("testPapers"), q.i("page", 1), q.i("pageSize", 20)));
        b.on("B/advert/adverts.do", q -> o("adverts", filter(q.store.content("adverts"), a -> num(a, "advertType") == q.l("advertType"))));
        // the newest version published (release), else the content file's answer (no newer version)
        b.on("B/system/update.do", q -> q.store.table("releases").isEmpty() ? q.store.content.getAsJsonObject("upgrade")
                : q.store.table("releases").get(q.store.table("releases").size() - 1));
    }

    private static List<JsonObject> teachers(Req q) {
        return q.store.content("teachers");
    }

    private static JsonObject teacher(Req q, long id) {
        long uid = q.uidOrZero();
        return with(need(q.store.teacher(id), "老师"), "attention",
                first(q.store.table("follows"), f -> num(f, "userID") == uid && num(f, "teacherID") == id) != null);
    }

    /** The options of one option type; types the content file doesn't name get its "default" list. */
    static List<JsonObject> options(Store s, String type) {
        JsonObject all = s.content.getAsJsonObject("options");
        List<JsonObject> list = new ArrayList<>();
        for (com.google.gson.JsonElement e : all.getAsJsonArray(all.has(type) ? type : "default")) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject course(Store s, String id) {
        return need(first(s.content("supremeCourses"), c -> str(c, "supremeCourseID").equals(id)), "课程");
    }

    /** Whether the user bought (or redeemed) the course or its package, or the course is free. */
    static boolean opened(Store s, long uid, JsonObject c) {
        return str(c, "currentPrice").matches("0(\\.0+)?") || first(s.table("purchases"), p -> num(p, "userID") == uid
                && (str(p, "kind").equals("course") && str(p, "businessID").equals(str(c, "supremeCourseID"))
                || str(p, "kind").equals("package") && num(p, "businessID") == num(c, "supremePackageID"))) != null;
    }

    private static List<JsonObject> courses(Req q, List<JsonObject> list) {
        long uid = q.uidOrZero();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) {
            String id = str(c, "supremeCourseID");
            int open = opened(q.store, uid, c) ? 1 : 0;
            int lessons = filter(q.store.content("lessons"), l -> str(l, "supremeCourseID").equals(id)).size();
            out.add(with(c, "isOpen", open, "isPurchase", open, "courseCount", lessons, "courseTotalCount", lessons,
                    "payNum", filter(q.store.table("purchases"), p -> str(p, "businessID").equals(id)).size(),
                    "accountBalance", OrderApi.money(OrderApi.balance(q.store, uid))));
        }
        return out;
    }

    private static List<JsonObject> lessons(Req q, String courseID) {
        JsonObject c = course(q.store, courseID);
        boolean open = opened(q.store, q.uidOrZero(), c);
        List<JsonObject> list = filter(q.store.content("lessons"), l -> str(l, "supremeCourseID").equals(courseID));
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JsonObject l = list.get(i);
            out.add(with(l, "isCanPlay", open || num(l, "openType") == 1 ? 1 : 0, "currentPrice", str(c, "currentPrice"),
                    "lessonCommentNum", QaApi.comments(q.store, "lesson", num(l, "supremeLessonID")).size(),
                    "previousLessonID", i > 0 ? num(list.get(i - 1), "supremeLessonID") : 0,
                    "nextLessonID", i + 1 < list.size() ? num(list.get(i + 1), "supremeLessonID") : 0,
                    "accountBalance", OrderApi.money(OrderApi.balance(q.store, q.uidOrZero()))));
        }
        return out;
    }

    private static JsonObject pack(Req q, JsonObject p) {
        List<JsonObject> courses = filter(q.store.content("supremeCourses"), c -> num(c, "supremePackageID") == num(p, "supremePackageID"));
        List<String> names = new ArrayList<>();
        for (JsonObject c : courses) names.add(str(c, "courseName"));
        long uid = q.uidOrZero();
        return with(p, "courseNum", courses.size(), "courseNameList", names,
                "payNum", filter(q.store.table("purchases"), x -> str(x, "kind").equals("package") && num(x, "businessID") == num(p, "supremePackageID")).size(),
                "isOpen", first(q.store.table("purchases"), x -> num(x, "userID") == uid && str(x, "kind").equals("package")
                        && num(x, "businessID") == num(p, "supremePackageID")) != null ? 1 : 0);
    }
}
