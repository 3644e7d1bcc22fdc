package app.interactor

/**
 * Listener interface for receiving notifications about data changes.
 */
interface DataChangeListener {
    /**
     * Default body does nothing, so implementers override only when they react to changes.
     */
    fun notifyChanged() {}
}
