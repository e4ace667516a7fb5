/*
 * A full-screen dialog that cannot be cancelled, with a transparent, undimmed window. It offers a
 * FrameLayout to hold a resume splash ad.
 */
package com.elnozo.networkdisk.ad

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import com.elnozo.networkdisk.databinding.DialogResumeSplashBinding

internal class ResumeSplashDialog(context: Context) : AlertDialog(context) {

    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Inflated on first access. Reading adContainer before onCreate inflates it early, and
        // setContentView then uses that same root.
        DialogResumeSplashBinding.inflate(layoutInflater)
    }

    val adContainer: FrameLayout get() = binding.resumeSplashAdContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCancelable(false)
        val window = window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            // Clears the dim flag so the screen behind is not darkened.
            layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            // Lets the window extend past the screen decor areas.
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.attributes = layoutParams
        }
    }
}
