/*
 * Lists the launcher icon variants, each with a preview resource and a key that is matched against
 * remote config. Each variant maps to a component in the app package, and isEnabled reports
 * whether the package manager has that component switched on.
 */
package com.priravik.priravik.feature.preferences

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.priravik.base.R

enum class LauncherIcon(
    val resId: Int,
    val key: String
) {
    MainIcon(
        R.mipmap.ic_launcher,
        "ui.activities.SplashScreen"
    ),
    AppIconGeoMarker(
        R.mipmap.app_icon_geomarker,
        "Geomarker"
    ),
    AppIcon1(
        R.mipmap.app_icon_astronaut,
        "Astronaut"
    ),
    AppIcon2(
        R.mipmap.app_icon_rocket,
        "Rocket"
    ),
    AppIcon3(
        R.drawable.app_icon_skuter,
        "Skuter"
    ),
    AppIcon4(
        R.drawable.app_icon_manonskuter,
        "ManOnSkuter"
    ),
    AppIcon5(
        R.drawable.app_icon_carnaval,
        "Carnaval"
    ),
    AppIcon6(
        R.drawable.app_icon_mask,
        "Mask"
    ),
    AppIcon7(
        R.mipmap.app_icon_ny_2024_1,
        "NY241"
    ),
    AppIcon8(
        R.mipmap.app_icon_ny_2024_2,
        "NY242"
    );

    fun getComponentName(context: Context): ComponentName {
        // Other entries use the enum name, not the key. For example, AppIcon2 maps to
        // "com.priravik.priravik.AppIcon2" and MainIcon maps to
        // "com.priravik.priravik.ui.activities.SplashScreen".
        return ComponentName(context, "com.priravik.priravik.${if (this == MainIcon) "ui.activities.SplashScreen" else name}")
    }

    fun isEnabled(context: Context): Boolean {
        val status = context
            .packageManager
            .getComponentEnabledSetting(getComponentName(context))
        // The main icon also counts as enabled while its component is left in the default state
        return status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ||
            status == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && this == MainIcon
    }
}
