package com.talreren.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.talreren.android.im.business.util.ImLog;
import com.talreren.base.ActivityStackManager;
import com.talreren.bean.PageRequest;
import com.talreren.module.ModuleType;
import com.talreren.event.HomeTabEvent;
import com.talreren.event.InteractiveEvent;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.im.utils.JsonUtils;
import com.talreren.log.Logger;
import com.talreren.router.navigation.NavigationHelper;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteDispatcher {
    private static final String TAG = "d";

    /**
     * Only static helpers; no instances are made.
     */
    private RouteDispatcher() {

    }

    /**
     * Returns -1 for empty params, malformed JSON, a missing key, an empty value or a non-numeric
     * value.
     */
    private static long parseFmId(String params) {
        if (TextUtils.isEmpty(params)) return -1;
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString turns a numeric JSON value into its text, so "fmID":12 and "fmID":"12"
                // both give 12. "abc" or "12.5" throws NumberFormatException, which the catch
                // turns into -1.
                String value = jsonObject.getString(key);
                // The key match is exact and case-sensitive, and the first match returns at once,
                // so the other keys are never read.
                if (value != null && key.equals("fmID")) {
                    return !TextUtils.isEmpty(value) ? Long.parseLong(value) : -1;
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same scan as parseFmId, for the key supremeLessonID. It is the lesson page's content id in
     * dispatchPageMessage.
     */
    private static long parseSupremeLessonId(String params) {
        if (TextUtils.isEmpty(params)) return -1;
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                if (value != null && key.equals("supremeLessonID")) {
                    return !TextUtils.isEmpty(value) ? Long.parseLong(value) : -1;
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same scan, for interactiveGroupID. It fills roomId for both the interactive voice room and
     * the playback page.
     */
    private static long parseInteractiveGroupId(String params) {
        if (TextUtils.isEmpty(params)) return -1;
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                if (value != null && key.equals("interactiveGroupID")) {
                    return !TextUtils.isEmpty(value) ? Long.parseLong(value) : -1;
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same scan, for commentID. It is the lesson page's comment id.
     */
    private static long parseCommentId(String params) {
        if (TextUtils.isEmpty(params)) return -1;
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                if (value != null && key.equals("commentID")) {
                    return !TextUtils.isEmpty(value) ? Long.parseLong(value) : -1;
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same scan, for fmCommentID. It is the FM page's comment id in dispatchPageMessage.
     */
    private static long parseFmCommentId(String params) {
        if (TextUtils.isEmpty(params)) return -1;
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                if (value != null && key.equals("fmCommentID")) {
                    return !TextUtils.isEmpty(value) ? Long.parseLong(value) : -1;
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same scan, for roomID. Unlike the other helpers it is public, so callers outside this class
     * can use it.
     */
    public static long parseRoomId(String params) {
        if (TextUtils.isEmpty(params)) return -1;
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                if (value != null && key.equals("roomID")) {
                    return !TextUtils.isEmpty(value) ? Long.parseLong(value) : -1;
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same scan, for courseID. It is the school detail page's course id.
     */
    private static long parseCourseId(String params) {
        if (TextUtils.isEmpty(params)) return -1;
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                if (value != null && key.equals("courseID")) {
                    return !TextUtils.isEmpty(value) ? Long.parseLong(value) : -1;
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * Same scan, for courseCommentID. It is paired with courseID for the school detail page.
     */
    private static long parseCourseCommentId(String params) {
        if (TextUtils.isEmpty(params)) return -1;
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                if (value != null && key.equals("courseCommentID")) {
                    return !TextUtils.isEmpty(value) ? Long.parseLong(value) : -1;
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Flattens top-level JSON into key=value pairs joined by '&', with values URI-encoded. For
     * example, {"roomID":5,"title":"a"} gives roomID=5&title=a.
     */
    private static String buildQuery(String params, String uriPath, String source) {
        // Empty params mean no query at all, so the caller leaves "?" off the URI.
        if (TextUtils.isEmpty(params)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                if (value != null) {
                    // Only the value is URI-encoded and the key goes in as-is. {"title":"a b"}
                    // becomes title=a%20b.
                    builder.append(key).append("=").append(Uri.encode(value)).append("&");
                }
            }
            // source is appended only for the voice-live path and only when non-empty.
            // {"roomID":5} with source "push" gives roomID=5&source=push.
            if (!TextUtils.isEmpty(source) && "/base/VoiceLiveActivity".equals(uriPath)) {
                builder.append("source").append("=").append(Uri.encode(source)).append("&");
            }
            if (builder.length() > 0) {
                // Every pair ends in '&', so the last one is dropped to avoid a trailing
                // separator.
                builder.deleteCharAt(builder.length() - 1);
            }
        } catch (JSONException e) {
            // Malformed JSON throws from the constructor before anything is appended, so the
            // builder stays empty and null is returned.
            e.printStackTrace();
        }

        return builder.length() > 0 ? builder.toString() : null;
    }


    /**
     * PageRequest.params is an object with typed fields, read directly for events and web pages
     * and serialized back to JSON only to build the query.
     */
    public static void routePage(PageRequest request, String source) {
        if (null == request) {
            return;
        }

        String path = pathForDirectType(request.page);

        // Unmapped page types resolve to the main path, and routePage does nothing for them.
        // dispatchPageMessage instead switches tabs for some of these types.
        if ("/base/mainActivity".equals(path)){
            return;
        }

        String uriPath = "za://emotion.app.example" + path;
        // The URI is assembled before the branches below, but the event-posting branches return
        // without using it.
        String query = buildQuery(JsonUtils.toJson(request.params), path, source);
        if (!TextUtils.isEmpty(query)) {
            uriPath = uriPath + "?" + query;
        }

        // These pages are not navigated here. An InteractiveEvent carrying the ids and a type code
        // is posted through EventBusUtils.postSticky instead, and the method returns.
        if ("/base/VoiceLiveActivity".equals(path)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            if (null != request.params) {
                appMessage.roomId = request.params.roomID;
                // A non-empty resource in the request params overrides the caller's source. When
                // params is null, the caller's source is always used.
                if (!TextUtils.isEmpty(request.params.resource)) {
                    appMessage.source = request.params.resource;
                } else {
                    appMessage.source = source;
                }
            } else {
                appMessage.source = source;
            }
            // Each type code (1000 voice live through 1006 video chat) must match the one
            // dispatchPageMessage posts for the same path.
            appMessage.type = 1000;
            EventBusUtils.postSticky(appMessage);
            return;
        } else if ("/base/SchoolDetailActivity".equals(path)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            if (null != request.params) {
                appMessage.courseId = request.params.courseID;
                if (!TextUtils.isEmpty(request.params.resource)) {
                    appMessage.source = request.params.resource;
                } else {
                    appMessage.source = source;
                }
                // For the school page the comment id comes from courseCommentID, not commentID.
                appMessage.commentId = request.params.courseCommentID;
            } else {
                appMessage.source = source;
            }
            appMessage.type = 1001;
            EventBusUtils.postSticky(appMessage);
            return;
        } else if ("/base/FMDetailActivity".equals(path)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            if (null != request.params) {
                // For FM detail, fmID becomes contentId and commentID becomes commentId.
                appMessage.contentId = request.params.fmID;
                appMessage.commentId = request.params.commentID;
                if (!TextUtils.isEmpty(request.params.resource)) {
                    appMessage.source = request.params.resource;
                } else {
                    appMessage.source = source;
                }
            } else {
                appMessage.source = source;
            }
            appMessage.type = 1002;
            EventBusUtils.postSticky(appMessage);
            return;
        } else if ("/base/LessonDetailActivity".equals(path)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            if (null != request.params) {
                appMessage.contentId = request.params.supremeLessonID;
                appMessage.commentId = request.params.commentID;
                if (!TextUtils.isEmpty(request.params.resource)) {
                    appMessage.source = request.params.resource;
                } else {
                    appMessage.source = source;
                }
            } else {
                appMessage.source = source;
            }
            appMessage.type = 1003;
            EventBusUtils.postSticky(appMessage);
            return;
        } else if ("/base/InteractiveVoiceRoomActivity".equals(path)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            if (null != request.params) {
                // Interactive voice rooms and their playback, in the next branch, carry
                // interactiveGroupID in roomId, while voice live and video chat use roomID.
                appMessage.roomId = request.params.interactiveGroupID;
                if (!TextUtils.isEmpty(request.params.resource)) {
                    appMessage.source = request.params.resource;
                } else {
                    appMessage.source = source;
                }
            } else {
                appMessage.source = source;
            }
            appMessage.type = 1004;
            EventBusUtils.postSticky(appMessage);
            return;
        } else if ("/base/InteractivePlayBackActivity".equals(path)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            if (null != request.params) {
                appMessage.roomId = request.params.interactiveGroupID;
                if (!TextUtils.isEmpty(request.params.resource)) {
                    appMessage.source = request.params.resource;
                } else {
                    appMessage.source = source;
                }
            } else {
                appMessage.source = source;
            }
            appMessage.type = 1005;
            EventBusUtils.postSticky(appMessage);
            return;
        } else if ("/base/VideoChatActivity".equals(path)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            if (null != request.params) {
                appMessage.roomId = request.params.roomID;
                if (!TextUtils.isEmpty(request.params.resource)) {
                    appMessage.source = request.params.resource;
                } else {
                    appMessage.source = source;
                }
            } else {
                appMessage.source = source;
            }
            appMessage.type = 1006;
            EventBusUtils.postSticky(appMessage);
            return;
        }

        // Only requests that reach navigation or the web-page branch log the built URI.
        ImLog.logDebug(TAG, uriPath);

        // The top activity can be null, for example with no activity in the stack. It is passed to
        // openHtmlPage as-is and chooses between navigateFrom and navigateTo below.
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        //webview 页面通过本地方法打开
        if ("/base/BaseHtmlActivity".equals(path)) {
            // The web page needs URL and title from params. Without params nothing opens, and the
            // method still returns here rather than navigating to the route path.
            if (null != request.params) {
                NavigationHelper.openHtmlPage(currentActivity, request.params.URL, request.params.title, null, true, true);
            }
            return;
        }

        if (null != currentActivity) {
            // When an activity is on top, navigation starts from it; otherwise Router.navigateTo
            // is used without a Context.
            Router.navigateFrom(currentActivity, Uri.parse(uriPath));
        } else {
            Router.navigateTo(Uri.parse(uriPath));
        }
    }

    /**
     * Same routing as routePage, but params is a raw JSON string. Every id is parsed from it, and
     * a missing or bad id becomes -1 rather than failing.
     */
    public static void dispatchPageMessage(RouteRequest request, String source) {
        Logger.info("ZARouterUtils = route  111111()");
        if (null == request) {
            return;
        }
        String uri = pathForDirectType(request.directType);
        // Types 49, 29, 27 and 28 have no entry in pathForDirectType, so they reach the main path
        // and select a home tab. For example, type 29 posts a HomeTabEvent with CONSULT and index
        // 0. Any other unmapped type lands here too and posts nothing.
        if ("/base/mainActivity".equals(uri)) {
            HomeTabEvent event = new HomeTabEvent();
            switch (request.directType) {
                case 49:
                    event.moduleType = ModuleType.HOME_COURSE;
                    event.index = 0;
                    EventBusUtils.post(event);
                    break;
                case 29:
                    event.moduleType = ModuleType.CONSULT;
                    event.index = 0;
                    EventBusUtils.post(event);
                    break;
                case 27:
                    event.moduleType = ModuleType.INTER_LOCUTION;
                    event.index = 0;
                    EventBusUtils.post(event);
                    break;
                case 28:
                    event.moduleType = ModuleType.EMOTION_COURSE;
                    event.index = 0;
                    EventBusUtils.post(event);
                    break;
                default:
                    break;
            }
            return;

        } else if ("/base/SchoolDetailActivity".equals(uri)) {
            // The events in these branches go out with a plain EventBus.getDefault().post, not the
            // sticky helper that routePage uses.
            InteractiveEvent appMessage = new InteractiveEvent();
            appMessage.type = 1001;
            // With params {"courseID":"12"}, courseId is 12 and commentId is -1, because
            // courseCommentID is absent.
            appMessage.courseId = parseCourseId(request.params);
            appMessage.commentId = parseCourseCommentId(request.params);
            // Here the caller's source is always used; no resource field is consulted.
            appMessage.source = source;
            EventBus.getDefault().post(appMessage);

            Logger.info("推送了。。。。");
            return;
        } else if ("/base/VoiceLiveActivity".equals(uri)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            appMessage.type = 1000;
            appMessage.roomId = parseRoomId(request.params);
            appMessage.source = source;
            EventBus.getDefault().post(appMessage);
            Logger.info("推送了。。。。");
            return;
        } else if ("/base/FMDetailActivity".equals(uri)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            appMessage.contentId = parseFmId(request.params);
            appMessage.commentId = parseFmCommentId(request.params);
            appMessage.source = source;
            appMessage.type = 1002;
            EventBus.getDefault().post(appMessage);
            return;
        } else if ("/base/LessonDetailActivity".equals(uri)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            appMessage.contentId = parseSupremeLessonId(request.params);
            appMessage.commentId = parseCommentId(request.params);
            appMessage.source = source;
            appMessage.type = 1003;
            EventBus.getDefault().post(appMessage);
            return;

        } else if ("/base/InteractiveVoiceRoomActivity".equals(uri)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            appMessage.roomId = parseInteractiveGroupId(request.params);
            appMessage.source = source;
            appMessage.type = 1004;
            EventBus.getDefault().post(appMessage);
            return;
        } else if ("/base/InteractivePlayBackActivity".equals(uri)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            appMessage.roomId = parseInteractiveGroupId(request.params);
            appMessage.source = source;
            appMessage.type = 1005;
            EventBus.getDefault().post(appMessage);
            return;
        } else if ("/base/VideoChatActivity".equals(uri)) {
            InteractiveEvent appMessage = new InteractiveEvent();
            appMessage.roomId = parseRoomId(request.params);
            appMessage.source = source;
            appMessage.type = 1006;
            EventBus.getDefault().post(appMessage);
            return;
        } else if ("/base/BaseHtmlActivity".equals(uri)) {
            //webview 页面通过本地方法打开
            Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
            if (!TextUtils.isEmpty(request.params)) {
                // The JSON string is decoded into the same RequestParams type routePage uses. If
                // decoding gives null, no page opens.
                PageRequest.RequestParams params = JsonUtils.fromJson(request.params, PageRequest.RequestParams.class);
                if (null != params) {
                    NavigationHelper.openHtmlPage(currentActivity, params.URL, params.title, null, true, true);
                }
            }
            return;
        }

        String uriPath = "za://emotion.app.example" + uri;


        String query = buildQuery(request.params, uri, source);
        if (!TextUtils.isEmpty(query)) {
            uriPath = uriPath + "?" + query;
        }

        ImLog.logDebug(TAG, uriPath);

        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();

        if (null != currentActivity) {
            Router.navigateFrom(currentActivity, Uri.parse(uriPath));
        } else {
            Router.navigateTo(Uri.parse(uriPath));
        }
    }


    /**
     * Maps a page type to an ARouter path. Any type not listed, including 0 and negatives, falls
     * to "/base/mainActivity", which both callers treat as "do not navigate". For example, 8 gives
     * "/base/VoiceLiveActivity", and both 10 and 24 give the same issue detail path.
     */
    private static String pathForDirectType(int type) {
        switch (type) {
            case 1:
                return "/chat/p2PChatSessionActivity";
            case 3:
                return "/base/MyMessageActivity";
            case 4:
                return "/base/MineActivity";
            case 5:
                return "/teacher/teacherDetailsActivity";
            case 6:
                return "/base/BaseHtmlActivity";
            case 8:
                return "/base/VoiceLiveActivity";
            case 9:
                return "/base/SchoolDetailActivity";
            case 10:
                return "/base/InterlocutionIssuesDetailActivity";
            case 11:
                return "/base/AssistantListActivity";
            case 12:
                return "/base/CommentListActivity";
            case 13:
                return "/base/LikeListActivity";
            case 14:
                return "/base/TeacherRecommenIssuesActivity";
            case 16:
                return "/base/FMDetailActivity";
            case 17:
                return "/base/FMActivity";
            case 18:
                return "/base/VoiceLiveListActivity";
            case 19:
                return "/base/QualityCourseActivity";
            case 20:
                return "/base/QualityCourseDetailsActivity";
            case 21:
                return "/base/LessonDetailActivity";
            case 22:
                return "/base/MyFeedBackActivity";
            case 23:
                return "/base/SchoolActivity";
            case 24:
                return "/base/InterlocutionIssuesDetailActivity";
            case 26:
                return "/base/SupremePackageListActivity";
            case 30:
                return "/base/ReservationConsultationActivity";
            case 31:
                return "/base/PourOutActivity";
            case 32:
                return "/base/ConsultationServiceDetailsActivity";
            case 33:
                return "/bse/interactive_activity";
            case 35:
                return "/base/InteractiveListActivity";
            case 36:
                return "/base/InteractiveGroupDetailsActivity";
            case 37:
                return "/base/InteractiveEnrollActivity";
            case 38:
                return "/base/InteractiveVoiceRoomActivity";
            case 39:
                return "/base/PollDetailActivity";
            case 40:
                return "/base/InteractivePayBackActivity";
            case 41:
                return "/base/InteractivePlayBackActivity";
            case 46:
                return "/base/VideoLiveListActivity";
            case 47:
                return "/base/VideoChatActivity";
            case 50:
                return "/base/ClassifyQuestionActivity";
            default:
                return "/base/mainActivity";

        }

    }

}
