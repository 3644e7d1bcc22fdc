package app.analytics3

/**
 * Callbacks from a panel; the implementer decides what each one records.
 */
interface PanelCallbacks {

    fun onStateChanged()
    fun onFieldSet(field: String?, value: String?)
    fun onDismiss()
    fun onRefresh()
    fun onReset()
    fun setLoading(value: Boolean)
    fun onFinish()
    fun onMarksShown()
    fun onClose()
}
