/*
 * Defines three app themes, each a code string plus a string resource id for its label. The all
 * property returns a new list on each access, in the order follow system, dark, light.
 */
package app.settings

import android.content.Context
import com.priravik.base.R

data class Theme(
    val code: String,
    val name: Int
) {
    companion object {
        private val FOLLOW_SYSTEM = Theme("follow_system", R.string.FollowSystem)

        private val DARK = Theme("dark", R.string.DarkTheme)

        private val LIGHT = Theme("light", R.string.LightTheme)

        val all: List<Theme> get() = mutableListOf(followSystem, dark, light)

        val followSystem get() = FOLLOW_SYSTEM
        val dark get() = DARK
        val light get() = LIGHT
    }

    /**
     * Yields null when context is null.
     */
    fun getDisplayName(context: Context?) = context?.getString(name)
}
