/*
 * Builds dynamic launcher shortcuts from at most the first four favorite templates. Each shortcut
 * opens the app's launch activity with the template id as an extra and shows a colored circle with
 * the label's first letter. Existing dynamic shortcuts whose ids are not in the new set are
 * disabled, and then the whole dynamic set is replaced. An empty favorites list just clears them.
 * Nothing happens below API 25 or when no ShortcutManager is available.
 */
package app.ui

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import app.ui.misc.PlateRenderer
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.Template
import java.util.Locale

/**
 * Publishes favorite trips as dynamic Android shortcuts.
 */
internal class ShortcutPublisherImpl(private val applicationContext: Context) : ShortcutPublisher {

    override fun publishShortcuts(
        favorites: List<Template>,
        placeId: Int?,
    ) {
        // Dynamic shortcuts need API 25
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Returns silently when the service is absent.
            val shortcutManager = applicationContext.getSystemService(ShortcutManager::class.java) ?: return

            // An empty list goes to the else branch, which removes every dynamic shortcut outside
            // the try block.
            if (favorites.isNotEmpty()) {
                // Create dynamic shortcuts for up to 4 favorite trips
                val shortcuts = mutableListOf<ShortcutInfo>()
                // With 6 favorites this gives indexes 0..3; with 2 favorites, 0..1. A template
                // skipped for a blank label is not replaced by a later one, so fewer than four
                // shortcuts may result.
                val maxShortcuts = kotlin.math.min(4, favorites.size)

                for (i in 0 until maxShortcuts) {
                    val trip = favorites[i]

                    // Build shortcut label
                    val label =
                        when (trip.type) {
                            // The label stays an empty string if the route is empty, its first
                            // point is null, or the display name for placeId is null.
                            2 -> {
                                // Type 2 templates use the first route point's name
                                var pointLabel = ""
                                if (trip.route.isNotEmpty()) {
                                    val response: RoutePointResponse? = trip.route[0]
                                    if (response != null) {
                                        val s: String? = response.getDisplayName(placeId)
                                        if (s != null) {
                                            pointLabel = s
                                        }
                                    }
                                }
                                pointLabel
                            }

                            else -> {
                                // Other templates use the template name
                                trip.name ?: ""
                            }
                        }

                    // A blank label drops the template entirely, which also guarantees that
                    // label[0] below exists.
                    if (!label.isNullOrBlank()) {
                        // Create intent for the shortcut
                        val shortcutIntent =
                            applicationContext.packageManager?.getLaunchIntentForPackage(applicationContext.packageName)!!
                                .apply {
                                    // NEW_TASK with CLEAR_TASK starts the launch activity in a
                                    // fresh task, with earlier activities cleared.
                                    flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    // Add trip ID to intent
                                    putExtra("template_id", trip.id)
                                }

                        // Build shortcut
                        val shortcutBuilder =
                            ShortcutInfo.Builder(applicationContext, trip.id.toString())
                                .setShortLabel(label)
                                .setIntent(shortcutIntent)

                        // Create colored circle icon
                        val color = trip.color ?: "#ffffff"
                        // Uppercases the label's first character with the default locale, for
                        // example "home" becomes "H".
                        val character = label[0].toString().uppercase(Locale.getDefault())
                        // The color is the template's color, or "#ffffff" when it is null.
                        val iconBitmap = PlateRenderer.createColorCircle(applicationContext, color, character, false)

                        // If no bitmap is returned, the shortcut is built without an icon.
                        if (iconBitmap != null) {
                            shortcutBuilder.setIcon(Icon.createWithBitmap(iconBitmap))
                        }

                        shortcuts.add(shortcutBuilder.build())
                    }
                }

                // Update shortcuts
                try {
                    // Disable existing shortcuts that are no longer published
                    val existingShortcuts = shortcutManager.dynamicShortcuts
                    if (existingShortcuts.size > 0) {
                        val idsToRemove = mutableListOf<String>()
                        for (shortcut in existingShortcuts) {
                            // Shortcut ids are the template id as a string. For example, existing
                            // ids 5 and 7 with new ids 7 and 9 put only 5 into idsToRemove.
                            val found = shortcuts.any { it.id == shortcut.id }
                            if (!found) {
                                idsToRemove.add(shortcut.id)
                            }
                        }
                        // This is called even when idsToRemove is empty, which happens when every
                        // existing id is still published.
                        shortcutManager.disableShortcuts(idsToRemove)
                    }

                    // If every template had a blank label, the list is empty and the existing
                    // dynamic shortcuts are not cleared here.
                    if (shortcuts.size > 0) {
                        // Clearing first makes the new list replace the old one rather than add to
                        // it.
                        shortcutManager.removeAllDynamicShortcuts()
                        shortcutManager.addDynamicShortcuts(shortcuts)
                    }
                } catch (_: Throwable) {
                    // Ignore any shortcut manager errors
                }
            } else {
                // No favorites, remove all shortcuts
                shortcutManager.removeAllDynamicShortcuts()
            }
        }
    }
}
