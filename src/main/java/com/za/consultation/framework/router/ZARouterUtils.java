/*
 * Turns routing requests from a RouterEntity or an H5ParamsEntity into navigation. A RouterCode is
 * mapped to a route path, the JSON params are flattened into a query string, and the resulting URI
 * is opened through ZARouter. Main-screen targets and voice live rooms take other paths: route
 * hands the whole entity to the main screen while routeFromH5 drops such requests, and voice live
 * targets are posted as an H5ParamsEvent on EventBus instead of opening a page.
 */
package com.za.consultation.framework.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.za.consultation.eventbus.H5ParamsEvent;
import com.za.consultation.main.H5ParamsEntity;
import com.za.consultation.utils.DebugUtils;
import com.talreren.base.ActivityManager;
import com.talreren.im.utils.JsonUtils;
import com.talreren.log.LogUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由工具类
 */
public class ZARouterUtils {
    private static final String TAG = ZARouterUtils.class.getSimpleName();
    private static final String EQUALS = "=";
    private static final String ROOMID = "roomID";
    private static final String AMPERSAND = "&";
    private static final String QUESTION_MARK = "?";

    private ZARouterUtils() {

    }

    /**
     * ZA标准url，取roomID
     *
     * @param params 后参数
     * @return roomID，没有时为-1
     */
    public static long getUriRoomId(String params) {
        // Returns the first "roomID" value, read as a string and parsed as a long: {"roomID":123}
        // or {"roomID":"123"} give 123, {"roomID":""} gives -1, and params without that key or
        // that are not valid JSON give -1.
        boolean isRoomID = false;
        if (TextUtils.isEmpty(params)) {
            return -1;
        }

        StringBuilder paramsBuilder = new StringBuilder();

        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> keys = jsonObject.keys();
            String key;
            String value;

            while (keys.hasNext()) {
                key = keys.next();
                value = jsonObject.getString(key);
                if (value == null) {
                    continue;
                }
                if (key.equals(ROOMID)) {
                    isRoomID = true;
                    return isRoomID ? (TextUtils.isEmpty(value) ? -1 : Long.parseLong(value)) : -1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * ZA标准url，取后面的参数
     *
     * @param params 后参数
     * @return 拼接后的参数，没有时为null
     */
    public static String getUriParams(String params, String directType, String source) {
        // Flattens a JSON object into key=value pairs joined by "&", with values URI-encoded.
        // Example: {"a":1,"b":"x"} gives a=1&b=x, and an empty object gives
        // null.
        if (TextUtils.isEmpty(params)) {
            return null;
        }

        StringBuilder paramsBuilder = new StringBuilder();

        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> keys = jsonObject.keys();
            String key;
            String value;

            while (keys.hasNext()) {
                key = keys.next();
                value = jsonObject.getString(key);
                if (value == null) {
                    continue;
                }
                paramsBuilder.append(key)
                        .append(EQUALS)
                        .append(Uri.encode(value))
                        .append(AMPERSAND);
            }

            // The source pair is added only for the voice live path with a non-empty source, and
            // it is not URI-encoded: params {"roomID":5}, that path and source "app_push" give
            // roomID=5&voice_live_room_source=app_push.
            if (!TextUtils.isEmpty(source) && RouterPath.VOICE_LIVE_ACTIVITY.equals(directType)) {
                paramsBuilder.append("voice_live_room_source")
                        .append(EQUALS)
                        .append(source)
                        .append(AMPERSAND);
            }

            // Each pair ends in "&", so the last one is removed.
            if (paramsBuilder.length() > 0) {
                paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramsBuilder.length() > 0 ? paramsBuilder.toString() : null;
    }

    /**
     * ZA标准url，取后面的参数
     *
     * @param params 后参数
     * @return 拼接后的参数，没有时为null
     */
    public static String getUriParams(String params) {
        // Empty directType and source mean the source pair is never added.
        return getUriParams(params, "", "");
    }

    /**
     * h5使用
     */
    public static void routeFromH5(H5ParamsEntity h5ParamsEntity, String source) {
        if (h5ParamsEntity == null) {
            return;
        }
        // Codes 2, 3 and 4 and any unknown code map to the main activity, which H5 requests never
        // open.
        String path = getRouterPathByRouterCode(h5ParamsEntity.page);

        if (RouterPath.MAIN_ACTIVITY.equals(path)) {
            return;
        }

        // A fixed scheme and host followed by the route path, so ARouter resolves the URI by its
        // path.
        String url = "za://app.example" + path;


        // The params object is turned back into JSON so it is flattened the same way as a
        // RouterEntity's params string.
        String urlParams = getUriParams(JsonUtils.toJson(h5ParamsEntity.params), path, source);
        if (!TextUtils.isEmpty(urlParams)) {
            url += QUESTION_MARK + urlParams;
        }
        // Voice live rooms are not opened here: room id and source go out as an event for its
        // subscriber, and the built URI is not used.
        if (RouterPath.VOICE_LIVE_ACTIVITY.equals(path)) {
            H5ParamsEvent h5ParamsEvent = new H5ParamsEvent();
            h5ParamsEvent.roomID = h5ParamsEntity.params.roomID;
            h5ParamsEvent.resource = source;
            EventBus.getDefault().post(h5ParamsEvent);
            return;
        }

        DebugUtils.i(TAG, url);

        // Navigation starts from the top activity when there is one, otherwise without a context.
        Activity curActivity = ActivityManager.getInstance().getTopActivity();
        if (curActivity != null) {
            ZARouter.gotoActivity(curActivity, Uri.parse(url));
        } else {
            ZARouter.gotoActivity(Uri.parse(url));
        }
    }

    /**
     * 根据路由实体跳转
     */
    public static void route(RouterEntity routerEntity, String source) {
        if (routerEntity == null) {
            return;
        }

        String path = getRouterPathByRouterCode(routerEntity.directType);
        if (RouterPath.MAIN_ACTIVITY.equals(path)) {
            // Main-screen targets skip the URI and get the whole entity as the "router_entity"
            // object.
            ZARouter.getRouter(RouterPath.MAIN_ACTIVITY)
                    .withObject("router_entity", routerEntity)
                    .navigation();
        } else {
            String url = "za://app.example" + path;

            String urlParams = getUriParams(routerEntity.params, path, source);
            if (!TextUtils.isEmpty(urlParams)) {
                url += QUESTION_MARK + urlParams;
            }

            if (RouterPath.VOICE_LIVE_ACTIVITY.equals(path)) {
                H5ParamsEvent h5ParamsEvent = new H5ParamsEvent();
                // Here the room id comes from the raw params string, so it is -1 when no roomID
                // key is present.
                h5ParamsEvent.roomID = getUriRoomId(routerEntity.params);
                h5ParamsEvent.resource = source;
                EventBus.getDefault().post(h5ParamsEvent);
                LogUtils.d("推送了。。。。");
                return;
            }

            DebugUtils.i(TAG, url);

            Activity curActivity = ActivityManager.getInstance().getTopActivity();
            if (curActivity != null) {
                ZARouter.gotoActivity(curActivity, Uri.parse(url));
            } else {
                ZARouter.gotoActivity(Uri.parse(url));
            }
        }
    }

    /**
     * 根据人跳转类型获取对应的路由path
     *
     * @param routerCode RouterCode
     * @return 目标路由
     */
    public static String getRouterPathByRouterCode(int routerCode) {
        // For example, code 5 gives the teacher detail path, 8 the voice live path, and 0 or 9
        // fall through to the main activity path.
        switch (routerCode) {
            case RouterCode.TYPE_MAIN_INDEX:
            case RouterCode.TYPE_MAIN_MINE:
            case RouterCode.TYPE_MAIN_MSG_LIST:
                return RouterPath.MAIN_ACTIVITY;

            case RouterCode.TYPE_CHAT_SESSION:
                return RouterPath.P2P_CHAT_SESSION_ACTIVITY;

            case RouterCode.TYPE_TEACHER_DETAIL:
                return RouterPath.TEACHER_DETAIL_ACTIVITY;
            case RouterCode.TYPE_H5:
                return RouterPath.HTML_ACTIVITY;
            case RouterCode.TYPE_LIVE_DETAIL:
                return RouterPath.VOICE_LIVE_ACTIVITY;
            default:
                return RouterPath.MAIN_ACTIVITY;
        }
    }
}
