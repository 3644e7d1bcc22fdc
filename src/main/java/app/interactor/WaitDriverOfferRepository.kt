/*
 * Updates or cancels a trip's driver offer panel and observes offers as a flow, with nullable
 * Boolean results and nullable offers.
 */
package app.interactor

import com.priravik.priravik.struct.WaitDriverOffer

interface WaitDriverOfferRepository {

    suspend fun updateOfferType(tripId: Long, type: WaitDriverOffer.PanelType): Boolean?

    suspend fun cancelOffer(tripId: Long?): Boolean?

    fun observeOffers(tripId: Long, type: WaitDriverOffer.PanelType): kotlinx.coroutines.flow.Flow<WaitDriverOffer?>

}
