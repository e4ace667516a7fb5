/*
 * Callback pair that ActivityLifecycleUtils calls when a known ad activity is cached or removed.
 */
package com.elnozo.networkdisk.utils

interface AdInteractionLifecycle {

    /**
     * 监听式新增
     */
    fun addListen()

    fun removeListen()

}
