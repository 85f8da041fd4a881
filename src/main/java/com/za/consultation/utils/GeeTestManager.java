/*
 * Drives a Geetest captcha check through GT3GeetestUtilsBind and turns the SDK's callbacks into a
 * single success or failure call on a GeeTestCallback. The caller constructs it with a business
 * type and calls init to reset state and create the SDK helper. It may then set a source and a
 * callback before calling startVerification; init must come first because startVerification uses
 * the helper directly. The anonymous listener writes challenge, validate, seccode and isCustom,
 * which the getters and gt3SetIsCustom read back, and it reports success or failure events chosen
 * by the business type. release cancels the helper and drops the context.
 */
package com.za.consultation.utils;

import android.content.Context;
import android.text.TextUtils;

import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.geetest.sdk.Gt3GeetestTestMsg;
import com.talreren.base.util.EncodeUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.framework.device.DeviceInfo;
import com.talreren.network.NetworkManager;
import com.talreren.statistics.event.ExpReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeeTestManager {
    private Context context;
    private GT3GeetestUtilsBind geetestUtils;
    private String challenge; // 极验验证加密串
    private String validate; // 极验验证加密串
    private String seccode; // 极验验证加密串
    /**
     * The SDK reads this value back through gt3SetIsCustom.
     */
    private boolean isCustom; // 切换验证方式
    private int bizType; // 业务类型
    private String source; // 业务来源

    private GeeTestCallback callback; // 验证后回调

    public GeeTestManager(Context context, int type) {
        this.context = context;
        this.bizType = type;
    }

    /**
     * 初始化工具类
     */
    public void init() {
        // Clears the results of any earlier run, so the getters do not return a previous check's
        // values after init.
        resetState();
        geetestUtils = new GT3GeetestUtilsBind(context);
    }

    private void resetState() {
        challenge = null;
        validate = null;
        seccode = null;
        isCustom = false;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    private String getCaptchaUrl() {
        return NetworkManager.getBaseUrl() + "api/business/smscode/getGeetestCaptcha.do";
    }

    private boolean isGeetestCaptcha(JSONObject json) throws JSONException {
        return json.getBoolean("isGeetestCaptcha");
    }

    private boolean isSuccess(JSONObject json) throws JSONException {
        return json.getInt("success") == 1;
    }

    /**
     * 开始验证
     */
    public void startVerification() {
        // Touch is enabled here and switched back off at the end of gt3GetDialogResult.
        geetestUtils.setDialogTouch(true);
        Gt3GeetestTestMsg.setCandotouch(true);
        // The same captcha endpoint is passed for both URL arguments; extra request parameters
        // come from gt3CaptchaApi1.
        geetestUtils.getGeetest(context, getCaptchaUrl(), getCaptchaUrl(), null, new GT3GeetestBindListener() {
            @Override
            public void gt3CloseDialog(int num) {
                LogUtils.logInfo("GeeTestManager", "gt3CloseDialog: num=" + num);
            }

            @Override
            public void gt3DialogReady() {
                // 弹出框就绪在调用
                LogUtils.logInfo("GeeTestManager", "gt3DialogReady: ");
            }

            // Handles the first server response. A Geetest captcha with success 1 and non-empty
            // challenge, gt and new_captcha keeps the dialog running, and any other Geetest
            // outcome reports failure. When data says no Geetest captcha is needed, the flow
            // finishes and counts as a success at once.
            @Override
            public void gt3FirstResult(JSONObject jsonObject) {
                // 第一次接口调用完毕
                LogUtils.logInfo("GeeTestManager", "gt3FirstResult: data=" + (jsonObject != null ? jsonObject.toString() : null));
                if (jsonObject != null) {
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // getBoolean and getString throw when a field is missing; the catch below
                        // only prints the trace, so in that case no callback fires.
                        if (isGeetestCaptcha(data)) {
                            boolean shouldContinueTest = true;
                            if (isSuccess(jsonObject)) {
                                isCustom = false;
                                if (!TextUtils.isEmpty(data.getString("challenge"))
                                        && !TextUtils.isEmpty(data.getString("gt"))
                                        && !TextUtils.isEmpty(data.getString("new_captcha"))) {
                                    shouldContinueTest = false;
                                }
                            } else {
                                isCustom = true;
                                reportFastFail();
                            }
                            // The dialog is closed only when a callback is set; without one it
                            // stays open.
                            if (shouldContinueTest && callback != null) {
                                geetestUtils.gt3TestClose();
                                callback.onFailure("");
                            }
                        } else { // 非极验验证码时直接视为验证成功
                            isCustom = true;
                            geetestUtils.gt3TestFinish();
                            if (callback != null) {
                                // No dialog result exists on this path, so the result argument is
                                // null and the three fields are passed as they currently stand,
                                // which is null right after init.
                                callback.onSuccess(null, challenge, validate, seccode);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    reportFastFail();
                }
            }

            @Override
            public void gt3GetDialogResult(String result) {
                // 验证结果回调
                LogUtils.logInfo("GeeTestManager", "gt3GetDialogResult: result=" + result);
                // Cleared before parsing so that a parse failure leaves them null and is caught by
                // the emptiness check below, instead of reusing older values.
                challenge = null;
                validate = null;
                seccode = null;
                isCustom = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    challenge = jsonObject.getString("geetest_challenge");
                    validate = jsonObject.getString("geetest_validate");
                    seccode = jsonObject.getString("geetest_seccode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: a result missing "geetest_seccode" throws after challenge and validate
                // are set; seccode stays null, so this branch reports failure.
                if (TextUtils.isEmpty(challenge) || TextUtils.isEmpty(validate) || TextUtils.isEmpty(seccode)) { // 若验证结果返回不正确, 关闭弹窗
                    reportFastFail();
                    geetestUtils.gt3TestClose();
                    if (callback != null) {
                        callback.onFailure("");
                    }
                } else {
                    reportFastSuccess();
                    if (callback != null) {
                        callback.onSuccess(result, challenge, validate, seccode);
                    }
                    geetestUtils.gt3TestFinish(); // 当验证结果正确时, 结束验证流程
                }
                // Runs after both branches, revoking the touch setting made in startVerification.
                Gt3GeetestTestMsg.setCandotouch(false);
            }

            @Override
            public void gt3GetDialogResult(boolean statusCode, String result) {
                LogUtils.logInfo("GeeTestManager", "gt3GetDialogResult: status=" + statusCode + ", result=" + result);
            }

            @Override
            public Map<String, String> gt3SecondResult() {
                LogUtils.logInfo("GeeTestManager", "gt3SecondResult: ");
                return null;
            }

            @Override
            public void gt3DialogSuccessResult(String result) {
                LogUtils.logInfo("GeeTestManager", "gt3DialogSuccessResult: result=" + result);
            }

            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
                LogUtils.logInfo("GeeTestManager", "gt3GeetestStatisticsJson: jsonObject=" + (jsonObject != null ? jsonObject.toString() : null));
            }

            @Override
            public void gt3DialogOnError(String error) {
                // 当验证码弹窗失败时返回错误码
                LogUtils.logInfo("GeeTestManager", "gt3DialogOnError: error=" + error);
                if (callback != null) {
                    callback.onFailure("");
                }
            }

            @Override
            public Map<String, String> gt3CaptchaApi1() {
                LogUtils.logInfo("GeeTestManager", "gt3CaptchaApi1: ");
                // Supplies the extra parameters for the first captcha request: "source" only when
                // it is set, plus "ua" holding the encoded user agent string from DeviceInfo.
                Map<String, String> maps = !StringUtils.isEmpty(source) ? new HashMap<String, String>(2) : new HashMap<String, String>(1);
                if (!StringUtils.isEmpty(source)) {
                    maps.put("source", source);
                }
                String signedUrl = DeviceInfo.getInstance().buildUserAgent(null);
                String tsign = EncodeUtils.encode(signedUrl);
                maps.put("ua", tsign);
                return maps;
            }

            @Override
            public boolean gt3SetIsCustom() {
                LogUtils.logInfo("GeeTestManager", "gt3SetIsCustom: ");
                return isCustom;
            }
        });
    }

    public void setCallback(GeeTestCallback callback) {
        this.callback = callback;
    }

    public interface GeeTestCallback {
        void onSuccess(String validateResult, String challenge, String validate, String seccode);

        void onFailure(String error);
    }

    public String getChallenge() {
        return challenge;
    }

    public String getValidate() {
        return validate;
    }

    public String getSeccode() {
        return seccode;
    }

    private void reportFastSuccess() {
        // Business types 1, 2 and 4 each map to their own event name; any other type reports
        // nothing.
        switch (bizType) {
            case 2:
                ExpReporter.create().setExpParams2("app_number_verify_fastsuccess").report();
                break;
            case 1:
                ExpReporter.create().setExpParams2("app_register_fastsuccess").report();
                break;
            case 4:
                ExpReporter.create().setExpParams2("app_number_code_fastsuccess").report();
                break;
        }
    }

    private void reportFastFail() {
        // Uses the same type mapping as reportFastSuccess, with the failure event names.
        switch (bizType) {
            case 2:
                ExpReporter.create().setExpParams2("app_number_verify_fastfail").report();
                break;
            case 1:
                ExpReporter.create().setExpParams2("app_register_fastfail").report();
                break;
            case 4:
                ExpReporter.create().setExpParams2("app_number_code_fastfail").report();
                break;
        }
    }

    /**
     * Cancels the SDK helper if init has run and drops the context reference; geetestUtils itself
     * is kept.
     */
    public void release() {
        if (geetestUtils != null) {
            geetestUtils.cancelUtils();
        }
        context = null;
    }
}
