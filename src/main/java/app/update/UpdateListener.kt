package app.update

/**
 * Listener interface for receiving updates
 */
interface UpdateListener {
    /**
     * An update is available (reported before any flow starts)
     */
    fun onUpdateAvailable() = Unit

    /**
     * Update have started
     */
    fun onUpdateStarted() = Unit

    /**
     * Update have downloaded
     */
    fun onUpdateDownloaded() = Unit

    /**
     * Update have installed
     */
    fun onUpdateInstalled()

    /**
     * Update failed
     */
    fun onUpdateFailed()

    /**
     * Update have canceled
     */
    fun onUpdateCanceled(throwable: Throwable? = null)

    /**
     * User have dissmissed, nothing should be done
     */
    fun onUpdateDismissed() = Unit
}
