/*
 * Callback that tells a registered observer which DataType category changed.
 */
package app.data

interface DataObserver {
    fun onDataChanged(dataType: DataType)
}
