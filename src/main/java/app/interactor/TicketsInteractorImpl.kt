/*
 * Fetches ticket types and tickets from the server on the IO dispatcher. Ticket types are kept in
 * an in-memory list that later calls reuse until clearCache empties it. Tickets are fetched on
 * every call.
 */
package app.interactor

import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.Ticket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

class TicketsInteractorImpl(private val serverApi: PriravikApi) : BaseStorage(),
    TicketTypesInteractor {

    /**
     * Copy-on-write lets readers take a snapshot while another call clears or refills the list.
     */
    private var cachedTicketTypes = CopyOnWriteArrayList<KeyValue>()

    override suspend fun getTicketTypes(onlyFromCache: Boolean): List<KeyValue> = withContext(Dispatchers.IO) {
        // With onlyFromCache the cached list is returned even when empty, and no request is made.
        if (onlyFromCache || cachedTicketTypes.isNotEmpty()) {
            return@withContext cachedTicketTypes.toMutableList()
        }

        val list = serverApi.getTicketTypes()
        // On a null response the cache stays as it was and an empty list is returned.
        if (list != null) {
            clearCache()
            cachedTicketTypes.addAll(list)
        }
        return@withContext list.orEmpty()
    }
    override fun clearCache() {
        cachedTicketTypes.clear()
    }


    override suspend fun getTickets(): List<Ticket> = withContext(Dispatchers.IO) {
        return@withContext serverApi.getTickets(null)?.tickets.orEmpty()
    }

    override suspend fun getTicketsByTrip(tripId: Long?): List<Ticket> = withContext(Dispatchers.IO) {
        // -1 means "no trip"
        val id = if (tripId == null || tripId == -1L) null else tripId
        // Null and -1 both send the unfiltered request that getTickets makes.
        return@withContext serverApi.getTickets(id)?.tickets.orEmpty()
    }
}
