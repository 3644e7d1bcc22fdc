/*
 * Submits an order by forwarding its extras to the server API; when extras is null, no request is
 * made.
 */
package app.interactor

import app.model.ExtraFields
import com.priravik.priravik.api.PriravikApi

class OrderRepositoryImpl(private val serverApi: PriravikApi) : TripDetailsInteractor {

    override suspend fun submitOrder(orderParams: ExtraFields) {

        val extras = orderParams.extras
        if (extras != null) {
            serverApi.getOfferFromComment(extras)
        }
    }
}
