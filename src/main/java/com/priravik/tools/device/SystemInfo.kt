package com.priravik.tools.device

import android.os.Build
import java.util.Locale

/** Operating system facts from android.os.Build. */
class SystemInfo(val version: String, val name: String, val apiLevel: Int, val buildId: String, val locale: Locale?) {
    companion object {
        @JvmStatic
        fun create(): SystemInfo = SystemInfo(
            Build.VERSION.RELEASE ?: "",
            Build.VERSION.CODENAME ?: "",
            Build.VERSION.SDK_INT,
            Build.ID ?: "",
            Locale.getDefault()
        )
    }
}
