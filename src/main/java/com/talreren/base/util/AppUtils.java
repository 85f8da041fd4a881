/*
 * Collects app-wide helpers: process-name checks, signing-certificate verification that forces an
 * exit on mismatch, null-tolerant emptiness tests, colouring of one text range, and float
 * arithmetic through BigDecimal. The process checks look up the current pid in ActivityManager's
 * running list and compare that process's name with the package name. checkSignature hashes
 * getSignature's digest a second time and ends the app through exitApp when the result does not
 * match.
 */
package com.talreren.base.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import com.talreren.base.ActivityStackManager;
import com.talreren.base.util.digest.Md5Utils;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AppUtils {
    /**
     * 当前进程是否为App主进程
     */
    public static boolean isMainProcess(Context applicationContext) {
        // A null name, meaning the pid was not listed, counts as not being the main process.
        final String currentProcessName = getProcessName(applicationContext, android.os.Process.myPid());
        return currentProcessName != null && currentProcessName.equals(applicationContext.getPackageName());
    }

    public static boolean isChannelProcess(Context applicationContext) {
        String currentProcessName = getProcessName(applicationContext, android.os.Process.myPid());
        // Matches the process named after the package plus ":channel", for example "x:channel" for
        // package "x".
        return currentProcessName != null && currentProcessName.equals(applicationContext.getPackageName() + ":channel");
    }

    private static String getProcessName(Context context, int currentProcessId) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            // A null list is treated the same as a list that does not contain the pid.
            if (runningAppProcesses == null) {
                return null;
            }

            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == currentProcessId) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * 获取签名
     *
     * @param context
     * @return
     */
    public static String getSignature(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                // Digests only the first signature's bytes. Any exception, including one from an
                // empty signatures array, ends in null.
                return Md5Utils.md5(packageInfo.signatures[0].toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 签名是否一致
     *
     * @return
     */
    public static boolean checkSignature(Application application) {
        // Lower-cases the first digest and hashes it again before comparing. A null from
        // getSignature makes toLowerCase throw NullPointerException here.
        String sign = Md5Utils.md5(AppUtils.getSignature(application).toLowerCase());
        // 摘要为空时不做校验
        if (!TextUtils.isEmpty(sign)) {
            // The comparison ignores case; on a mismatch, exitApp runs before false is returned.
            boolean result = "DE512F98D48B46F003D7CD7B90972638".equalsIgnoreCase(sign);
            if (!result) {
                exitApp();
            }
            return result;
        }
        // An empty digest skips the check and is reported as passing.
        return true;
    }


    public static void exitApp() {
        // Finishes the activities ActivityStackManager tracks first, then kills the current
        // process by its pid.
        ActivityStackManager.getInstance().finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }



    public static boolean isMapEmpty(Map<?, ?> map) {
        return null == map || map.isEmpty();
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

    /**
     * Alias of isCollectionEmpty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return null == array || array.length == 0;
    }

    /**
     * 高亮文字。此处分别传入string资源的方式方便了组合主题文字和高亮文字。
     * @param stringId      待高亮文字
     * @param highlightText 要高亮的内容
     * @param start         高亮起始位置(stringId + highlightText 的起始位置)
     * @return
     */
    public static CharSequence highlightText(int stringId, String highlightText, int start, @ColorInt int color) {
        // start must be the index of highlightText inside the resolved string. The span covers
        // start up to start plus its length, so start 6 with "12" colours indices 6 and 7.
        String text = ResourceUtils.getInstance().getString(stringId, highlightText);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // INCLUSIVE_EXCLUSIVE extends the colour to text later inserted at the span's start, but
        // not to text inserted at its end.
        spannable.setSpan(new ForegroundColorSpan(color), start, start + highlightText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static CharSequence highlightTextWithString(String text, String highlightText, int start, @ColorInt int color) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new ForegroundColorSpan(color), start, start + highlightText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 减法
     *
     * @param v1
     * @param v2
     * @return 两个参数的差
     */
    public static float subtractFloat(float v1, float v2) {
        // new BigDecimal(float) widens to double and keeps the exact binary value rather than a
        // decimal one. For example, 0.3f enters as 0.300000011920928955078125, and only the
        // difference is rounded back to float.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).floatValue();
    }

    /**
     * Alias of subtractFloat.
     */
    public static float subtract(float v1, float v2) {
        return subtractFloat(v1, v2);
    }

    /**
     * 乘法
     *
     * @param v1
     * @param v2
     * @return 两个参数的积
     */
    public static float multiplyFloat(float v1, float v2) {
        // Uses the same exact binary conversion as subtractFloat, and the product is rounded once
        // back to float.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).floatValue();
    }

}
