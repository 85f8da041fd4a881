/*
 * Entry point bound to a FragmentActivity: the constructor builds a FragmentSupplier from the
 * activity's support FragmentManager, and TAG is the log tag RxPermissionsFragment uses for its
 * messages.
 */
package com.talreren.base.rxpermission;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class RxPermissions {

    static final String TAG = "b";
    static final Object TRIGGER = new Object();

    @VisibleForTesting
    FragmentSupplier<RxPermissionsFragment> fragmentSupplier;

    public RxPermissions(@NonNull FragmentActivity activity) {
        // activity must be non-null, because its FragmentManager is read right away.
        fragmentSupplier = createFragmentSupplier(activity.getSupportFragmentManager());
    }

    @NonNull
    private FragmentSupplier<RxPermissionsFragment> createFragmentSupplier(@NonNull final FragmentManager fragmentManager) {
        return new FragmentSupplier<RxPermissionsFragment>() {
        };
    }

    public interface FragmentSupplier<V> {

    }
}
