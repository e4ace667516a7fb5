/*
 * Builds the Meishu SDK configuration and starts AdSdk with the application context. A
 * synchronized lazy singleton gives every caller one shared holder.
 */
package com.elnozo.networkdisk.ad

import android.content.Context
import com.meishu.sdk.core.AdSdk
import com.meishu.sdk.core.MSAdConfig
import kotlin.LazyThreadSafetyMode

class MSAdManagerHolder {
    private val TAG = "MSAdManagerHolder"

    fun init(context: Context) {
        // A new config is built on every call. AdTextureRegistrant's flag stops repeat calls from
        // its side.
        AdSdk.init(context.applicationContext, buildConfig())
    }

    private fun buildConfig(): MSAdConfig {
        return MSAdConfig.Builder()
            .appId("YOUR_MEISHU_APP_ID")
            .enableDebug(false)
            .setWxAppid("YOUR_WX_APP_ID")
            .enableInterstitialAutoClose(false)
            .build()
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MSAdManagerHolder()
        }
    }
}
