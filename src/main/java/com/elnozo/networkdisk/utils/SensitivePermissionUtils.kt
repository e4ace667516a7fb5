/*
 * Wraps runtime permission checks for the camera and for storage, each reporting one boolean
 * through PermissionCheckCallback. For the camera, and for storage below Android 11,
 * SoulPermission checks the permissions and asks for any that are missing. It reports true only
 * when all of them are granted and false on any denial. On Android 11 and above, storage is judged
 * only by Environment.isExternalStorageManager, with no request made.
 */
package com.elnozo.networkdisk.utils

import android.Manifest
import android.os.Build
import android.os.Environment
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener

class SensitivePermissionUtils {
    companion object {
        fun cameraPermissionCheck(callback: PermissionCheckCallback) {
            // The listener may fire after a system dialog, so the result reaches the callback
            // asynchronously.
            SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(Manifest.permission.CAMERA),
                object : CheckRequestPermissionsListener {
                    override fun onAllPermissionOk(allPermissions: Array<out Permission>) {
                        callback.checkResult(true)
                    }


                    override fun onPermissionDenied(refusedPermissions: Array<out Permission>) {
                        callback.checkResult(false)
                    }
                })
        }

        /**
         * 存储空间权限 如果是Android 11以上 就用manager的方法进行判断权限
         */
        fun externalStoragePermissionCheck(callback: PermissionCheckCallback) {
            // On API 30 and above only all-files access counts: the answer is immediate, and a
            // false result comes with no prompt shown to the user.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    callback.checkResult(false)
                } else {
                    callback.checkResult(true)
                }
            } else {
                // Both write and read storage must be granted for true. If either is refused,
                // onPermissionDenied reports false.
                SoulPermission.getInstance().checkAndRequestPermissions(
                    Permissions.build(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    object : CheckRequestPermissionsListener {
                        override fun onAllPermissionOk(allPermissions: Array<out Permission>) {
                            callback.checkResult(true)
                        }


                        override fun onPermissionDenied(refusedPermissions: Array<out Permission>) {
                            callback.checkResult(false)
                        }
                    })
            }
        }
    }

}
