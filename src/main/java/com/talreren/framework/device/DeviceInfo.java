/*
 * Gathers device, app and screen details in a process-wide singleton and joins them into the
 * slash-separated user agent that request headers carry. Most getters fill a cache field on first
 * use from Build, DeviceUtils, ApkChannel or the application context, then return that field. An
 * empty result, or zero for screen size, is looked up again on the next call. buildUserAgent reads
 * every part in a fixed order, creates one uuid, signs it with the token, and appends a
 * serial-and-push-token summary. When isNormalState is false, the device id, IMEI and serial
 * segments are left empty.
 */
package com.talreren.framework.device;

import android.os.Build;
import android.text.TextUtils;

import com.talreren.BaseApplication;
import com.talreren.base.util.DeviceUtils;
import com.talreren.lib.SignUtils;
import com.talreren.session.channel.ApkChannel;

import java.util.UUID;

public class DeviceInfo {

    private static DeviceInfo instance;

    private String sdkVersion;
    private String osVersion;
    private String deviceModel;
    private String deviceId;
    private String serialNumber;
    private String imei;
    private String channel;
    private String channelVersion;
    private String packageName;
    private String pushToken;
    private int screenWidth;
    private int screenHeight;

    private DeviceInfo() {
    }

    /**
     * The class lock makes sure concurrent first calls create only one instance.
     */
    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getSdkVersion() {
        if (TextUtils.isEmpty(sdkVersion)) {
            // sdkVersion is not assigned anywhere else, so this always returns this constant,
            // which also feeds signRequest.
            sdkVersion = "4.5.5";
        }
        return sdkVersion;
    }

    public int getPlatformCode() {
        // This fixed code is both a user agent segment and part of the signed string in
        // signRequest.
        return 17;
    }

    public String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public String getDeviceModel() {
        //品牌_设备型号:例:HUAWEI_HUAWEI P7-L00
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.BRAND + "_" + Build.MODEL;
        }
        return deviceModel;
    }

    public String getDeviceId(boolean isNormalState) {
        // When isNormalState is false, this returns an empty string and neither reads nor fills
        // the cached id.
        if (!isNormalState)
            return "";
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getDeviceId(BaseApplication.getAppContext());
        }
        return deviceId;
    }

    /**
     * Caches the APK channel from ApkChannel.
     */
    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = ApkChannel.getChannel(BaseApplication.getAppContext());
        }
        return channel;
    }

    /**
     * Caches the channel version from ApkChannel.
     */
    public String getChannelVersion() {
        if (TextUtils.isEmpty(channelVersion)) {
            channelVersion = ApkChannel.getChannelVersion(BaseApplication.getAppContext());
        }
        return channelVersion;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = BaseApplication.getAppContext().getPackageName();
        }
        return packageName;
    }

    public void setPushToken(String token) {
        // A null token is stored as empty. Until this is first called, pushToken is null and
        // string concatenation writes it as the text null.
        if (token == null) {
            pushToken = "";
        } else {
            pushToken = token;
        }
    }

    public String getPushToken() {
        return pushToken;
    }

    private String buildSummary(boolean isNormalState) {
        String serialNumber = isNormalState ? getSerialNumber() : "";
        String token = getPushToken();
        // Joins serial and push token with a comma, for example "ABC123,tok", or ",tok" when
        // isNormalState is false. This becomes the last user agent segment.
        return serialNumber + "," + token;
    }

    public int getScreenHeight() {
        // Zero means the height has not been read yet, so a display that reports zero pixels is
        // queried again on every call.
        if (screenHeight == 0) {
            screenHeight = DeviceUtils.getDisplayMetrics(BaseApplication.getAppContext()).heightPixels;
        }
        return screenHeight;
    }

    public int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = DeviceUtils.getDisplayMetrics(BaseApplication.getAppContext()).widthPixels;
        }
        return screenWidth;
    }

    private String getClientType() {
        return "client";
    }

    public String generateUuid() {
        // Returns a new random UUID on every call, and nothing here caches it.
        return UUID.randomUUID().toString();
    }

    public int getStatusBarHeight() {
        // Not cached: the status bar height is fetched from DeviceUtils on every call.
        return DeviceUtils.getStatusBarHeight(BaseApplication.getAppContext());
    }

    public String getImei() {
        return getImeiOrEmpty(true);
    }

    public String getImeiOrEmpty(boolean isNormalState) {
        if (!isNormalState)
            return "";
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtils.getImei(BaseApplication.getAppContext());
        }
        return imei;
    }

    public String getSerialNumber() {
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = DeviceUtils.getSerialNumber(BaseApplication.getAppContext());
            // A null from DeviceUtils is stored as empty so the summary never contains the text
            // null, but the lookup then repeats on later calls.
            if (serialNumber == null) {
                serialNumber = "";
            }
        }
        return serialNumber;
    }

    public String signRequest(String uuid, String token) {
        // Builds the string to sign by concatenation, for example "4.5.5" + 17 + uuid gives
        // "4.5.517" followed by the uuid. RequestHeaders passes a null token when it finds none.
        String passwd = getSdkVersion() + getPlatformCode() + uuid;
        return SignUtils.sign(passwd, token);
    }

    /**
     * A new uuid is made per call. The same one goes into both its own segment and the signature,
     * so it must be created once here and not in each spot.
     */
    public String buildUserAgent(String token, boolean isNormalState) {
        String uuid = generateUuid();
        // Sixteen segments in fixed order. With isNormalState false the device id segment is
        // empty, so the model is followed directly by "//" and then the channel.
        return getClientType() + "/" +
                getSdkVersion() + "/" +
                getPlatformCode() + "/" +
                getOsVersion() + "/" +
                getDeviceModel() + "/" +
                getDeviceId(isNormalState) + "/" +
                getChannel() + "/" +
                getChannelVersion() + "/" +
                getPackageName() + "/" +
                getScreenHeight() + "/" +
                getScreenWidth() + "/" +
                uuid + "/" +
                getStatusBarHeight() + "/" +
                getImeiOrEmpty(isNormalState) + "/" +
                signRequest(uuid, token) + "/" +
                buildSummary(isNormalState);
    }

    public String buildUserAgent(String token) {
        // Fixes isNormalState to true, so device id, IMEI and serial are all included.
        return buildUserAgent(token, true);
    }
}
