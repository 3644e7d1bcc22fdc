package app.analytics3

/**
 * Callbacks from the CPF screen (CPFActivity); the implementer decides what each one records.
 */
interface CpfAnalytics {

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
