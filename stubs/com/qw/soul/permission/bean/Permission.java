package com.qw.soul.permission.bean;

/** Part of the small working replacement for SoulPermission (not served): one permission's name. */
public class Permission {

    public final String permissionName;

    public Permission(String permissionName) {
        this.permissionName = permissionName;
    }
}
