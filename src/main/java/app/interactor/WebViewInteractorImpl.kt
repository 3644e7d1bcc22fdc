package app.interactor

import com.priravik.priravik.api.PriravikApi
import kotlinx.coroutines.withContext
import app.model.AcquiringResponse
import ri.b1_2

/**
 * Each call switches to the context returned by b1_2.b(), so callers may invoke these from any
 * coroutine.
 */
class WebViewInteractorImpl(private val serverApi: PriravikApi) : AccountService {

    override suspend fun createBinding(accountId: Int): AcquiringResponse {
        return withContext(b1_2.b()) {
            serverApi.getAccountBalance(accountId)
        }
    }

    override suspend fun sendAction(action: String): String {
        return withContext(b1_2.b()) {
            serverApi.getActionResult(action)
        }
    }
}
