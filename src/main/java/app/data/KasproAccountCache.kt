/*
 * Saves a KasproAccount and exposes the latest one as observable state.
 */
package app.data

import com.priravik.priravik.struct.kaspro.KasproAccount
import kotlinx.coroutines.flow.StateFlow

interface KasproAccountCache {
    suspend fun saveAccount(value: KasproAccount?)

    fun get(): StateFlow<KasproAccount?>
}
