/*
 * Holds image URLs that Gson reads from JSON keys such as OrdersEmptyUrl, each one null when the
 * key is absent. It also maps a mascot kind to a bundled drawable resource id.
 */
package app.model2

import com.priravik.base.R
import com.google.gson.annotations.SerializedName

data class ImageResources(
    @SerializedName("CreateOrderMascotUrl") val createOrderMascotUrl: String? = null,
    @SerializedName("OrdersEmptyUrl") val ordersEmptyUrl: String? = null,
    @SerializedName("FavoritesEmptyUrl") val favoritesEmptyUrl: String? = null,
    @SerializedName("FeedbackEmptyUrl") val feedbackEmptyUrl: String? = null,
    @SerializedName("NotificationsEmptyUrl") val notificationsEmptyUrl: String? = null,
) {

    companion object {

        /**
         * The when is exhaustive over the sealed interface, so adding a MascotType object forces a
         * new branch here.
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
