package app.ui2

import android.os.Build

/**
 * Tells whether the code runs inside the IDE's layout preview (layoutlib), where resources and
 * files of the real app are missing and failures to read them are expected.
 */
object AppPreviewHelper {

    fun isPreviewMode(): Boolean = Build.DEVICE == "layoutlib" || Build.PRODUCT == "layoutlib"
}
