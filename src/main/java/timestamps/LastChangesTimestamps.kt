/*
 * Maps the ArchiveOrders JSON key to a nullable Long, which is null when the key is absent.
 */
package timestamps

import com.google.gson.annotations.SerializedName

data class LastChangesTimestamps (
    @SerializedName("ArchiveOrders") val archiveOrders : Long? = null
)
