package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

/** Part of the small working replacement for SoulPermission (not served). */
public interface CheckRequestPermissionsListener {

    void onAllPermissionOk(Permission[] allPermissions);

    void onPermissionDenied(Permission[] refusedPermissions);
}
