/*
 * Declares one operation that switches the launcher icon, using LauncherIcon.MainIcon when no icon
 * is given.
 */
package app.analytics3

import com.priravik.priravik.feature.preferences.LauncherIcon

interface AppIconChanger {
    fun changeAppIcon(launcherIcon: LauncherIcon = LauncherIcon.MainIcon)
}
