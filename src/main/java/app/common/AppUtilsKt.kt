/*
 * Shared extension helpers: reading a drawable from a styled attribute, picking a random list
 * element, turning an Order or a Status trip into RoutePoint lists, checking that a file opens as
 * a non-empty zip, navigating only when the action resolves, and running a block on two non-null
 * values. Both route builders work the same way. Each server point is matched by index with the
 * first tariff's point meta. Delivery metas get delivery details and an options text, and every
 * other point goes through RoutePointMapper.
 */
package app.common

import android.content.Context
import android.content.res.TypedArray
import androidx.appcompat.content.res.AppCompatResources
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import app.model.Trip
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.route_meta.RoutePoint
import com.priravik.priravik.struct.status.Status
import app.ui2.RoutePointMapper
import options.deliveryScreenOptions
import java.io.File
import java.util.zip.ZipFile
import kotlin.random.Random

fun TypedArray?.getDrawableFromStyle(context: Context, styleableRes: Int) =
    this?.let { typedArray ->
        val resId = typedArray.getResourceId(styleableRes, -1)
        if (resId != -1) {
            AppCompatResources.getDrawable(context, resId)
        } else {
            null
        }
    }

fun <T> List<T>.randomElement(): T {
    // The list must be non-empty, because Random.nextInt(0) throws IllegalArgumentException.
    return get(Random.nextInt(size))
}

fun Order.buildRoutePoints(extraText: String?): List<RoutePoint> {
    val responsePoints = getRoutePoints().toMutableList()
    // Only the first tariff supplies point metas; with no tariff, every point falls through to the
    // plain mapper.
    val tariff = getTariffs()?.firstOrNull()
    return mutableListOf<RoutePoint>().apply {
        responsePoints.forEachIndexed { index, point ->
            val pointMeta = tariff?.getPointMeta(index)
            if (pointMeta != null) {
                if (pointMeta.getType() == "delivery") {
                    pointMeta.setDeliveryDetails(getDeliveryInfo()?.getDetails())

                    // Options with blank values are dropped, and each remaining one becomes a line
                    // joined by CRLF. For example, name Floor and value 3 without extra text gives
                    // "Floor 3 ". Null options leave the text null.
                    val text = options?.deliveryScreenOptions()
                        ?.filter { !it.getValue().isNullOrBlank() }
                        ?.joinToString(
                            separator = "\r\n",
                            prefix = "",
                            postfix = ""
                        ) { "${it.getName()} ${it.getValue()} ${if (it.appendsExtraText()) extraText.orEmpty() else ""}" }
                    pointMeta.setOptionsText(text)
                    // A delivery point is built from the meta alone; the server point itself is
                    // not passed.
                    val routePoint = RoutePoint(
                        pointMeta
                    )
                    add(routePoint)
                } else {
                    add(RoutePointMapper.toRoutePoint(point, pointMeta))
                }
            } else {
                add(RoutePointMapper.toRoutePoint(point))
            }
        }
    }
}

fun Trip?.buildStatusRoutePoints(extraText: String?, tariff: Tariff?): List<RoutePoint> {
    // A null receiver or a trip that isn't a Status gives an empty list; unlike the Order variant,
    // the tariff comes from the caller.
    if (this !is Status) return emptyList()
    val status = this
    return mutableListOf<RoutePoint>().apply {
        status.getRoutePoints().forEachIndexed { index, point ->
            val pointMeta = tariff?.getPointMeta(index)
            if (pointMeta != null) {
                if (pointMeta.getType() == "delivery") {
                    pointMeta.setDeliveryDetails(status.getDeliveryInfo()?.getDetails())

                    val text = status.options?.deliveryScreenOptions()
                        ?.filter { !it.getValue().isNullOrBlank() }
                        ?.joinToString(
                            separator = "\r\n",
                            prefix = "",
                            postfix = ""
                        ) { "${it.getName()} ${it.getValue()} ${if (it.appendsExtraText()) extraText.orEmpty() else ""}" }
                    pointMeta.setOptionsText(text)
                    val routePoint = RoutePoint(
                        pointMeta
                    )
                    add(routePoint)
                } else {
                    add(RoutePointMapper.toRoutePoint(point, pointMeta))
                }
            } else {
                add(RoutePointMapper.toRoutePoint(point))
            }
        }
    }
}

fun File?.isValidZip(): Boolean {
    return try {
        // True only when the file opens as a zip with at least one entry; use closes the archive
        // either way.
        ZipFile(this).use { zip ->
            zip.size() > 0
        }
    } catch (e: Throwable) {
        // Any failure to open, such as a missing or non-zip file, is printed and reported as
        // false.
        e.printStackTrace()
        false
    }
}

// Skips navigation when the action can't be resolved from the controller's node
fun NavController?.navigateSafely(action: NavDirections) {
    val controller = this ?: return
    val currentNode = controller.currentDestination ?: return
    // A null here means the current destination can't resolve the id, so navigate, which throws
    // for unknown actions, is not called.
    val currentDestination = currentNode.getAction(action.actionId)
    if (currentDestination != null) {
        controller.navigate(action)
    }
}

/**
 * Null if either argument is null; otherwise the block's result, which may itself be null.
 */
inline fun <T1 : Any, T2 : Any, R : Any> letBoth(
    p1: T1?,
    p2: T2?,
    block: (T1, T2) -> R?
): R? = if (p1 != null && p2 != null) block(p1, p2) else null
