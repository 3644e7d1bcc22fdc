package app.common

import app.model.Trip
import com.priravik.priravik.struct.status.Status

object StatusListMapper {

    /**
     * Items that are not Status are dropped, which can leave an empty list. Null input returns
     * null rather than an empty list.
     */
    fun List<Trip>?.toStatusList(): List<Status>? = if (this != null) {
        ArrayList<Status>()
            .let { statusList ->
                this.forEach { menuItem2 ->
                    val status = runCatching { menuItem2 as? Status }.getOrNull()
                    if (status != null) {
                        statusList.add(status)
                    }
                }
                statusList
            }
    } else {
        null
    }

    /**
     * The same mapping as a plain function, for callers that pass the list as an argument.
     */
    @JvmStatic
    @JvmName("toStatusListOf")
    fun toStatusList(items: List<Trip>?): List<Status>? = items.toStatusList()
}

/**
 * The same mapping, importable as app.common.toStatusList.
 */
fun List<Trip>?.toStatusList(): List<Status>? = StatusListMapper.toStatusList(this)
