package app.interactor

import com.priravik.priravik.api.PriravikApi
import kotlinx.coroutines.withContext
import app.model.AcquiringResponse
import kotlinx.coroutines.Dispatchers

/**
 * Each call switches to the context returned by Dispatchers.IO, so callers may invoke these from any
 * coroutine.
 */
class WebViewInteractorImpl(private val serverApi: PriravikApi) : AccountService {

    override suspend fun createBinding(accountId: Int): AcquiringResponse {
        return withContext(Dispatchers.IO) {
            serverApi.createCardBinding(accountId)
        }
    }

    override suspend fun sendAction(action: String): String {
        return withContext(Dispatchers.IO) {
            serverApi.getActionResult(action)
        }
    }
}
