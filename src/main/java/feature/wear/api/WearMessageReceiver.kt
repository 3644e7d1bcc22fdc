/*
 * Single-method callback, usable as a lambda, that receives wear actions typed with a WearTrip
 * payload.
 */
package feature.wear.api

import com.priravik.feature.wear.models.WearAction
import com.priravik.feature.wear.models.WearTrip

fun interface WearMessageReceiver {

    fun onAction(action: WearAction<WearTrip>)
}
