/*
 * Forwards a data-change notification for the given type to the observer's onDataChanged.
 */
package app.data

suspend fun DataObserver.notifyObservers(type: DataType) = onDataChanged(type)
