package com.elnozo.networkdisk.ad

import com.elnozo.networkdisk.MainActivity
import com.elnozo.networkdisk.utils.ActivityLifecycleUtils

/**
 * Sends one ad trace event to Dart on MainActivity's native message sink, as
 * {eventName: "traceEvent", traceName, traceValue}; dropped while MainActivity is gone or Dart
 * does not listen.
 */
internal fun traceAdEvent(traceName: String, traceValue: String) {
    // A main activity that is not a MainActivity is treated like none: the event is dropped.
    val mainActivity = ActivityLifecycleUtils.getMainActivity() as? MainActivity ?: return
    mainActivity.nativeMessageEventSink?.success(
        hashMapOf("eventName" to "traceEvent", "traceName" to traceName, "traceValue" to traceValue)
    )
}

/**
 * 开屏广告(回到前台)的埋点: request, success, failed, show_success, click, close
 */
fun traceResumeSplashEvent(event: String) {
    traceAdEvent("resume_splash_ad", event)
}
