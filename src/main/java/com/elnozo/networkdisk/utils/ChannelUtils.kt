/*
 * Reads the app's distribution channel name from the manifest meta-data key UMENG_CHANNEL and maps
 * it to the numeric code that AppConfigUtils sends in the x-channel header. A failed lookup or a
 * missing key yields "UMENG", which maps to 1007 like any other unknown name.
 */
package com.elnozo.networkdisk.utils

import android.content.Context
import android.content.pm.PackageManager
import com.elnozo.networkdisk.log.LogTools

class ChannelUtils {

    companion object {
        fun getChannel(context: Context): String {
            var channel = "UMENG"
            try {
                val applicationInfo =
                    context.applicationContext.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    )
                // metaData is null when the application declares no meta-data, and this also falls
                // back to "UMENG".
                channel = applicationInfo.metaData?.getString("UMENG_CHANNEL") ?: "UMENG"
            } catch (e: Exception) {
            }

            return channel
        }

        fun getChannelCode(context: Context): Int {
            val channel = getChannel(context)
            LogTools.info("ChannelUtils getChannelCode, channel = $channel")
            // Matching is exact and case-sensitive, so "Huawei" or "XIAOMI" get the default code
            // 1007.
            return when (channel) {
                "huawei" -> {
                    //华为市场
                    1001
                }
                "vivo" -> {
                    //vivo市场
                    1002
                }
                "oppo" -> {
                    //oppo市场
                    1003
                }
                "xiaomi" -> {
                    //小米市场
                    1004
                }
                "honor" -> {
                    //荣耀市场
                    1005
                }
                "yingyongbao" -> {
                    //应用宝
                    1006
                }

                else -> {
                    //官方
                    1007
                }
            }
        }
    }
}
