package app.ui

import com.priravik.priravik.struct.Template

/**
 * Interface for publishing favorite trips as dynamic shortcuts.
 */
interface ShortcutPublisher {
    /**
     * Publishes the given favorite trips as dynamic shortcuts.
     *
     * @param favorites List of favorite trip templates.
     * @param placeId Optional place identifier for shortcut labels.
     */
    fun publishShortcuts(
        favorites: List<Template>,
        placeId: Int?,
    )
}
