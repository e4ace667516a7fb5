/*
 * Shows a splash ad inside a dialog when the main activity comes back to the foreground. It can
 * also preload that ad while the app is in the background. pausedListenSplash records when the app
 * left and may start a load. resumedSplash compares the elapsed time with the configured interval,
 * then either shows the preloaded ad or loads one and shows it as soon as it arrives. All state
 * lives in the shared companion object: the ad, the dialog, the preload flag and the last leave
 * time.
 */
package com.elnozo.networkdisk.ad

import android.app.Activity
import android.content.Context
import com.beizi.fusion.AdListener
import com.beizi.fusion.SplashAd
import com.elnozo.networkdisk.log.LogTools
import com.elnozo.networkdisk.utils.ActivityLifecycleUtils
import com.elnozo.networkdisk.utils.AppConfigUtils

class ResumeSplashHolder {
    companion object {
        /**
         * Time the main activity last paused. It starts at class load, so the first resume
         * measures from then.
         */
        private var lastShowTime = System.currentTimeMillis()
        private var mSplashAd: SplashAd? = null
        internal var resumeDialog: ResumeSplashDialog? = null
        /**
         * Set only by onAdLoaded and cleared on load failure or close, so a closed ad forces a
         * fresh load the next time.
         */
        internal var isPreloadSuccess = false //预加载成功标识
        internal val TAG: String = "ResumeSplashHolder"

        /**
         * Builds a new ad and listener on each call and replaces mSplashAd. With isShow true, the
         * ad is shown the moment it loads instead of waiting for the next resume.
         */
        private fun loadSplashAd(context: Context, isShow: Boolean = false) {
            val adListener = object : AdListener {
                override fun onAdLoaded() {
                    traceResumeSplashEvent("success")
                    LogTools.info("$TAG Resume Splash --- onAdLoaded")
                    isPreloadSuccess = true
                    if (isShow) {
                        // 实时加载实时展示开屏
                        LogTools.info(
                            "$TAG Resume Splash --- onAdLoaded, 实时加载实时显示开屏"
                        )
                        openResumeSplash(context)
                    }
                }

                override fun onAdShown() {
                    LogTools.info("$TAG Resume Splash --- onAdShown")
                    traceResumeSplashEvent("show_success")
                }

                override fun onAdTick(millisUnitFinished: Long) {}

                override fun onAdClicked() {
                    LogTools.info("$TAG Resume Splash --- onAdClicked")
                    traceResumeSplashEvent("click")
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    isPreloadSuccess = false
                    LogTools.error(
                        "$TAG Resume Splash --- onAdFailedToLoad, " +
                                "errorCode = $errorCode"
                    )
                    traceResumeSplashEvent("failed")
                }

                override fun onAdClosed() {
                    isPreloadSuccess = false
                    LogTools.info("$TAG Resume Splash --- onAdClosed")
                    traceResumeSplashEvent("close")
                    // Closing the ad is what dismisses the dialog opened by openResumeSplash.
                    resumeDialog?.dismiss()
                }
            }
            val splashAd = SplashAd(context, null, "YOUR_SPLASH_AD_ID", adListener, 5000)
            splashAd.loadAd(
                AdUIUtils.getScreenWidthDp(context).toInt(),
                AdUIUtils.getScreenHeightDp(context).toInt() - 90
            )
            traceResumeSplashEvent("request")
            mSplashAd = splashAd
        }

        /**
         * Creates a fresh dialog on every call, gives its container to the current ad, then shows
         * the dialog.
         */
        internal fun openResumeSplash(context: Context) {
            resumeDialog = ResumeSplashDialog(context)
            resumeDialog?.let {
                mSplashAd?.show(it.adContainer)
                it.show()
            }
        }

        /**
         * Called when an activity pauses. It stamps lastShowTime before any check can return, then
         * preloads only for the main activity, only for non-VIP users, only when preloading is
         * enabled and only if no ad is already loaded.
         */
        fun pausedListenSplash(activity: Activity) {
            lastShowTime = System.currentTimeMillis()
            if (activity != ActivityLifecycleUtils.getMainActivity()) {
                LogTools.info(
                    "$TAG preloadSplashAd, 启动页面不是MainActivity，" +
                            "拒绝预加载开屏广告, activityName = ${activity.localClassName}"
                )
                return
            }
            if (AdTextureRegistrant.isVip()) {
                LogTools.info(
                    "$TAG preloadSplashAd, vip身份的用户自动跳过预加载开屏广告"
                )
                return
            }
            if (!AppConfigUtils.getAppConfig().splashIsPreload()) {
                LogTools.info(
                    "$TAG preloadSplashAd, " +
                            "禁止预加载开屏广告资源"
                )
                return
            }
            if (isPreloadSuccess) {
                LogTools.info(
                    "$TAG preloadSplashAd, " +
                            "请勿重复预加载开屏广告"
                )
                return
            }
            LogTools.info(
                "$TAG preloadSplashAd, MainActivity进入后台，" +
                        "开始预加载开屏广告 && lastShowTime = $lastShowTime"
            )
            loadSplashAd(activity)
        }

        /**
         * Called when an activity resumes. It does nothing for other activities or for VIP users.
         */
        fun resumedSplash(activity: Activity) {
            if (activity != ActivityLifecycleUtils.getMainActivity()) {
                LogTools.info(
                    "$TAG showResumeSplash, 用户未停留在MainActivity，不宜展示开屏广告, activityName = ${activity.localClassName}"
                )
                return
            }
            if (AdTextureRegistrant.isVip()) {
                LogTools.info(
                    "$TAG showResumeSplash, vip身份的用户自动跳过开屏广告"
                )
                return
            }
            val diffTime = System.currentTimeMillis() - lastShowTime
            // The interval comes in minutes and is turned into milliseconds. With a config value
            // of 5, the threshold is 5*60*1000 = 300000; a resume 200000 ms after the last pause
            // shows nothing, while one at 300000 ms or later shows the ad.
            val splashIntervalTime = AppConfigUtils.getAppConfig().splashIntervalTime * 60 * 1000
            LogTools.info(
                "$TAG showResumeSplash, " +
                        "diffTime($diffTime) && splashIntervalTime($splashIntervalTime)"
            )
            if (diffTime >= splashIntervalTime) {
                // Without preloading, or after a failed preload, the ad is loaded now and shown
                // from onAdLoaded. Otherwise the ad already loaded is shown at once.
                if (!AppConfigUtils.getAppConfig().splashIsPreload()) {
                    LogTools.info("$TAG showResumeSplash, 禁止预加载开屏，采取现加载现展示策略")
                    loadSplashAd(activity, true)
                } else {
                    if (!isPreloadSuccess) {
                        LogTools.info("$TAG showResumeSplash, 预加载失败，被迫采取现加载现展示策略")
                        loadSplashAd(activity, true)
                    } else {
                        LogTools.info("$TAG showResumeSplash, 预加载成功，显示已经加载好的开屏")
                        openResumeSplash(activity)
                    }
                }
            }
        }
    }

}
