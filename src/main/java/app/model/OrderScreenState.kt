package app.model

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.status.Status

sealed class OrderScreenState {

    object EmptyState : OrderScreenState()

    object UnavailableState : OrderScreenState()

    object LoadingState : OrderScreenState()

    /** The route is filled but the order button has nothing more to navigate to: ready to order. */
    object ReadyState : OrderScreenState()

    class NavigationState(
        val showNavigation: Boolean = true
    ) : OrderScreenState()

    class ActiveOrderState(
        val order: Order? = null,
        val trip: Trip? = null
    ) : OrderScreenState() {

        val isStatusKnown: Boolean
            get() {
                val status = trip as? Status
                // True only when trip is a Status; any other trip, or none, counts as unknown.
                return status?.code != null || status?.getStatusText()?.isNotBlank() == true
            }

        fun buildStatusText(
            context: Context,
            loadCarPhoto: ((String?) -> Bitmap?)?
        ): SpannableString? {
            val status = trip as? Status
            // An unknown status falls back to the generic accepted text, so non-null output
            // depends only on N0.
            return if (isStatusKnown) {
                status?.let { SpannableString(it.getStatusDescription(context, loadCarPhoto?.invoke(it.plate?.number))) }
            } else {
                SpannableString(context.getString(com.priravik.base.R.string.order_accepted))
            }
        }

        val durationMillis: Long
            get() {

                val status = trip as? Status
                // -1 marks a trip without a known start time.
                val startTime = status?.startTime?.takeIf { it > 0 } ?: -1L

                // A trip planned for later has nothing to show yet.
                val isBefore = startTime > System.currentTimeMillis()

                // Zero when there is no start time or the trip starts later; otherwise a known
                // status gets 4000 and an unknown one 1500.
                return when {
                    startTime == -1L || isBefore -> 0
                    isStatusKnown -> 4000
                    else -> 1500
                }
            }
    }
}
