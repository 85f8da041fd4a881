/*
 * Requests the CAMERA and STORAGE groups through ZAPermission on a Robolectric FragmentActivity
 * after granting some permissions through the application shadow. When something is still missing,
 * the test finds the fragment tagged "za_permission" and hands it a permission result itself, in
 * place of the system dialog. When every permission is already granted, no fragment is added and
 * onGranted receives the whole list.
 */
package com.talreren.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talreren.permission.lib.PermissionGroup;
import com.talreren.permission.lib.ZAPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Runtime permissions: granted ones skip the request, the answer reports only what was refused. */
@RunWith(RobolectricTestRunner.class)
public class ZAPermissionTest {

    /**
     * Set only by the callbacks, so null means that callback never ran.
     */
    private List<String> granted;
    private List<String> denied;

    private void request(FragmentActivity activity) {
        ZAPermission.with(activity).permission(PermissionGroup.CAMERA, PermissionGroup.STORAGE)
                .onGranted(permissions -> granted = permissions)
                .onDenied(permissions -> denied = permissions)
                .start();
    }

    @Test
    public void deniedCallbackGetsOnlyTheRefusedPermissions() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Camera is granted beforehand, so only the two storage permissions are left to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        request(activity);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("za_permission");
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Read is granted and write refused in this result.
        fragment.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // onGranted is not called once any permission is refused, and denied holds write only,
        // neither read nor the already granted camera.
        assertNull(granted);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), denied);
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        request(activity);

        // No fragment is added when nothing is left to ask.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("za_permission"));
        // Three: camera plus the two storage permissions.
        assertEquals(3, granted.size());
        assertNull(denied);
    }
}
