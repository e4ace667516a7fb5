package com.qw.soul.permission;

import android.app.Application;
import android.content.pm.PackageManager;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for SoulPermission (not served): it checks each permission against
 * what the app holds and reports all granted, or denied with the refused ones. Asking the user is
 * the system's prompt, the device's part, which this replacement does not show.
 */
public class SoulPermission {

    private static final SoulPermission INSTANCE = new SoulPermission();

    private Application application;

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    /** The app hands in its Application once, at start. */
    public static void init(Application application) {
        INSTANCE.application = application;
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        List<Permission> refused = new ArrayList<>();
        for (Permission permission : permissions.getPermissions()) {
            if (application.checkSelfPermission(permission.permissionName) != PackageManager.PERMISSION_GRANTED) {
                refused.add(permission);
            }
        }
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(permissions.getPermissions());
        } else {
            listener.onPermissionDenied(refused.toArray(new Permission[0]));
        }
    }
}
