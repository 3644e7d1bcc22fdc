/*
 * Fetches debt data from the server API on the IO dispatcher and replaces missing responses with
 * defaults, so callers never receive null.
 */
package app.data

import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.debt.DebtInfoResponse
import app.debt.DebtItem
import app.debt.mapToDebtItem
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class DebtRepositoryImpl(
    private val serverApi: PriravikApi
) : DebtRepository {

    override suspend fun getDebtInfo(): DebtInfoResponse {
        return withContext(Dispatchers.IO) {
            // A null API result becomes a default-constructed DebtInfoResponse.
            serverApi.getDebtInfo() ?: DebtInfoResponse()
        }
    }

    override suspend fun getDebtItems(): List<DebtItem> {
        return withContext(Dispatchers.IO) {
            // An unsuccessful or null response, or null items, yields an empty list; null entries
            // are dropped before mapping.
            serverApi.getDebtDetails()
                ?.takeIf { it.success }
                ?.items
                ?.mapNotNull { item ->
                    item?.let { mapToDebtItem(it) }
                }
                .orEmpty()
        }
    }
}
