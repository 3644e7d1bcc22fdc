package com.priravik.tools

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.os.Process

/** Detects Xiaomi MIUI and Huawei EMUI, whose status bars and permissions behave differently. */
object MiUiHelper {

    @JvmStatic
    fun isMiUi(): Boolean = !DeviceInfo.getSystemProperty("ro.miui.ui.version.name").isNullOrEmpty()

    @JvmStatic
    fun isEmUi(): Boolean = !DeviceInfo.getSystemProperty("ro.build.version.emui").isNullOrEmpty()

    /**
     * Asks AppOpsManager about a MIUI-only operation ([op], e.g. 10020 or 10021); an unknown
     * operation counts as granted.
     */
    @JvmStatic
    fun isCustomPermissionGranted(op: Int, context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return true
        return runCatching {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            val uid = if (Binder.getCallingUid() != 0) Binder.getCallingUid() else Process.myUid()
            method.invoke(manager, op, uid, context.packageName) as Int == AppOpsManager.MODE_ALLOWED
        }.getOrDefault(true)
    }
}
