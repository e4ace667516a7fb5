/*
 * Defines compile-time string constants naming trace events, read as TraceConstants members
 * without an instance.
 */
package trace_event

/**
 * Trace事件常量类
 */
class TraceConstants {
    companion object {
        /**
         * 互动广告
         */
        const val INTERACTION_AD = "interaction_ad"

        const val SPLASH_AD_LOAD_SUCCESS = "splash_ad_load_sucess"
    }
}
