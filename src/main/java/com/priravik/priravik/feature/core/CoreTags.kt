package com.priravik.priravik.feature.core

/**
 * Tags shared by the screens: the log channel and the tag of the single panel dialog.
 */
object CoreTags {
    const val logTag = "Core"
    const val dialogTag = "core_dialog"
}
