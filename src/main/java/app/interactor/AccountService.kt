package app.interactor

import app.model.AcquiringResponse

/**
 * Account actions reached from web pages: card binding and page actions.
 */
interface AccountService {
    suspend fun createBinding(accountId: Int): AcquiringResponse

    suspend fun sendAction(action: String): String

    suspend fun getAccount(accountId: Int): AcquiringResponse = createBinding(accountId)

    suspend fun performAction(action: String): String = sendAction(action)
}
