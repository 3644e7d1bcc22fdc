package com.priravik.tools.device

import android.os.Build

/** Hardware facts from android.os.Build. */
class HardwareInfo(val manufacturer: String, val brand: String, val model: String, val board: String) {
    companion object {
        @JvmStatic
        fun create(): HardwareInfo =
            HardwareInfo(Build.MANUFACTURER ?: "", Build.BRAND ?: "", Build.MODEL ?: "", Build.BOARD ?: "")
    }
}
