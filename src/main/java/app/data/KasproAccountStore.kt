/*
 * Writes each saved account to the key-value store and pushes it to a state flow that starts as
 * null.
 */
package app.data

import com.priravik.priravik.struct.kaspro.KasproAccount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import storage.KeyValueStore

class KasproAccountStore(private val memoryCache: KeyValueStore) : KasproAccountCache {
    private val accountState = MutableStateFlow<KasproAccount?>(null)

    override suspend fun saveAccount(value: KasproAccount?) {
        // Stores a copy under "KasproAccount", or null, while the flow below gets the caller's
        // instance.
        memoryCache.put("KasproAccount", value?.copy())
        // StateFlow skips an emit equal to its current value, so collectors are not notified
        // again.
        accountState.emit(value)
    }

    override fun get(): StateFlow<KasproAccount?> = accountState.asStateFlow()
}
