/*
 * Declares a file-private tag string that is visible only within this file.
 */
package com.elnozo.networkdisk.utils

private const val tag = "ActivityLifecycleUtils"
