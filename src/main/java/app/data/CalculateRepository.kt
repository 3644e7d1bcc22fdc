/*
 * Declares a store that accepts, exposes and resets a CalculateItem stream.
 */
package app.data

import app.model.CalculateItem
import kotlinx.coroutines.flow.StateFlow

interface CalculateRepository {
    suspend fun emit(item: CalculateItem)
    fun get(): StateFlow<CalculateItem>
    fun reset()
}
