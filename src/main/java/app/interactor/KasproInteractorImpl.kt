/*
 * Fetches KasPro top-up methods and account data from the server API; the account is cached on
 * success and cleared on an explicit failure, which then throws.
 */
package app.interactor

import app.data.KasproAccountCache
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.KasproTopUpMethod

class KasproInteractorImpl(
    private val serverApi: PriravikApi,
    private val kasproRepository: KasproAccountCache
) : KasproTopUpRepository {

    /**
     * Загружает методы пополнения счета KasPro
     */
    override suspend fun getTopUpMethods(): List<KasproTopUpMethod> {
        val response = serverApi.getKasproTopUpMethods()
        // A null response, success false or missing pages all give an empty list.
        return response?.takeIf { it.success }?.pages?.toList() ?: emptyList()
    }

    /**
     * Обновляет кошелек KasPro и сохраняет его; при неуспешном ответе выбрасывает исключение
     */
    override suspend fun refreshTopUpMethods(onlyRefresh: Boolean) {
        // onlyRefresh picks the refresh call over the full details call.
        val response = if (onlyRefresh) {
            serverApi.refreshKasproAccount()
        } else {
            serverApi.getKasproAccountDetails()
        }

        if (response?.success == true) {
            kasproRepository.saveAccount(response)
        } else {
            // A null response throws but leaves the cache untouched.
            if (response != null && !response.success) {
                kasproRepository.saveAccount(null)
            }

            // The message is null when no response arrived.
            throw Exception(response?.message)
        }
    }
}
