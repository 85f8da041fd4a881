/*
 * Static handlers for calls from a web page. Each handler reads fields from a JSONObject and acts
 * on the hosting BaseActivity: it can finish the activity, copy text, save an image, start a
 * payment, share, route to a page, open a contract, or start face verification. Results go back
 * through Callback as an envelope built by getJSONObject: {"code":0|-1,"msg":...,"data":...}.
 * Several paths never answer the callback. Face verification is a chain: startZMCertification
 * observes loadZMVerify, then requestBasePermission, then goToSenseidCertification. That last step
 * starts the liveness screen for a result.
 */
package com.za.consultation.framework.html.js_bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.tencent.smtt.sdk.WebView;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.base.PermissionDialogs;
import com.za.consultation.event.PerfectContractEvent;
import com.za.consultation.framework.event.PushModels;
import com.za.consultation.framework.html.BaseHtmlActivity;
import com.za.consultation.iprovider.IAppProvider;
import com.za.consultation.main.verify.ZMVerifyInfo;
import com.za.consultation.main.viewmodel.MainViewModel;
import com.za.consultation.mine.model.FaceVerifyConfig;
import com.za.consultation.order.PerfectContractActivity;
import com.za.consultation.utils.ClipboardUtils;
import com.za.consultation.utils.PermissionUtils;
import com.za.consultation.utils.ValidationUtils;
import com.talreren.BaseApplication;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.util.ImageUtils;
import com.talreren.base.util.StorageUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.bean.PageRequest;
import com.talreren.module.ModuleType;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.im.utils.JsonUtils;
import com.talreren.lib.image.loader.ImageLoader;
import com.talreren.lib.image.loader.target.ErrorTarget;
import com.talreren.log.Logger;
import com.talreren.permission.Action;
import com.talreren.permission.lib.PermissionGroup;
import com.talreren.permission.lib.ZAPermission;
import com.talreren.router.Router;
import com.talreren.share.ShareContent;
import com.talreren.share.ShareUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, and IBridge declares nothing to implement.
 */
public class BridgeImpl implements IBridge {
    private static final String TAG = "BridgeImpl";
    /**
     * Values of "productType" that buyGoods dispatches on. 1 goes to
     * BaseHtmlActivity.buyTestPaper, and 2 goes to PerfectContractActivity.onPayJsCall.
     */
    private static final int TESTPAPER = 1;
    private static final int COMPACTORDER = 2;

    /**
     * Written into the "code" field of every envelope this class builds: 0 for success, -1 for
     * failure.
     */
    private static final int RESULT_SUCCESS_CODE = 0;
    private static final int RESULT_FAIL_CODE = -1;

    /**
     * Reads the int "type". A missing or non-numeric type becomes 0 through optInt, matches no
     * case, and does nothing. Types 3 and 4 act only when the activity is a BaseHtmlActivity. The
     * callback is never answered here.
     */
    public static void infoStateChange(WebView webView, JSONObject json, Callback callback, BaseActivity activity) {
        if (json == null || activity == null || activity.isFinishing()) {
            return;
        }
        int type = json.optInt("type");
        switch (type) {
            case 2://关闭当前Activity
                activity.finish();
                // finish() only schedules destruction, so this event is still posted after it.
                EventBusUtils.post(new PushModels.Empty());
                break;
            case 3:
                if (activity instanceof BaseHtmlActivity) {
                    ((BaseHtmlActivity) activity).updateInfoState(false);
                }
                break;
            case 4:
                if (activity instanceof BaseHtmlActivity) {
                    ((BaseHtmlActivity) activity).updateCloseState(false);
                }
                break;
        }
    }


    /**
     * Expects a non-null activity, because it is not checked before getContext(). A missing or
     * empty "text" copies nothing and sends no callback.
     */
    public static void copyText(WebView webView, JSONObject json, Callback callback, BaseActivity activity) {
        if (json == null) {
            return;
        }
        String text = json.optString("text");
        if (!TextUtils.isEmpty(text)) {
            ClipboardUtils.copyToClipboard(activity.getContext(), text);
            setSuccessCallBack(callback);
        }
    }

