package app.debt

import com.priravik.priravik.struct.debt.DebtDetailsResponse

/**
 * One card of the debt details screen: [description] (the trip's date and the sum owed), [orders]
 * the text of each route point of the unpaid trip, and [route] an optional comment per point (same
 * positions as [orders]; null when there are none).
 */
data class DebtItem(
    val orderId: Long?,
    val description: String?,
    val orders: List<String>,
    val route: List<String>?
)

/** Separators the server's one-line route uses between its points. */
private val ROUTE_POINT_SEPARATOR = Regex("\\s*(?:→|->|—|\\n|;)\\s*")

/**
 * One unpaid trip of the server's debt details as a card: its date and sum as the description and
 * its route, one line per point. A trip without a route gives a card with no points.
 */
fun mapToDebtItem(item: DebtDetailsResponse.Item): DebtItem = DebtItem(
    orderId = item.orderId,
    description = listOfNotNull(
        item.date?.takeIf { it.isNotBlank() },
        item.sum?.takeIf { it.isNotBlank() }
    ).joinToString(", "),
    orders = item.route
        ?.split(ROUTE_POINT_SEPARATOR)
        ?.map { it.trim() }
        ?.filter { it.isNotEmpty() }
        .orEmpty(),
    route = null
)
