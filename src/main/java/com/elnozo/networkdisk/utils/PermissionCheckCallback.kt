/*
 * Single-method callback through which SensitivePermissionUtils reports whether a permission check
 * passed.
 */
package com.elnozo.networkdisk.utils

interface PermissionCheckCallback {

     fun checkResult(isAllowed: Boolean)
}
