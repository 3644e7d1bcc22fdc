/*
 * Fetches the wait-driver offer for a panel type; the result may be null.
 */
package app.data

import com.priravik.priravik.struct.WaitDriverOffer

interface WaitDriverOfferRepository {
    suspend fun getWaitDriverOffer(type: WaitDriverOffer.PanelType): WaitDriverOffer?
}
