/*
 * Decides whether the ad SDKs may start and routes interstitial ad requests, based on user state
 * read from shared preferences: a "1" VIP flag, a non-empty login token, and agreement acceptance
 * from Control. Both SDK inits also require the app config not to forbid ads. Each init sets a
 * companion flag on success so that later calls return early. The personalized-recommendation
 * choice is stored under spKey and applied again at splash init. The instance methods pass show,
 * load and destroy calls to the AdInteractionFactory singleton. Loading also requires a login
 * token, which the inits do not.
 */
package com.elnozo.networkdisk.ad

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.beizi.fusion.BeiZis
import com.meishu.sdk.core.AdSdk
import com.elnozo.networkdisk.Control
import com.elnozo.networkdisk.log.LogTools
import com.elnozo.networkdisk.utils.AppConfigUtils
import io.flutter.plugin.common.MethodChannel
import kotlin.LazyThreadSafetyMode

class AdTextureRegistrant {

    companion object {
        private const val TAG = "AdTextureRegistrant"

        /**
         * Created on first access; the synchronized lazy gives concurrent first callers the same
         * object.
         */
        val instance: AdTextureRegistrant by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AdTextureRegistrant()
        }

        private const val spTag = "SupportPersonalized"
        /**
         * Preference key for the personalized-recommendation choice. setSupportPersonalized writes
         * it, and initSplashAd reads it with a default of true.
         */
        const val spKey = "isSupport"

        /**
         *  初始化插屏广告sdk
         */
        private var isInitInteraction = false
        /**
         * Runs only when the user is not VIP, has accepted the agreement and the config does not
         * forbid ads. isInitInteraction is set only on that path, so a refused call can still
         * succeed later.
         */
        fun initInteractionAd(activity: Activity) {
            val isForbid = AppConfigUtils.forbidInitAd()
            val isAgreeAgreement = Control.getInstance().isAgreeAgreement()
            val isOk = !this.isVip() && isAgreeAgreement
            if (isOk && !isForbid) {
                if (isInitInteraction) {
                    LogTools.info("AdTextureRegistrant initInteractionAd 已规避重复初始化插屏sdk")
                    return
                }
                // Gives the SDK the application context rather than the Activity.
                MSAdManagerHolder.instance.init(activity.applicationContext)
                // Set after init returns, so if init throws the flag stays false and a later call
                // tries again.
                isInitInteraction = true
                LogTools.info("AdTextureRegistrant initInteractionAd success")
            } else {
                LogTools.error(
                    "AdTextureRegistrant initInteractionAd user isVip(value = ${this.isVip()}) or "
                            + "don't agree(value = isAgree) agreement or isForbid(value = ${isForbid}) && isLogin(value = ${isLogin()})"
                )
            }
        }

        /**
         *  初始化开屏广告sdk
         */
        private var isInitSplash = false
        /**
         * Uses the same gate as initInteractionAd but its own flag, so each SDK starts at most
         * once on its own.
         */
        fun initSplashAd(context: Context) {
            val isForbid = AppConfigUtils.forbidInitAd()
            val isAgreeAgreement = Control.getInstance().isAgreeAgreement()
            val isOk = !this.isVip() && isAgreeAgreement
            if (isOk && !isForbid) {
                if (isInitSplash) {
                    LogTools.info("AdTextureRegistrant initInteractionAd 已规避重复初始化开屏sdk")
                    return
                }
                BeiZis.init(context, "YOUR_BEIZI_APP_ID")
                // With no stored choice, personalization stays on. Only a stored false is sent to
                // BeiZis.
                val isSupport = preferences.getBoolean(spKey, true)
                if (!isSupport) {
                    BeiZis.setSupportPersonalized(false)
                }
                isInitSplash = true
                LogTools.info("AdTextureRegistrant initSplashAd success")
            } else {
                LogTools.error(
                    "AdTextureRegistrant initSplashAd user isVip(value = ${this.isVip()}) or "
                            + "don't agree(value = isAgree) agreement or isForbid(value = $isForbid)"
                )
            }
        }

        //检测是否是 vip用户
        fun isVip(): Boolean {
            // The flag is stored as a string: "1" gives true, while "0" or a missing value gives
            // false. A non-numeric string makes toInt throw NumberFormatException.
            return preferences.getString("isVip", "0")?.toInt() == 1
        }

        //是否登录
        private fun isLogin(): Boolean {
            val key = "userToken"
            // A null value is treated as empty. Any non-empty token counts as logged in.
            val token = preferences.getString(key, "") ?: ""
            return token.isNotEmpty()
        }

        //取sp文件 懒加载
        private val preferences: SharedPreferences by lazy {
            // Read from the Control singleton on first use and then kept.
            Control.getInstance().preferences
        }

        /**
         *  设置是否支持个性化推荐
         */
        fun setSupportPersonalized(isSupport: Boolean) {
            // BeiZis is told only to turn personalization off. The stored value lets the next
            // initSplashAd apply that off setting.
            if (!isSupport) {
                BeiZis.setSupportPersonalized(false)
            }
            AdSdk.adConfig().enableSdkPersonalRecommend(isSupport)
            preferences.edit().putBoolean(spKey, isSupport).apply()
        }
    }

    /**
     * 打开插屏广告
     */
    fun showInteractionAd(scene: String, activity: Activity, result: MethodChannel.Result) {
        LogTools.info("$TAG showInteractionAd, interIsPreload = ${AppConfigUtils.getAppConfig().interIsPreload()}")
        // Passes the Flutter result on, so the factory is the one that answers the channel call.
        AdInteractionFactory.instance.showAd(scene, activity, result)
    }

    internal fun showInteractionFromAdEmpty(activity: Activity) {
        AdInteractionFactory.instance.showAdFromAdEmpty(activity)
    }


    /**
     * 加载插屏广告
     */
    fun interactionAdLoader(activity: Activity) {
        val isLogin = isLogin()
        val isVip = isVip()
        val isAgree = Control.getInstance().isAgreeAgreement()
        // The login check is added here, so a user who passed the SDK init gate can still be
        // refused here.
        val canFetchAD = isLogin && !isVip && isAgree
        if (canFetchAD) {
            AdInteractionFactory.instance.initFactory(activity)
            LogTools.info("$TAG interactionAdLoader, activity = ${activity.localClassName}")
        } else {
            LogTools.error(
                "$TAG interactionAdLoader, 无法初始化插屏广告API ---> isLogin = $isLogin && isVip = $isVip && isAgree = $isAgree"
            )
        }
    }

    fun onDestroy() {
        LogTools.error("$TAG onDestroy")
        // Hands teardown to the factory's onDestroy.
        AdInteractionFactory.instance.onDestroy()
    }

}
