package app.interactor

/**
 * Receive a flag state update.
 */
interface FlagChangeListener {
    /**
     * checked is the new flag value.
     */
    fun onToggled(checked: Boolean)
}
