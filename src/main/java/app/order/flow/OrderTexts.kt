package app.order.flow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.priravik.base.R
import com.priravik.priravik.feature.order.CreateOrderFlow
import com.priravik.tools.remoteconfig.RemoteConfigManager

/**
 * Texts and links shared by the order screens.
 */
object OrderTexts {

    /**
     * The prompt for an empty required route point: the pickup prompt for the first point, the
     * destination prompt otherwise; service (delivery) tariffs use the departure/destination
     * wording, as the route point views do.
     */
    fun pointHint(context: Context, isFrom: Boolean, hasDeliveryService: Boolean): String =
        if (isFrom) {
            context.getString(if (hasDeliveryService) R.string.PointOfDeparture else R.string.WhereYouGoFrom)
        } else {
            context.getString(if (hasDeliveryService) R.string.Destination else R.string.WhereYouGo)
        }

    /**
     * The save button text for an order-creation flow other than NORMAL. No remote text key for
     * these flows appears in the app, so the Save label is used for every flow.
     */
    fun flowButtonText(flow: CreateOrderFlow, context: Context, remoteConfig: RemoteConfigManager): String =
        context.getString(R.string.Save)

    /**
     * Opens url in the browser; an empty url or no app to open it does nothing.
     */
    fun openUrl(url: String, activity: Activity) {
        if (url.isBlank()) return
        runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }
}
