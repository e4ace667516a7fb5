/*
 * Holds ad settings: the splash and inter preload flags, plus splashIntervalTime, which
 * ResumeSplashHolder treats as minutes.
 */
package com.elnozo.networkdisk.utils

class AdConfigModel(
    private val isPreloadSplash: Boolean,
    private val isPreloadInter: Boolean,
    val splashIntervalTime:Int
) {

    fun splashIsPreload(): Boolean {
        return isPreloadSplash
    }

    fun interIsPreload(): Boolean {
        return isPreloadInter
    }

}
