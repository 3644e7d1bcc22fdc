package states

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString
import com.priravik.base.R
import com.priravik.priravik.struct.Order

/** What the main screen shows while an order is being made, told by the order flow to its host. */
sealed class MainScreenState {
    /** Show the bottom navigation again ([animate]: slide it in). */
    data class ShowNavigation(val animate: Boolean = true) : MainScreenState()

    object HideNavigation : MainScreenState()

    object Loading : MainScreenState()

    /**
     * The ride was created: [order] is the new order; a positive [delay] (ms) keeps the loader with
     * the "order accepted" message that long before the trip opens.
     */
    data class RideCreated(
        val order: Order?,
        val delay: Long = 0L,
        val collapseBottomSheet: Boolean = false,
        val message: String? = null,
        val imageUrl: String? = null
    ) : MainScreenState() {
        /**
         * The message shown on the loader: [message] or the built-in "order accepted" text. The
         * picture of [imageUrl], when [bitmapProvider] has it, is not drawn into the text.
         */
        fun getMessage(context: Context, bitmapProvider: (String) -> Bitmap?): SpannableString =
            SpannableString(message?.takeIf { it.isNotBlank() } ?: context.getString(R.string.order_accepted))
    }
}
