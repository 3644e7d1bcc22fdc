package app.data

import app.model.CalculateItem
import ui.b0_2

/**
 * Holds the latest calculation item for readers.
 */
interface CalculateRepository {
    suspend fun emit(item: CalculateItem)
    fun get(): b0_2<CalculateItem>
    fun reset()
}
