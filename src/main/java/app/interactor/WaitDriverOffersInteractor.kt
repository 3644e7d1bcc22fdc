package app.interactor

import com.priravik.priravik.struct.WaitDriverOffer
import kotlinx.coroutines.flow.SharedFlow

/**
 * Offers shown while waiting for a driver, per trip and panel type.
 */
interface WaitDriverOffersInteractor {
    suspend fun hasOffer(tripId: Long, type: WaitDriverOffer.PanelType): Boolean

    suspend fun isValidForOffer(tripId: Long?): Boolean

    fun getOffer(tripId: Long, type: WaitDriverOffer.PanelType): SharedFlow<WaitDriverOffer?>
}
