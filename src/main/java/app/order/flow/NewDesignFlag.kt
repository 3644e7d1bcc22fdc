package app.order.flow

/**
 * Whether the new order design is in use (the map order screen with its order panel, which
 * MainActivityV2 opens, and ordering without an address from the address search). The tree ships
 * only the new design, so the flag is on; nothing is cached that refresh could re-read.
 */
class NewDesignFlag {

    fun isEnabled(): Boolean = true

    /** Re-evaluates the flag before the order list is reloaded; it has no source that changes. */
    fun refresh() {
    }
}
