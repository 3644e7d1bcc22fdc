/*
 * Decides which launcher icon variants the app offers and switches its launcher entry between
 * them. A remote-config list of keys, parsed once, filters the enum to the offered icons.
 * applyIcon enables one launcher component and disables the others, and getCurrentIcon and
 * resetIfNoneEnabled read those states back from the package manager.
 */
package com.priravik.priravik.feature.preferences

import android.content.Context
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.priravik.tools.remoteconfig.RemoteConfigManager
import com.google.gson.reflect.TypeToken

class AppIconManager(
    private val remoteConfigManager: RemoteConfigManager
) {
    /**
     * Parsed once per instance, so later config changes are not seen. If the cached value is
     * missing or is not a JSON string array, the list is empty and only the main icon is offered.
     */
    private val supportedIcons: List<String> by lazy {
        kotlin.runCatching {
            Gson().fromJson<List<String>>(
                remoteConfigManager.getCachedString("supportedAppIcons"),
                object : TypeToken<List<String>>() {}.type
            )
        }.getOrNull()?.toList()?.filter(String::isNotEmpty) ?: emptyList()
    }

    fun applyIcon(
        context: Context,
        icon: LauncherIcon = LauncherIcon.MainIcon
    ) {
        // Goes over every enum value, not just the available ones, so icons removed from config
        // get disabled too.
        LauncherIcon.values().forEach {
            context.packageManager.setComponentEnabledSetting(
                it.getComponentName(context),
                if (icon.key == it.key) {
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                } else {
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                },
                PackageManager.DONT_KILL_APP
            )
        }
    }

    fun resetIfNoneEnabled(context: Context) {
        if (getAvailableIcons().none { icon -> icon.isEnabled(context) }) {
            applyIcon(context)
        }
    }

    fun getCurrentIcon(context: Context): LauncherIcon {
        return getAvailableIcons().firstOrNull { icon ->
            icon.isEnabled(context)
        } ?: LauncherIcon.MainIcon
    }

    fun getAvailableIcons(): List<LauncherIcon> {
        return LauncherIcon
            .values()
            .filter {
                // MainIcon is always offered; the others are matched ignoring case, so "rocket" in
                // config enables the key "Rocket".
                when (it) {
                    LauncherIcon.MainIcon -> true
                    else -> supportedIcons
                        .map { icon ->
                            icon.lowercase()
                        }
                        .contains(it.key.lowercase())
                }
            }
    }
}
