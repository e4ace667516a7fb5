/*
 * Keeps process-wide ad settings in a companion object: a flag saying whether the ad SDK should be
 * initialised, and a model of preload and countdown options. getAppConfig(context, callback) sends
 * an asynchronous GET with channel and device headers, then sets isInitAd and passes it to the
 * callback on every outcome, falling back to true on network errors, non-2xx replies, unusable
 * bodies and exceptions. forbidInitAd only reads that flag, so it reflects the server's answer
 * only after the callback has fired. decodeAppConfig stores values sent from Flutter, and
 * getAppConfig() returns defaults until it has run.
 */
package com.elnozo.networkdisk.utils

import android.content.Context
import android.os.Build
import com.elnozo.networkdisk.Control
import com.elnozo.networkdisk.log.LogTools
import io.flutter.plugin.common.MethodCall
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class AppConfigUtils {
    companion object {
        val tag = AppConfigUtils::class.java.name
        /**
         * Read once, when the companion object is first initialised, so later changes to the
         * "requestUrl" preference are not seen by this class.
         */
        private var baseUrl = "${Control.getInstance().preferences.getString("requestUrl", "")}"
        private var adConfig: AdConfigModel? = null
        /**
         * Starts as true, so forbidInitAd returns false until a response explicitly turns ads off.
         */
        var isInitAd = true

        /**
         * An empty stored URL is replaced with the fixed host, and the host is written back into
         * baseUrl so later calls skip this check.
         */
        private fun getBaseUrl(): String {
            if (baseUrl.isNullOrEmpty()) {
                baseUrl = "https://www.123pan.com"
            }

            return baseUrl
        }

        fun forbidInitAd(): Boolean {
            return !isInitAd
        }

        fun getAppConfig(): AdConfigModel {
            // Before decodeAppConfig runs, this gives splash and full-screen preload on with a 5 s
            // countdown, matching decodeAppConfig's own defaults.
            return adConfig ?: AdConfigModel(true, true, 5)
        }

        fun getAppConfig(context: Context, callback: AppConfigCallback) {
            try {
                //请求app配置数据
                val channelCode = ChannelUtils.getChannelCode(context)
                LogTools.info("$tag getAppConfig start, channelCode = $channelCode")
                val okHttpClient = OkHttpClient()
                val request = Request.Builder()
                    .get()
                    .url(getBaseUrl() + "/api/app/config/get")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("app-version", "54")
                    .addHeader("platform","android")
                    .addHeader("devicename", Build.BRAND)
                    .addHeader("devicetype", SystemUtils.getSystemModel())
                    .addHeader("osversion", SystemUtils.getDeviceAndroidVersion())
                    .addHeader("x-channel", "$channelCode")
                    .addHeader("x-app-version", "2.3.12")
                    .build()
                // enqueue returns at once; OkHttp runs these callbacks on its own worker thread,
                // so callback.onResponse is not called on the main thread.
                okHttpClient.newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            //默认初始化广告SDK
                            isInitAd = true
                            callback.onResponse(true)
                            LogTools.info("${tag} getAppConfig, response onFailure --- ${e.message}")
                        }

                        override fun onResponse(call: Call, response: Response) {
                            if (response.isSuccessful) {
                                //状态码为2xx
                                val data = response.body?.string()
                                LogTools.info("${tag} getAppConfig, Successful --- data = $data")
                                // An empty, missing or non-JSON body, or one with no data object,
                                // counts as "initialise ads".
                                if (!data.isNullOrEmpty()) {
                                    //是否初始化广告SDK
                                    val jsonObject = runCatching { JSONObject(data) }.getOrDefault(JSONObject())
                                    val code = jsonObject.optInt("code")
                                    // Ads are turned off only when code is 0 and a data object is
                                    // present whose isInitAd is not 1. For example,
                                    // {"code":0,"data":{"isInitAd":0}} gives false.
                                    // {"code":0,"data":{}} also gives false, because optInt
                                    // returns 0 for a missing key. {"code":1,...} gives true.
                                    val isInit =
                                        !(code == 0 && (jsonObject.optJSONObject("data")?.optInt("isInitAd") ?: 1) != 1)
                                    isInitAd = isInit
                                } else {
                                    isInitAd = true
                                }
                                LogTools.info("${tag} getAppConfig, Successful --- isInitAd = ${isInitAd}")

                            } else {
                                //默认初始化广告SDK
                                isInitAd = true
                                // The success branch consumes the body with string(); this branch
                                // never reads it, so it closes the response here.
                                response.close()
                                LogTools.info("${tag} getAppConfig, response error --- code = ${response.code} && message = ${response.message}")
                            }

                            callback.onResponse(isInitAd)
                        }
                    })
            } catch (e: Exception) {
                // Exceptions thrown before the call is queued, such as from building the request,
                // follow the same default path as network failures.
                isInitAd = true
                callback.onResponse(true)
                LogTools.info("${tag} getAppConfig, Exception error --- ${e.message}")
            }
        }

        fun decodeAppConfig(params: MethodCall) {
            // Missing arguments fall back to defaults. For example, preloadConfig
            // {"isPreloadInter": false} with no interval gives inter false, splash true and 5 s.
            val intervalTime = params.argument<Int>("splashIntervalTime") ?: 5 //自动跳转倒计时 单位：s
            val preloadConfig = params.argument<MutableMap<String, Boolean>>("preloadConfig") ?: mutableMapOf() //是否预加载全屏视频广告与开屏广告,默认true
            val isPreloadInter = preloadConfig["isPreloadInter"] ?: true// 是否预加载全屏视频广告，默认为true
            val isPreloadSplash = preloadConfig["isPreloadSplash"] ?: true// 是否预开屏广告，默认为true
            LogTools.info("${tag} decodeAppConfig, intervalTime = $intervalTime && isPreloadInter = $isPreloadInter && isPreloadSplash = $isPreloadSplash")
            adConfig = AdConfigModel(isPreloadSplash, isPreloadInter, intervalTime)
        }
    }
}
