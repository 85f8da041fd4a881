/*
 * Fragment that receives runtime-permission results and routes each one to the PublishSubject
 * waiting for that permission name in pendingRequests. onRequestPermissionsResult filters by
 * request code, reads a rationale flag for each permission and passes parallel arrays to
 * dispatchResults. dispatchResults removes the entry, emits one Permission and completes the
 * subject.
 */
package com.talreren.base.rxpermission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talreren.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

    /**
     * Pending subjects keyed by permission name; an entry lives until its result is dispatched.
     */
    private Map<String, io.reactivex.subjects.PublishSubject<Permission>> pendingRequests = new HashMap<>();

    private boolean debugEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps pendingRequests alive across configuration changes, so
        // results arriving after a rotation still find their subjects.
        setRetainInstance(true);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // only results of this fragment's own permission request are handled
            case 42:
                final boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
                for (int i = 0; i < permissions.length; i++) {
                    // Rationale flags are read when the result arrives and share their index with
                    // permissions.
                    shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
                }
                dispatchResults(permissions, grantResults, shouldShowRequestPermissionRationale);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    void dispatchResults(final String[] permissions, final int[] grantResults,
                         boolean[] shouldShowRequestPermissionRationale) {
        io.reactivex.subjects.PublishSubject<Permission> subject;
        final int size = permissions.length;

        for (int i = 0; i < size; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            // Find the corresponding subject
            subject = pendingRequests.get(permissions[i]);
            // A missing subject ends the whole loop, so entries after it in the array get no
            // result.
            if (subject == null) {
                // No subject found
                Logger.error(RxPermissions.TAG, "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }

            final boolean shouldShow = shouldShowRequestPermissionRationale[i];
            // The entry is removed before onNext, so subscribers run after this name has left the
            // map, and a repeated name later in the same array finds no subject.
            pendingRequests.remove(permissions[i]);
            subject.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED, shouldShow));

            subject.onComplete();
        }
    }

    void log(String message) {
        if (debugEnabled) {
            Logger.info(RxPermissions.TAG, message);
        }
    }
}
