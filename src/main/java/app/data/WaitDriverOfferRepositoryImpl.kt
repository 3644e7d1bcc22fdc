/*
 * Looks up wait-driver offers in the cached remote config value under "offerToWaitDriver". Gson
 * parses that value as a JSON list, and the lookup returns the first offer whose panel type
 * matches.
 */
package app.data

import com.google.gson.Gson
import com.priravik.priravik.struct.WaitDriverOffer
import com.priravik.tools.remoteconfig.RemoteConfigManager
import com.google.gson.reflect.TypeToken

internal class WaitDriverOfferRepositoryImpl(
    private val remoteConfigManager: RemoteConfigManager
) : WaitDriverOfferRepository {

    /**
     * Parsing runs again on each call; any thrown error, or a null parse result, yields an empty
     * list.
     */
    private fun parseWaitDriverOffers(): List<WaitDriverOffer> {
        return try {
            Gson().fromJson<List<WaitDriverOffer>>(
                remoteConfigManager.getCachedString("offerToWaitDriver"),
                OfferListTypeToken().type
            )
        } catch (e: Throwable) {
            null
        } ?: listOf()
    }

    override suspend fun getWaitDriverOffer(
        type: WaitDriverOffer.PanelType
    ): WaitDriverOffer? {
        // If several offers share the panel type, the earliest in the list wins; if none matches,
        // the result is null.
        return parseWaitDriverOffers().firstOrNull { it.panelType == type }
    }

    // Captures the generic list type for deserialization
    private class OfferListTypeToken : TypeToken<List<WaitDriverOffer>>()
}