    /**
     * With storage permission already held, the image is saved at once. Otherwise it is saved from
     * onGranted after the request. On denial the callback is never answered.
     */
    public static void saveImage(final WebView webView, final JSONObject param, final Callback callback, final BaseActivity activity) {
        if (param == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!PermissionUtils.hasStoragePermission(activity)) {
            PermissionUtils.requestStoragePermission(activity, R.string.permission_storage,
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // Permission is granted asynchronously, so dealSaveImage checks the
                            // activity's state again before using it.
                            dealSaveImage(param, callback, activity);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
        } else {
            dealSaveImage(param, callback, activity);
        }


    }

    /**
     * "url" takes precedence over "base64Data". When both are empty nothing happens and no
     * callback is sent. The file name is the current time in milliseconds plus ".jpg", so two
     * saves in the same millisecond would share a name.
     */
    private static void dealSaveImage(final JSONObject param, final Callback callback, final BaseActivity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String url = param.optString("url");
        final String base64 = param.optString("base64Data");
        final String fileName = System.currentTimeMillis() + ".jpg";
        if (!TextUtils.isEmpty(url)) {
            // The bitmap arrives asynchronously from the image loader. A null bitmap reports
            // failure instead of writing a file.
            ImageLoader.getSettings().with(activity.getContext()).load(url).into(new ErrorTarget() {
                @Override
                public void onResourceReady(Bitmap resource) {
                    if (resource == null) {
                        setFailCallBack(callback);
                    } else {
                        String path = ImageUtils.saveBitmap(new File(StorageUtils.getImageDir(), fileName), resource);
                        File file = new File(path);
                        Uri uri = Uri.fromFile(file);
                        // Sends the media-scanner broadcast for the saved file's URI so the system
                        // media index picks it up.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        BaseApplication.getContext().sendBroadcast(intent);
                        setSuccessCallBack(callback);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(base64)) {
            // A data URL such as "data:image/jpeg;base64,QUJD" splits into
            // ["data:image/jpeg;base64", "QUJD"], and only the second part is decoded. A plain
            // base64 string with no comma gives one element, so nothing is saved and no callback
            // is sent.
            String[] split = base64.split(",");
            if (split.length >= 2) {
                //data:image/jpeg;base64,这种格式要处理下
                String base64Str = split[1];
                String path = ImageUtils.saveBase64Image(base64Str, fileName);
                // An empty path from saveBase64Image counts as failure.
                if (!TextUtils.isEmpty(path)) {
                    setSuccessCallBack(callback);
                } else {
                    setFailCallBack(callback);
                }
            }
        }
    }


    /**
     * Passes the callback on to the activity, which is then responsible for answering it. An
     * unknown productType, or an activity of the wrong class, sends no reply.
     */
    public static void buyGoods(WebView webView, JSONObject param, final Callback callback, final BaseActivity activity) {
        if (param == null || activity == null || activity.isFinishing()) {
            return;
        }
        int productType = param.optInt("productType");
        switch (productType) {
            case TESTPAPER:
                String reservationID = param.optString("ID");
                String paymentAmount = param.optString("paymentAmount");
                if (activity instanceof BaseHtmlActivity) {
                    BaseHtmlActivity browserActivity = (BaseHtmlActivity) activity;
                    browserActivity.buyTestPaper(reservationID, paymentAmount, callback);
                }
                break;
            case COMPACTORDER: {
                if (activity instanceof PerfectContractActivity) {
                    // "params" is forwarded as is. optJSONObject yields null when the key is
                    // absent or not an object.
                    JSONObject innerParam = param.optJSONObject("params");
                    PerfectContractActivity perfectContractActivity = (PerfectContractActivity) activity;
                    perfectContractActivity.onPayJsCall(innerParam, callback);
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Missing string fields become "" and a missing "shareContentType" becomes 0. Each share
     * outcome answers the callback with {"shareType": value} as data.
     */
    public static void appShare(final WebView webView, final JSONObject json, final Callback callback, final BaseActivity activity) {
        if (json == null || activity == null || activity.isFinishing()) {
            return;
        }
        int shareContentType = json.optInt("shareContentType");
        String shareImgUrl = json.optString("shareImgUrl");
        String shareLink = json.optString("shareLink");
        String shareTitle = json.optString("shareTitle");
        String shareDesc = json.optString("shareDesc"); //描述
        String miniProgramUrl = json.optString("miniProgramUrl"); //小程序路径

        ShareUtils shareUtils = new ShareUtils(activity);
        shareUtils.shareWithCallback(new ShareContent.Builder().setShareTitle(shareTitle).setShareContent(shareDesc)
                .setSharePicUrl(shareImgUrl).setShareLink(shareLink).setMiniProgramUrl(miniProgramUrl).setContentType(shareContentType).build(), new ShareUtils.ShareCallback() {
            @Override
            public void onComplete(int type) {
                if (callback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("shareType", type);
                        JSONObject jsonObject2 = getJSONObject(RESULT_SUCCESS_CODE, "ok", jsonObject);
                        callback.apply(jsonObject2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int error) {
                if (callback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("shareType", error);
                        JSONObject jsonObject2 = getJSONObject(RESULT_FAIL_CODE, "fail", jsonObject);
                        callback.apply(jsonObject2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel(int type) {
                if (callback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("shareType", type);
                        JSONObject jsonObject2 = getJSONObject(RESULT_SUCCESS_CODE, "success", jsonObject);
                        callback.apply(jsonObject2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * For example, (0, "ok", {}) yields {"code":0,"msg":"ok","data":{}}. putOpt leaves out "data"
     * entirely when json is null. On JSONException this returns null, and Callback.apply then
     * sends the text "null".
     */
    public static JSONObject getJSONObject(int code, String msg, JSONObject json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            jsonObject.putOpt("data", json);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends code 0, msg "ok" and empty data. A null callback is ignored, and exceptions are
     * printed, not rethrown.
     */
    private static void setSuccessCallBack(Callback callback) {
        if (callback != null) {
            try {
                JSONObject data = new JSONObject();
                JSONObject jsonObject2 = getJSONObject(RESULT_SUCCESS_CODE, "ok", data);
                callback.apply(jsonObject2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends code -1, msg "fail" and empty data. It handles null callbacks and exceptions the same
     * way as setSuccessCallBack.
     */
    private static void setFailCallBack(Callback callback) {
        if (callback != null) {
            try {
                JSONObject data = new JSONObject();
                JSONObject jsonObject2 = getJSONObject(RESULT_FAIL_CODE, "fail", data);
                callback.apply(jsonObject2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Like the two-argument fail reply, but errorMsg becomes the "msg" field.
     */
    private static void setFailCallBack(Callback callback, String errorMsg) {
        if (callback != null) {
            try {
                JSONObject data = new JSONObject();
                JSONObject jsonObject2 = getJSONObject(RESULT_FAIL_CODE, errorMsg, data);
                callback.apply(jsonObject2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * app打开指定页面
     */
    public static void openAppView(final WebView webView, final JSONObject json, final Callback callback, final BaseActivity activity) throws JSONException {
        // Parses the whole JSON into a PageRequest. Pages 49, 27, 29 and 28 switch the main screen
        // to a tab by ModuleType ordinal, as the inline comments note. Any other page goes to
        // Router.routePage with "browser". The callback is never answered.
        if (json == null) {
            return;
        }

        // JsonUtils may yield null for input it cannot map, and the method then stops quietly.
        PageRequest pageRequest = JsonUtils.fromJson(json.toString(), PageRequest.class);
        if (pageRequest == null) {
            return;
        }
        if (pageRequest.page == 49) {
            IAppProvider appProvider = (IAppProvider) Router.findService("/app/provider/AppProvider");
            //去首页首屏
            appProvider.showMainTab(ModuleType.HOME_COURSE.ordinal(), -1, "");
        } else if (pageRequest.page == 27) {
            //去会话首屏
            IAppProvider appProvider = (IAppProvider) Router.findService("/app/provider/AppProvider");
            appProvider.showMainTab(ModuleType.INTER_LOCUTION.ordinal(), -1, "");
        } else if (pageRequest.page == 29) {
            //去咨询首屏
            IAppProvider appProvider = (IAppProvider) Router.findService("/app/provider/AppProvider");
            appProvider.showMainTab(ModuleType.CONSULT.ordinal(), -1, "");
        } else if (pageRequest.page == 28) {
            //情感教程首屏
            IAppProvider appProvider = (IAppProvider) Router.findService("/app/provider/AppProvider");
            appProvider.showMainTab(ModuleType.EMOTION_COURSE.ordinal(), -1, "");
        } else {
            // Also taken for any page value not matched above, including whatever PageRequest
            // holds when "page" is absent.
            Router.routePage(pageRequest, "browser");
        }
    }

    /**
     * 关闭当前webView
     */
    public static void closeWebView(final WebView webView, final JSONObject json, final Callback callback, final BaseActivity activity) {
        // Expects a non-null activity. The close state is cleared before finish(), and the
        // callback is not answered.
        if (activity instanceof BaseHtmlActivity) {
            ((BaseHtmlActivity) activity).updateCloseState(false);
        }
        activity.finish();
    }


    /**
     * 查看合同
     */
    public static void viewTheContract(final WebView webView, final JSONObject json, final Callback callback, final BaseActivity activity) {
        // The contract at "path" opens only from onGranted of a request for phone-state and both
        // storage permissions, shown with the given dialog title and message. The callback is
        // never answered.
        if (json == null) {
            Logger.error(TAG, "viewTheContract param is null");
            return;
        }
        final String path = json.optString("path");
        // An empty path and an unusable activity log the same message.
        if (TextUtils.isEmpty(path) || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Logger.error(TAG, "viewTheContract path is empty");
            return;
        }

        PermissionUtils.requestPermissions(activity, R.string.permission_storage,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Navigator.openContract(path);
                    }

                    @Override
                    public void onDenied() {
                    }
                }, "权限申请",
                "请打开相应的权限，确保功能正常使用",
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        );
    }

    /**
     * 开始实名验证
     */
    public static void startZMCertification(final WebView webView, final JSONObject json, final Callback callback, final BaseActivity activity) {
        // Fails fast through the callback on a null param or an empty "id". On success the
        // callback is not answered here: the flow ends in startActivityForResult, whose result
        // goes to the activity.
        if (json == null) {
            Logger.error(TAG, "startZMCertification param is null");
            setFailCallBack(callback, "param is null");
            return;
        }
        final String id = json.optString("id");
        Logger.info(TAG, "startZMCertification id =" + id);
        if (TextUtils.isEmpty(id)) {
            setFailCallBack(callback, "merchantID is empty");
            Logger.error(TAG, "startZMCertification bizNo or merchantID is empty");
            return;
        }

        // ViewModelProviders.of(activity) scopes the MainViewModel to this activity. Observing
        // with the activity as lifecycle owner delivers results only while it is active and stops
        // the observer when it is destroyed.
        MainViewModel viewModel = ViewModelProviders.of(activity).get(MainViewModel.class);
        viewModel.loadZMVerify(id).observe(activity, (result) -> {
            if (result != null && result.isSuccess()) {
                FaceVerifyConfig mMotionLivenessParam = new FaceVerifyConfig();
                ZMVerifyInfo data = result.getData();
                mMotionLivenessParam.setHasVoice(data.getHasVoice());
                mMotionLivenessParam.setDifficulty(data.getMotionComplexity());
                mMotionLivenessParam.setDetectTimeout(data.getDetectTimeout());
                mMotionLivenessParam.setBrowOcclusion(data.getIsBrowOcclusion());
                // Maps the server's motion codes onto the liveness SDK's indexes: 1→0, 2→3, 3→1,
                // 4→2. Any other value leaves 0 in that slot.
                if (!ValidationUtils.isCollectionEmpty(data.getNativeMotion())) { //非空集合的数组进行转化
                    int[] nativeMotionArray = new int[data.getNativeMotion().size()];
                    boolean isNeedSet = false;
                    //转换为活体检测sdk对应的动作
                    for (int i = 0; i < data.getNativeMotion().size(); i++) {
                        int nativeMotion = data.getNativeMotion().get(i);
                        if (nativeMotion == 1) {
                            nativeMotionArray[i] = 0;
                            isNeedSet = true;
                        }
                        if (nativeMotion == 2) {
                            nativeMotionArray[i] = 3;
                        }
                        if (nativeMotion == 3) {
                            nativeMotionArray[i] = 1;
                        }
                        if (nativeMotion == 4) {
                            nativeMotionArray[i] = 2;
                        }
                    }
                    // Sequences are applied only when some entry was 1. For example, [1,3,2]
                    // becomes [0,1,3] and is set. [2,4] becomes [3,2] but is discarded, so the
                    // config keeps its own sequence.
                    if (isNeedSet) {
                        mMotionLivenessParam.setSequences(nativeMotionArray);
                    }
                }
                // A threshold of 0.6 or below is ignored, and the config keeps the value it was
                // built with.
                if (data.getThreshold() > 0.6F) {
                    mMotionLivenessParam.setThreshold(data.getThreshold());
                }

                if (data.getMotionComplexity() > 0) {
                    mMotionLivenessParam.setDifficulty(data.getMotionComplexity());
                }
                requestBasePermission(activity, mMotionLivenessParam, id);
            } else {
                // Fails the callback on any unsuccessful or null result. A toast appears only when
                // a result object exists.
                setFailCallBack(callback, "业务或者网络错误");
                if (result != null) {
                    ToastUtils.showText(activity, result.getMessage());
                }
            }
        });

    }

    /**
     * Asks for the camera and storage groups. onGranted checks again that both are held before
     * starting verification. Otherwise, and on denial, it shows the camera-failure dialog unless
     * the activity is finishing.
     */
    private static void requestBasePermission(FragmentActivity activity, FaceVerifyConfig mMotionLivenessParam, String id) {
        ZAPermission.with(activity).permission(PermissionGroup.CAMERA, PermissionGroup.STORAGE).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                if (!ZAPermission.hasPermissions(activity, PermissionGroup.CAMERA, PermissionGroup.STORAGE)) {
                    if (!activity.isFinishing()) {
                        PermissionDialogs.showPermissionDialog(activity, R.string.permission_camera_fail_title, R.string.permission_camera_fail_message);
                    }
                } else {
                    goToSenseidCertification(activity, mMotionLivenessParam, id);
                }
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                if (!activity.isFinishing()) {
                    PermissionDialogs.showPermissionDialog(activity, R.string.permission_camera_fail_title, R.string.permission_camera_fail_message);
                }
            }
        }).start();
    }

    /**
     * 跳入商汤实名认证页面
     */
    private static void goToSenseidCertification(Activity activity, FaceVerifyConfig paramSenseid, String id) {
        // Copies each FaceVerifyConfig value into an "extra_*" key on the liveness intent. Request
        // code 257 routes the outcome to the activity's onActivityResult.
        Intent intent = new Intent(activity, MotionLivenessActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_difficulty", paramSenseid.getDifficulty());
        intent.putExtra("extra_voice", paramSenseid.isHasVoice());
        intent.putExtra("extra_sequences", paramSenseid.getSequences());
        intent.putExtra("extra_detect_timeout", paramSenseid.getDetectTimeout());
        intent.putExtra("extra_isBrowOcclusion", paramSenseid.isBrowOcclusion());
        intent.putExtra("extra_threshold", paramSenseid.getThreshold());
        activity.startActivityForResult(intent, 257);
    }


    /**
     * 协议webview支付成功，H5回调native
     */
    public static void onPerfectContractSuccess(WebView webView, JSONObject param, Callback callback, BaseActivity activity) {
        // Only posts PerfectContractEvent. The payload and callback are ignored.
        EventBusUtils.post(new PerfectContractEvent());
    }
}
