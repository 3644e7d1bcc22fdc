package com.priravik.tools.device

import android.content.Context
import android.content.res.Configuration

/** Screen facts: size class ([type]), diagonal in inches ([size]) and "WxH" pixels. */
class ScreenInfo(val type: Int?, val size: Double?, val resolution: String) {
    companion object {
        @JvmStatic
        fun create(context: Context): ScreenInfo {
            val metrics = context.resources.displayMetrics
            val type = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            val size = if (metrics.xdpi > 0 && metrics.ydpi > 0) {
                val w = metrics.widthPixels / metrics.xdpi
                val h = metrics.heightPixels / metrics.ydpi
                Math.round(Math.sqrt((w * w + h * h).toDouble()) * 10) / 10.0
            } else null
            return ScreenInfo(type, size, "${metrics.widthPixels}x${metrics.heightPixels}")
        }
    }
}
