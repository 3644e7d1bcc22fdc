/*
 * Connects the app to a paired Wear OS device through the Play services Wearable APIs. Incoming
 * messages on the action path are decoded from UTF-8 JSON into WearAction<WearTrip> and forwarded
 * to the one registered WearMessageReceiver. Outgoing trip lists are serialized to JSON and
 * published as a data item. registerReceiver must run before any action can arrive, because it
 * both stores the receiver and subscribes this object as a message listener.
 */
package app.wear

import android.content.Context
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.gson.Gson
import com.priravik.feature.wear.google.R
import com.priravik.feature.wear.models.WearAction
import com.priravik.feature.wear.models.WearTrip
import com.google.gson.reflect.TypeToken
import feature.wear.api.WearMessageReceiver
import feature.wear.api.WearTripSource
import java.nio.charset.Charset

class WearMessenger(
    private val context: Context
) : WearTripSource, MessageClient.OnMessageReceivedListener {

    /**
     * Holds at most one receiver. A second registration replaces the first, and unregisterReceiver
     * clears it whichever receiver is passed.
     */
    private var receiver: WearMessageReceiver? = null

    override suspend fun fetchTrips() { }

    override suspend fun registerReceiver(messageReceiver: WearMessageReceiver) {
        receiver = messageReceiver
        Wearable.getMessageClient(context).addListener(this)
    }

    override suspend fun unregisterReceiver(messageReceiver: WearMessageReceiver) {
        receiver = null
        Wearable.getMessageClient(context).removeListener(this)
    }

    override fun onMessageReceived(event: MessageEvent) {
        // Messages on any other path are ignored.
        if (event.path == context.getString(R.string.wear_msg_action)) {
            // Malformed or non-UTF-8 JSON yields null instead of throwing; a null action is not
            // passed on (the receiver takes a non-null action).
            val action: WearAction<WearTrip>? = kotlin.runCatching {
                Gson().fromJson<WearAction<WearTrip>>(
                    event.data.toString(Charset.forName("UTF-8")),
                    WearActionTypeToken().getType()
                )
            }.getOrNull()

            // If no receiver is registered, the parsed action is dropped.
            action?.let { receiver?.onAction(it) }
        }
    }

    /**
     * The trips path serves both as the data item path and as the key inside its map. If
     * serialization throws, an empty string is stored instead.
     */
    override fun onTripsReceived(trips: List<WearTrip>) {
        val dataClient = Wearable.getDataClient(context)
        val putDataRequest = PutDataMapRequest.create(context.getString(R.string.wear_path_trips))
        val dataMap = putDataRequest.dataMap
        dataMap.putString(
            context.getString(R.string.wear_path_trips),
            kotlin.runCatching { Gson().toJson(trips) }.getOrElse { "" }
        )

        // A current-time entry makes every published map different. The Data Layer notifies
        // listeners only when an item's contents change, so an unchanged trip list would otherwise
        // not be delivered again.
        dataMap.putString(System.currentTimeMillis().toString(), System.currentTimeMillis().toString())

        dataClient.putDataItem(putDataRequest.asPutDataRequest())
    }

    /**
     * Subclassing TypeToken keeps the full generic type WearAction<WearTrip> for Gson, which type
     * erasure would otherwise reduce to a raw WearAction.
     */
    class WearActionTypeToken : TypeToken<WearAction<WearTrip>>()
}
