/*
 * Declares loading of ticket types, optionally from cache only, clearing that cache, and fetching
 * tickets overall or for one trip.
 */
package app.interactor

import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.Ticket

interface TicketTypesInteractor {
    suspend fun getTicketTypes(onlyFromCache: Boolean = false): List<KeyValue>

    fun clearCache()

    suspend fun getTickets(): List<Ticket>

    suspend fun getTicketsByTrip(tripId: Long?): List<Ticket>
}
