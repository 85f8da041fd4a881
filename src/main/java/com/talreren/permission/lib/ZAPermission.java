/*
 * A builder collects permissions and the two actions, then start() decides the outcome. When
 * nothing is missing, the granted action runs at once. Otherwise a RequestFragment is added and
 * asks only for the missing permissions. The system's answer returns through the fragment to
 * onResult. The actions are read when the outcome is known, so they must be set before start().
 */
package com.talreren.permission.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talreren.permission.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：全部已授予时直接回调 onGranted，否则经一个无界面的 Fragment 向系统申请，
 * 全部通过回调 onGranted（所有申请的权限），有被拒绝的回调 onDenied（被拒绝的权限）
 */
public class ZAPermission {

    private static final String FRAGMENT_TAG = "za_permission";

    private final FragmentActivity activity;
    /**
     * Permissions are kept in the order they were added, and duplicates are kept as well. The
     * granted action receives this whole list.
     */
    private final List<String> permissions = new ArrayList<>();
    private Action grantedAction;
    private Action deniedAction;

    private ZAPermission(FragmentActivity activity) {
        this.activity = activity;
    }

    public static ZAPermission with(FragmentActivity activity) {
        return new ZAPermission(activity);
    }

    public static ZAPermission with(Fragment fragment) {
        return new ZAPermission(fragment.requireActivity());
    }

    public ZAPermission permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Groups are appended in turn. For example, permission(CAMERA, STORAGE) yields three entries.
     */
    public ZAPermission permission(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    public ZAPermission onGranted(Action action) {
        this.grantedAction = action;
        return this;
    }

    public ZAPermission onDenied(Action action) {
        this.deniedAction = action;
        return this;
    }

    public void start() {
        List<String> denied = getDenied(activity, permissions.toArray(new String[0]));
        // An empty permission list has nothing denied, so the granted action runs at once with an
        // empty list.
        if (denied.isEmpty()) {
            callback(grantedAction, permissions);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        // The commit is made now, so the fragment is attached before requestPermissions runs.
        // State loss is allowed, so the commit does not throw after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(denied.toArray(new String[0]), 1);
    }

    void onResult(String[] requested, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            // A result missing from grantResults counts as denied, just as a refusal does.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(requested[i]);
            }
        }
        if (denied.isEmpty()) {
            // On success the whole requested list is passed, including permissions that were
            // already held before start().
            callback(grantedAction, permissions);
        } else {
            // On failure only the permissions refused in this request are passed.
            callback(deniedAction, denied);
        }
    }

    private static void callback(Action action, List<String> permissions) {
        if (action != null) {
            action.onAction(permissions);
        }
    }

    /**
     * Returns the permissions that are not yet held, in the order given. An empty input gives an
     * empty list.
     */
    private static List<String> getDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return getDenied(context, permissions).isEmpty();
    }

    public static boolean hasPermissions(Context context, String[]... groups) {
        for (String[] group : groups) {
            // Stops at the first group that is missing any permission. With no groups at all, the
            // result is true.
            if (!hasPermissions(context, group)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开本应用的系统设置页，由用户手动开启权限
     */
    public static void goSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-activity context, such as the application, start the settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class RequestFragment extends Fragment {

        /**
         * Set by start() before the request is made. If the system recreates the fragment, this
         * field is null and the result is not passed on.
         */
        ZAPermission request;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (getFragmentManager() != null) {
                // The fragment removes itself before handing on the result, so it does not stay
                // attached after one request.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (request != null) {
                request.onResult(permissions, grantResults);
            }
        }
    }
}
