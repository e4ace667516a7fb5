package com.elnozo.networkdisk.utils;

import android.os.Build;

/**
 * Facts about the device, sent with requests.
 */
public class SystemUtils {

    /** The device model, e.g. "Pixel 7". */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** The Android release, e.g. "14". */
    public static String getDeviceAndroidVersion() {
        // A version string such as "14" or "8.1.0", not the API level.
        return Build.VERSION.RELEASE;
    }
}
