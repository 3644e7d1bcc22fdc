package db

import com.priravik.priravik.api.PriravikApi
import kotlinx.coroutines.withContext
import ri.b1_2

class AddressInteractorImpl(private val serverApi: PriravikApi) : AddressInteractor {
    override suspend fun getMeetPoints(addressId: Int?, streetId: Int?, house: String?): List<String> {
        // The request runs on the dispatcher from b1_2.b(), not the caller's.
        return withContext(b1_2.b()) {
            serverApi.getHouseNumbers(addressId, streetId, house)
        }
    }
}
