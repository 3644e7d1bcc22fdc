package updates

import com.priravik.priravik.struct.status.Status

/**
 * One refresh of the trip status as the trip screen draws it: the new status and the previous one,
 * whether the status code changed, the route-link comment and the flags for the screen's controls.
 */
data class StatusUpdate(
    val status: Status,
    val previousStatus: Status? = null,
    val isStatusChanged: Boolean = false,
    val comment: String? = null,
    val showDetails: Boolean = false,
    val speedUpVisible: Boolean = false,
    val sosEnabled: Boolean = false,
    val isFavorite: Boolean = false
)
