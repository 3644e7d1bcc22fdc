package app.analytics3

import analytics2.AnalyticsSink
import com.priravik.priravik.feature.preferences.LauncherIcon

/**
 * Reports the launcher icon the user picked; the icon itself is switched by AppIconManager.
 */
class AppIconAnalytics(private val analytics: AnalyticsSink) : AppIconChanger {

    override fun changeAppIcon(launcherIcon: LauncherIcon) {
        analytics.logEventParam("bAppIcon", "icon", launcherIcon.name)
    }
}
