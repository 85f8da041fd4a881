// Part of the stand-in HTTP backend: the Q&A square (questions, polls and votes, answers, applause, topics) and
// the comments on FM episodes, premium lessons and video courses. All of it is stored as the app posts it.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.backend.Store.*;

class QaApi {
    /** The option type of the question types (the Q&A square's tabs). */
    static final String QUESTION_TYPES = "109";

    static void register(BackendServer b) {
        b.on("B/qa/questions.do", q -> {
            long uid = q.uidOrZero();
            String content = q.s("content", "");
            List<JsonObject> list = filter(newestFirst(q.store.table("questions")), x ->
                    (q.i("type", 0) != 5 || num(x, "questionUserID") == q.uid())
                    && (q.l("questionTypeID") == 0 || num(x, "questionTypeID") == q.l("questionTypeID"))
                    && (q.s("questionType") == null || num(x, "questionType") == q.l("questionType"))
                    && (q.l("questionTopicID") == 0 || num(x, "questionTopicID") == q.l("questionTopicID"))
                    && str(x, "content").contains(content));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : list) out.add(question(q.store, x, uid));
            return page(out, q.i("page", 1), q.i("pageSize", 20));
        });
        b.on("B/qa/question.do", q -> o("msg", "ok", "question", question(q.store, question(q.store, q.l("questionID")), q.uidOrZero())));
        b.on("B/qa/questionPublish.do", q -> {
            JsonObject u = q.user();
            String content = q.s("content", "").trim();
            if (content.isEmpty()) throw new BackendServer.Fail("-10040001", "内容不能为空");
            long id = q.store.nextId(), now = System.currentTimeMillis();
            JsonObject type = first(ContentApi.options(q.store, QUESTION_TYPES), t -> num(t, "key") == q.l("questionTypeID"));
            JsonObject topic = first(q.store.content("questionTopics"), t -> num(t, "questionTopicID") == q.l("questionTopicID"));
            List<String> images = new ArrayList<>();
            for (String name : q.s("imageURLs", "").split(",")) if (!name.trim().isEmpty()) images.add(MiscApi.url(q.store, name.trim()));
            List<JsonObject> options = new ArrayList<>();
            for (String name : q.all("voteOptionList")) {
                options.add(o("voteOptionID", q.store.nextId(), "optionName", name, "optionNo", String.valueOf(options.size() + 1)));
            }
            JsonObject x = o("questionID", id, "content", content, "questionType", q.i("questionType", 0), "questionTypeID", q.l("questionTypeID"),
                    "questionTypeName", str(type, "value"), "questionTypeIconURL", str(type, "iconURL"),
                    "questionTypeSortName", str(type, "sortName"), "questionUserID", num(u, "userID"),
                    "isAnonymous", q.i("isAnonymous", 0), "auditStatus", 1, "applaudNum", 0, "createTime", time(now), "publishTime", time(now),
                    "imageURLs", images, "imagePass", 1, "questionTopicID", q.l("questionTopicID"), "questionTopicName", str(topic, "questionTopicName"),
                    "voteOptions", options);
            q.store.table("questions").add(x);
            OrderApi.award(q.store, num(u, "userID"), "question", id);
            return o("msg", "发布成功", "question", question(q.store, x, num(u, "userID")));
        });
        b.on("B/qa/questionVotePublish.do", q -> {
            long uid = q.uid(), option = q.l("voteOptionID");
            JsonObject x = need(first(q.store.table("questions"), y -> optionOf(y, option) != null), "投票选项");
            if (voted(q.store, x, uid) != null) throw new BackendServer.Fail("-10040002", "已投过票");
            q.store.table("votes").add(o("userID", uid, "questionID", num(x, "questionID"), "voteOptionID", option));
            return o("msg", "投票成功");
        });
        b.on("B/qa/voteTotalNum.do", q -> o("voteNum", String.valueOf(q.store.table("votes").size())));
        b.on("B/qa/questionTopics.do", q -> o("title", q.store.content.get("questionTopicsTitle").getAsString(), "list", q.store.content("questionTopics")));
        b.on("B/qa/topicQuery.do", q -> o("title", q.store.content.get("questionTopicsTitle").getAsString(),
                "list", filter(q.store.content("questionTopics"), t -> str(t, "questionTopicName").contains(q.s("questionTopicName", "")))));
        b.on("B/qa/questionTopic.do", q -> {
            JsonObject t = need(first(q.store.content("questionTopics"), x -> num(x, "questionTopicID") == q.l("questionTopicID")), "话题");
            List<JsonObject> in = filter(q.store.table("questions"), x -> num(x, "questionTopicID") == num(t, "questionTopicID"));
            int people = filter(q.store.table("votes"), v -> first(in, x -> num(x, "questionID") == num(v, "questionID")) != null).size();
            return o("vo", t, "participationNum", String.valueOf(people + in.size()));
        });
        b.on("B/qa/unAnswerNum.do", q -> o("unAnswerNum", String.valueOf(filter(q.store.table("questions"), x -> num(x, "questionUserID") == q.l("userID")
                && first(q.store.table("answers"), a -> num(a, "questionID") == num(x, "questionID")) == null).size())));
        b.on("B/qa/questionAnswers.do", q -> {
            long uid = q.uidOrZero();
            List<JsonObject> list = q.s("questionID") != null
                    ? filter(q.store.table("answers"), a -> num(a, "questionID") == q.l("questionID"))
                    : filter(newestFirst(q.store.table("answers")), a -> num(a, "answerUserID") == q.uid());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : list) out.add(answer(q.store, a, uid));
            return page(out, q.i("page", 1), q.i("pageSize", 20));
        });
        b.on("B/qa/questionAnswer.do", q -> o("questionAnswer", answer(q.store, answer(q.store, q.l("questionAnswerID")), q.uidOrZero())));
        b.on("B/qa/questionAnswerPublish.do", q -> {
            JsonObject u = q.user(), x = question(q.store, q.l("questionID"));
            String content = q.s("content", "").trim();
            if (content.isEmpty()) throw new BackendServer.Fail("-10040001", "内容不能为空");
            long id = q.store.nextId(), uid = num(u, "userID");
            JsonObject a = o("questionAnswerID", id, "questionID", num(x, "questionID"), "content", content, "answerUserID", uid,
                    "isAnonymous", q.i("isAnonymous", 0), "auditStatus", 1, "topType", 0, "answerTime", time(System.currentTimeMillis()),
                    "parentQuestionAnswerID", q.l("parentQuestionAnswerID"));
            a.addProperty("integralScore", OrderApi.award(q.store, uid, "answer", id));
            a.addProperty("integral", num(a, "integralScore") > 0 ? 1 : 0);
            q.store.table("answers").add(a);
            return o("msg", "回答成功", "questionAnswer", answer(q.store, a, uid));
        });
        b.on("B/qa/questionAnswerApplaud.do", q -> {
            long uid = q.uid(), id = answer(q.store, q.l("questionAnswerID")).get("questionAnswerID").getAsLong();
            JsonObject like = first(q.store.table("applauds"), x -> num(x, "userID") == uid && num(x, "questionAnswerID") == id);
            if (like == null) q.store.table("applauds").add(o("userID", uid, "questionAnswerID", id));
            else q.store.table("applauds").remove(like);
            return o("questionAnswerID", id, "applaudNum", filter(q.store.table("applauds"), x -> num(x, "questionAnswerID") == id).size());
        });

        commentApi(b, "fm", "B/fm/fmComments.do", "B/fm/fmComment.do", "B/fm/fmCommentPublish.do");
        commentApi(b, "lesson", "B/supremecourse/lessonComments.do", "B/supremecourse/lessonComment.do", "B/supremecourse/lessonCommentPublish.do");
        commentApi(b, "course", "B/course/comments.do", "B/course/commentDetail.do", "B/course/comment.do");
    }

    private static JsonObject question(Store s, long id) {
        return need(first(s.table("questions"), x -> num(x, "questionID") == id), "问题");
    }

    private static JsonObject answer(Store s, long id) {
        return need(first(s.table("answers"), x -> num(x, "questionAnswerID") == id), "回答");
    }

    private static JsonObject optionOf(JsonObject question, long option) {
        for (JsonElement e : question.getAsJsonArray("voteOptions")) {
            if (num(e.getAsJsonObject(), "voteOptionID") == option) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject voted(Store s, JsonObject x, long uid) {
        return first(s.table("votes"), v -> num(v, "userID") == uid && num(v, "questionID") == num(x, "questionID"));
    }

    /** Name and avatar of a poster, hidden when anonymous. */
    private static String[] poster(Store s, long userID, boolean anonymous) {
        JsonObject u = s.user(userID);
        return anonymous ? new String[]{"匿名用户", ""} : new String[]{str(u, "nickName"), str(u, "avatar")};
    }

    private static JsonObject question(Store s, JsonObject x, long uid) {
        long id = num(x, "questionID");
        JsonObject mine = voted(s, x, uid);
        List<JsonObject> options = new ArrayList<>();
        for (JsonElement e : x.getAsJsonArray("voteOptions")) {
            long option = num(e.getAsJsonObject(), "voteOptionID");
            options.add(with(e.getAsJsonObject(), "selected", mine != null && num(mine, "voteOptionID") == option,
                    "voteNum", filter(s.table("votes"), v -> num(v, "voteOptionID") == option).size()));
        }
        List<JsonObject> answers = filter(s.table("answers"), a -> num(a, "questionID") == id);
        String[] p = poster(s, num(x, "questionUserID"), num(x, "isAnonymous") == 1);
        return with(x, "questionNickName", p[0], "questionAvatar", p[1], "answerNum", answers.size(), "voteOptions", options,
                "voted", mine != null, "voteTotalNum", filter(s.table("votes"), v -> num(v, "questionID") == id).size(),
                "isPublisher", num(x, "questionUserID") == uid ? 1 : 0, "isTeacherAnswer", 0);
    }

    private static JsonObject answer(Store s, JsonObject a, long uid) {
        long id = num(a, "questionAnswerID");
        JsonObject x = question(s, num(a, "questionID"));
        String[] p = poster(s, num(a, "answerUserID"), num(a, "isAnonymous") == 1);
        JsonObject parent = first(s.table("answers"), y -> num(y, "questionAnswerID") == num(a, "parentQuestionAnswerID"));
        JsonObject parentVo = null;
        if (parent != null) {
            String[] pp = poster(s, num(parent, "answerUserID"), num(parent, "isAnonymous") == 1);
            parentVo = o("questionAnswerID", num(parent, "questionAnswerID"), "content", str(parent, "content"), "answerUserID", num(parent, "answerUserID"),
                    "answerNickName", pp[0], "answerAvatar", pp[1], "isAnonymous", num(parent, "isAnonymous"), "topType", 0, "auditStatus", 1,
                    "isPublisher", num(parent, "answerUserID") == num(x, "questionUserID") ? 1 : 0);
        }
        int likes = filter(s.table("applauds"), l -> num(l, "questionAnswerID") == id).size();
        return with(a, "answerNickName", p[0], "answerAvatar", p[1], "applaudNum", likes, "likeNum", likes,
                "isApplaud", first(s.table("applauds"), l -> num(l, "userID") == uid && num(l, "questionAnswerID") == id) != null ? 1 : 0,
                "questionContent", str(x, "content"), "questionNickName", poster(s, num(x, "questionUserID"), num(x, "isAnonymous") == 1)[0],
                "isPublisher", num(a, "answerUserID") == num(x, "questionUserID") ? 1 : 0, "parentQuestionAnswer", parentVo, "abstracts", "");
    }

    static List<JsonObject> comments(Store s, String kind, long target) {
        return filter(s.table("comments"), c -> str(c, "kind").equals(kind) && num(c, "target") == target);
    }

    /** List, detail and publish of comments on one kind of item: fm (fmID), lesson (lessonID) or course (courseID). */
    private static void commentApi(BackendServer b, String kind, String listPath, String onePath, String publishPath) {
        String target = kind.equals("lesson") ? "lessonID" : kind + "ID";
        String key = kind + "CommentID";
        String wrap = kind.equals("fm") ? "fmComment" : kind + "Comment";
        b.on(listPath, q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : newestFirst(comments(q.store, kind, q.l(target)))) list.add(comment(q.store, kind, c));
            return page(list, q.i("page", 1), q.i("pageSize", 20));
        });
        b.on(onePath, q -> o("msg", "ok", wrap, comment(q.store, kind,
                need(first(q.store.table("comments"), c -> str(c, "kind").equals(kind) && num(c, "id") == q.l(key)), "评论"))));
        b.on(publishPath, q -> {
            long uid = q.uid();
            String content = q.s("content", "").trim();
            if (content.isEmpty()) throw new BackendServer.Fail("-10040001", "内容不能为空");
            String parent = q.s("parent" + Character.toUpperCase(key.charAt(0)) + key.substring(1), "0");
            JsonObject c = o("kind", kind, "id", q.store.nextId(), "target", q.l(target), "userID", uid, "content", content,
                    "isAnonymous", q.i("isAnonymous", 0), "time", time(System.currentTimeMillis()), "parent", Long.parseLong(parent));
            q.store.table("comments").add(c);
            return o("msg", "评论成功", wrap, comment(q.store, kind, c));
        });
    }

    private static JsonObject comment(Store s, String kind, JsonObject c) {
        String idKey = kind + "CommentID", who = kind.equals("course") ? "commentator" : "comment";
        String[] p = poster(s, num(c, "userID"), num(c, "isAnonymous") == 1);
        JsonObject v = o(idKey, num(c, "id"), kind.equals("lesson") ? "lessonID" : kind + "ID", num(c, "target"), "content", str(c, "content"),
                who + "UserID", num(c, "userID"), who + "NickName", p[0], who + "Avatar", p[1], "isAnonymous", num(c, "isAnonymous"),
                "auditStatus", 1, "topType", 0, kind.equals("course") ? "createTime" : "commentTime", str(c, "time"), "commentAbstracts", "");
        JsonObject parent = first(s.table("comments"), x -> num(x, "id") == num(c, "parent"));
        if (parent != null) {
            String[] pp = poster(s, num(parent, "userID"), num(parent, "isAnonymous") == 1);
            v.add("parent" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + "Comment", o(idKey, num(parent, "id"),
                    "content", str(parent, "content"), who + "UserID", num(parent, "userID"), who + "NickName", pp[0], who + "Avatar", pp[1],
                    "isAnonymous", num(parent, "isAnonymous"), "auditStatus", 1, "topType", 0));
        }
        return v;
    }
}
