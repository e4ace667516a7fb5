/*
 * Loads and shows one interstitial ad at a time. A show with nothing loaded starts a load;
 * showActivity marks that a show is pending, so onAdLoaded shows the ad at once. A preload leaves
 * showActivity null and keeps the ad. answer() sends the result to the waiting Dart call and then
 * clears it, so whichever comes first wins: an ad-activity close, an ad close, an error or
 * destroy. Later calls find no result and send nothing.
 */
package com.elnozo.networkdisk.ad

import android.app.Activity
import com.elnozo.networkdisk.log.LogTools
import com.elnozo.networkdisk.utils.ActivityLifecycleUtils
import com.elnozo.networkdisk.utils.AdInteractionLifecycle
import com.elnozo.networkdisk.utils.AppConfigUtils
import com.meishu.sdk.core.ad.interstitial.InterstitialAd
import com.meishu.sdk.core.ad.interstitial.InterstitialAdListener
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader
import io.flutter.plugin.common.MethodChannel
import kotlin.LazyThreadSafetyMode
import trace_event.TraceConstants

/**
 * Loads and shows the Meishu interstitial ad. One ad is kept loaded at most; a show with none
 * loaded loads one and shows it as soon as it arrives. The Dart result of a show is answered once:
 * true when the ad closes, false when it fails.
 */
class AdInteractionFactory : AdInteractionLifecycle {

    companion object {
        private const val TAG = "AdInteractionFactory"

        /**
         * One shared factory is created on first access; the synchronized lazy prevents a second
         * one.
         */
        val instance: AdInteractionFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AdInteractionFactory()
        }
    }

    private var adLoader: InterstitialAdLoader? = null
    private var loadedAd: InterstitialAd? = null
    /** Where the ad being loaded is to be shown; null for a preload. */
    private var showActivity: Activity? = null
    private var result: MethodChannel.Result? = null

    private val adListener = object : InterstitialAdListener {
        override fun onAdLoaded(ad: InterstitialAd) {
            LogTools.info("$TAG onAdLoaded")
            traceAdEvent(TraceConstants.INTERACTION_AD, "success")
            loadedAd = ad
            // Ad kept for a preload; shown at once for a pending show.
            showActivity?.let { show(it) }
        }

        override fun onAdError(errorCode: Int) {
            LogTools.error("$TAG onAdError, errorCode = $errorCode")
            traceAdEvent(TraceConstants.INTERACTION_AD, "failed")
            showActivity = null
            // A failed load answers a waiting Dart call with false.
            answer(false)
        }

        override fun onAdClosed() {
            LogTools.info("$TAG onAdClosed")
            traceAdEvent(TraceConstants.INTERACTION_AD, "close")
            // Shares the once-only result with removeListen, so the second of the two to arrive
            // finds no result and sends nothing.
            answer(true)
        }
    }

    /**
     * 准备插屏广告; 配置允许时预加载一个
     */
    fun initFactory(activity: Activity) {
        ActivityLifecycleUtils.registerAdInteractionLifecycle(this)
        adLoader = InterstitialAdLoader(activity, "YOUR_INTERACTION_AD_ID", adListener)
        // Drops any ad the previous loader delivered.
        loadedAd = null
        if (AppConfigUtils.getAppConfig().interIsPreload()) {
            load(null)
        }
    }

    fun showAd(scene: String, activity: Activity, result: MethodChannel.Result) {
        LogTools.info("$TAG showAd, scene = $scene")
        // Any earlier call still waiting is answered false before the new result replaces it.
        answer(false)
        this.result = result
        showOrLoad(activity)
    }

    fun showAdFromAdEmpty(activity: Activity) {
        showOrLoad(activity)
    }

    fun onDestroy() {
        adLoader?.destroy()
        adLoader = null
        loadedAd = null
        showActivity = null
        answer(false)
    }

    /** 插屏广告页面打开 */
    override fun addListen() {
        traceAdEvent(TraceConstants.INTERACTION_AD, "show")
    }

    /** 插屏广告页面关闭 */
    override fun removeListen() {
        answer(true)
    }

    /**
     * Three cases: a loaded ad is shown; with no loader yet, Dart gets false; otherwise a load
     * starts and shows on arrival.
     */
    private fun showOrLoad(activity: Activity) {
        if (loadedAd != null) {
            show(activity)
        } else if (adLoader == null) {
            LogTools.error("$TAG showOrLoad, interactionAdLoader was not called")
            answer(false)
        } else {
            load(activity)
        }
    }

    private fun load(activity: Activity?) {
        showActivity = activity
        traceAdEvent(TraceConstants.INTERACTION_AD, "request")
        adLoader?.loadAd()
    }

    private fun show(activity: Activity) {
        val ad = loadedAd ?: return
        // Cleared before showing, so the same ad is never shown twice.
        loadedAd = null
        showActivity = null
        ad.showAd(activity)
    }

    private fun answer(isClosed: Boolean) {
        result?.success(isClosed)
        result = null
    }
}
