package com.priravik.tools

import android.app.ActivityManager
import android.content.Context

/** OpenGL ES facts of the device. */
object OpenGL {

    /** The OpenGL ES version the device reports, e.g. "3.2"; empty when unknown. */
    @JvmStatic
    fun getOpenGlVersion(context: Context): String = runCatching {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).deviceConfigurationInfo.glEsVersion
    }.getOrNull() ?: ""

    /** Whether the OpenGL ES library is present on this device. */
    @JvmStatic
    fun isOpenglAvailable(): Boolean =
        listOf("/system/lib/libGLESv2.so", "/system/lib64/libGLESv2.so", "/vendor/lib/egl", "/system/lib/egl")
            .any { java.io.File(it).exists() }
}
