package timestamps

import json.JsonName

/**
 * A null value means no timestamp was given for archive orders.
 */
data class LastChangesTimestamps (
    @JsonName("ArchiveOrders") val archiveOrders : Long? = null
)
