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

    class NavigationState(
        val showNavigation: Boolean = true
    ) : OrderScreenState()

    class ActiveOrderState(
        val order: Order? = null,
        val trip: MenuRequest? = null
    ) : OrderScreenState() {

        val isStatusKnown: Boolean
            get() {
                val status = trip as? Status
                // True only when trip is a Status; any other trip, or none, counts as unknown.
                return status?.Z0() == true || status?.e0()?.isNotBlank() == true
            }

        fun buildStatusText(
            context: Context,
            loadCarPhoto: ((String?) -> Bitmap?)?
        ): SpannableString? {
            val status = trip as? Status
            // An unknown status falls back to the generic accepted text, so non-null output
            // depends only on N0.
            return if (isStatusKnown) {
                status?.N0(context, loadCarPhoto?.invoke(status.x0()?.c()))
            } else {
                SpannableString(context.getString(com.priravik.base.R.string.order_accepted))
            }
        }

        val durationMillis: Long
            get() {

                // -1 marks a missing order, and the range check below skips the Q lookup for it.
                val activeStatus = order?.y() ?: -1

                val startTime = order?.u() ?: -1L

                val isBefore = activeStatus >= 0 && order?.Q(activeStatus) == true

                // Zero when there is no start time or Q holds; otherwise a known status gets 4000
                // and an unknown one 1500.
                return when {
                    startTime == -1L || isBefore -> 0
                    isStatusKnown -> 4000
                    else -> 1500
                }
            }
    }
}
