package db

import com.priravik.priravik.api.PriravikApi
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class AddressInteractorImpl(private val serverApi: PriravikApi) : AddressInteractor {
    override suspend fun getMeetPoints(addressId: Int?, streetId: Int?, house: String?): List<String> {
        // The request runs on the dispatcher from Dispatchers.IO, not the caller's.
        return withContext(Dispatchers.IO) {
            serverApi.getMeetPoints(addressId, streetId, house)
        }
    }
}
