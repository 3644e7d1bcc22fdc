package app.model2

import com.priravik.base.R
import o7.b_2

/**
 * Every URL is optional so a payload missing any key still parses; null leaves that screen without
 * a server image.
 */
data class ImageResources(
    @b_2("CreateOrderMascotUrl") val createOrderMascotUrl: String? = null,
    @b_2("OrdersEmptyUrl") val ordersEmptyUrl: String? = null,
    @b_2("FavoritesEmptyUrl") val favoritesEmptyUrl: String? = null,
    @b_2("FeedbackEmptyUrl") val feedbackEmptyUrl: String? = null,
    @b_2("NotificationsEmptyUrl") val notificationsEmptyUrl: String? = null,
) {

    companion object {

        /**
         * Maps a mascot variant to its bundled drawable; the sealed type makes this when
         * exhaustive, so adding a variant fails compilation until it gets an icon here.
         */
        fun getMascotIcon(type: MascotType): Int {
            return when (type) {
                is MascotType.Ok -> R.drawable.ic_mascot_ok
                is MascotType.HandUp -> R.drawable.ic_mascot_handup
            }
        }

        sealed interface MascotType {
            object HandUp : MascotType
            object Ok : MascotType
        }
    }
}
