/*
 * Gives Fragment lookup by route path and a check on ARouter's stored route cache.
 * resetRouterCache is meant to run with a Context whose SharedPreferences hold ARouter's cache.
 * When the stored route map is empty on an unchanged version, it wipes the recorded version so the
 * stored version no longer matches.
 */
package com.talreren.router;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.PackageUtils;

import java.util.HashSet;

public class RouterHelper {

    /**
     * 获取指定界面fragment 对象
     */
    public static Fragment getFragment(String path) {
        // The cast throws ClassCastException if the path is not registered as a Fragment.
        return (Fragment) ARouter.getInstance().build(path).navigation();
    }


    public static void resetRouterCache(Context context) {
        try {
            //版本未变化且路由缓存为空时，清除记录的版本信息
            if (PackageUtils.isNewVersion(context)) {
                return;
            }

            SharedPreferences sp = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
            // The set from getStringSet is copied first, because SharedPreferences does not allow
            // the returned set to be modified.
            HashSet<String> groupHashSet = new HashSet<>(sp.getStringSet("ROUTER_MAP", new HashSet<>()));
            if (groupHashSet.isEmpty()) {
                // A null version name and code -1 replace the recorded version, so it differs from
                // the installed one on the next check.
                sp.edit().putString("LAST_VERSION_NAME", null).putInt("LAST_VERSION_CODE", -1).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
