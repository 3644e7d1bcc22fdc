/*
 * Receives an order's key value together with its status, which may be null.
 */
package app.analytics3

import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.status.Status

interface OrderChangeListener {
    fun onOrderChanged(keyValue: KeyValue, status: Status?)
}
