/*
 * Single-method callback that receives an isInitAd flag when a response arrives.
 */
package com.elnozo.networkdisk.utils

interface AppConfigCallback {

    fun onResponse(isInitAd: Boolean)

}
