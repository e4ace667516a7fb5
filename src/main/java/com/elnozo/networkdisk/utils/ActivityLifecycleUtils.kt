/*
 * Keeps an in-memory registry of live activities. Other code uses it to find the main activity,
 * find a known ad activity, or finish every cached activity except the main one. addActivity and
 * removeActivity keep the map in step with the activity lifecycle and, for ad activity classes,
 * notify the one registered AdInteractionLifecycle. Lookups walk a copy of the map's values.
 */
package com.elnozo.networkdisk.utils

import android.app.Activity
import com.elnozo.networkdisk.MainActivity
import com.elnozo.networkdisk.log.LogTools

/**
 * <p class="note">Activity 生命周期工具类</p>
 */
object ActivityLifecycleUtils {

    //穿山甲激励视频激活后页面
    private const val CSJInteractionClassName =
        "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity"

    //快手激励视频激活后页面
    private const val KSInteractionClassName = "activity.EmptyActivity"

    //百度视频激活后页面
    private const val BaiDuInteractionClassName = "com.baidu.mobads.sdk.api.MobRewardVideoActivity"

    //美数激励URl激活后页面
    private const val MSInteractionClassName =
        "com..sdk.activity.SdkInterstitialActivity"

    /**
     * The key is localClassName plus hashCode, so two instances of the same class get separate
     * entries. Removal rebuilds the key from the same instance.
     */
    private val activityCacheMap = HashMap<String, Activity>()

    private var adInteractionLifecycle: AdInteractionLifecycle? = null

    /**
     *  当前所有activity
     */
    private fun getAllActivity(): List<Activity> {
        return activityCacheMap.values.toList()
    }

    /**
     * Exact string match against the four fixed class names; any other name, including a subclass,
     * gives false.
     */
    private fun isInterAdActivity(className: String): Boolean {
        return className == CSJInteractionClassName ||
                className == KSInteractionClassName ||
                className == BaiDuInteractionClassName ||
                className == MSInteractionClassName
    }

    /**
     *  缓存activity到内存中
     */
    fun addActivity(activity: Activity) {
        activityCacheMap[activity.localClassName + activity.hashCode()] = activity
        if (isInterAdActivity(activity.localClassName)) {
            adInteractionLifecycle?.addListen()
        }
    }

    /**
     * 关闭所有activity，除了MainActivity
     */
    fun finishOtherActivity() {
        // Walks a copied list, so finishing activities does not change the collection being
        // iterated.
        val list = getAllActivity()
        for (activity in list) {
            if (activity.componentName.className != MainActivity::class.java.name) {
                LogTools.info("ActivityLifecycleUtils finishOtherActivity, activityName = ${activity.localClassName}")
                activity.finish()
            }
        }
    }

    fun getInteractionAdActivity(): Activity? {
        for (activity in getAllActivity()) {
            LogTools.info("ActivityLifecycleUtils getInteractionAdActivity, activityName = ${activity.localClassName}")
            if (isInterAdActivity(activity.localClassName)) {
                LogTools.info("ActivityLifecycleUtils getInteractionAdActivity, 击中目标")
                return activity
            }
        }
        return null
    }

    /**
     *  获取MainActivity
     */
    fun getMainActivity(): Activity? {
        for (activity in getAllActivity()) {
            // Returns the first match in hash map order. With no main activity cached it returns
            // null, which callers compare against directly.
            if (activity.componentName.className == MainActivity::class.java.name) {
                return activity
            }
        }
        return null
    }

    /**
     * Only one listener is held; a later registration replaces the earlier one.
     */
    fun registerAdInteractionLifecycle(lifecycle: AdInteractionLifecycle) {
        adInteractionLifecycle = lifecycle
    }

    /**
     *  删除不用的activity缓存
     */
    fun removeActivity(activity: Activity) {
        activityCacheMap.remove(activity.localClassName + activity.hashCode())
        if (isInterAdActivity(activity.localClassName)) {
            adInteractionLifecycle?.removeListen()
        }
    }

}
