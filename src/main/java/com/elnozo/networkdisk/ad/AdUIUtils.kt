/*
 * Converts between px and dp using the display density and reports screen width, height and
 * status-bar size. px2dip and dp2px round to the nearest integer by adding 0.5 before truncating.
 * The dp screen sizes are returned as Float.
 */
package com.elnozo.networkdisk.ad

import android.content.Context
import android.content.res.Resources

class AdUIUtils {
    companion object{
        /**
         * 把px单位转化为dp单位
         * @param context 上下文
         * @param pxValue
         * @return 对应dp值
         */
        fun px2dip(context: Context, pxValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // For example, 302 px at density 3 gives 100.67 + 0.5 = 101.17, which becomes 101.
            return (pxValue / scale + 0.5f).toInt()
        }

        /**
         * 把dp单位转化为px单位
         * @param context 上下文
         * @param dpValue dp值
         * @return px值
         */
        fun dp2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // For example, 10.5 dp at density 2.75 gives 28.875 + 0.5 = 29.375, which becomes 29.
            return (dpValue * scale + 0.5).toInt()
        }

        /**
         * 获取屏幕的宽度（单位：dp）
         * 请使用{@link #getScreenWidthDp(Context)}来适配帧布局的layout_width
         * @param context
         * @return 屏幕宽dp
         */
        fun getScreenWidthDp(context: Context): Float {
            var width = context.resources.displayMetrics.widthPixels.toFloat()
            val density = context.resources.displayMetrics.density
            // If density is zero or negative, the pixel width is returned with 0.5 added.
            if (density > 0) {
                width = width / density
            }
            // The 0.5 is added but not truncated. For example, 1080 px at density 2.75 gives
            // 392.73 + 0.5 = 393.23.
            return width + 0.5f
        }

        /**
         * 获取屏幕的高度（单位：dp），包含状态栏
         * 请使用{@link #getScreenHeightDp(Context)}来适配帧布局的layout_height
         * @param context
         * @return 屏幕高dp
         */
        fun getScreenHeightDp(context: Context): Float {
            // Each part is converted and rounded on its own before adding. For example, 66 px and
            // 2200 px at density 2.75 give 24 + 800 = 824.0.
            return px2dip(context, getStatusBarHeight(context).toFloat()).toFloat() + px2dip(context, getScreenHeightInPx(context))
        }

        /**
         * 获取屏幕的高度（单位：px）
         *
         * @param context
         * @return 屏幕高px
         */
        fun getScreenHeightInPx(context: Context): Float {
            return context.resources.displayMetrics.heightPixels.toFloat()
        }

        /**
         * 获取状态栏的高度
         * @param context  context
         * @return 状态栏高度
         */
        fun getStatusBarHeight(context: Context): Int {
            val resources: Resources = context.applicationContext.resources
            // Looks up the platform's own dimen by name. Zero means it was not found, and the
            // method then returns height 0.
            val identifier = resources.getIdentifier(
                "status_bar_height", "dimen", "android"
            )
            var height = 0
            if (identifier > 0) {
                height = context.applicationContext.resources.getDimensionPixelOffset(identifier)
            }
            return height
        }
    }
}
