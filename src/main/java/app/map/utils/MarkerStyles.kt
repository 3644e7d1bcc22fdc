package app.map.utils

import android.content.Context
import android.location.Location
import androidx.core.content.ContextCompat
import app.ui2.AppUtils
import com.priravik.base.R
import com.rallevia.core.MapPosVector
import com.rallevia.graphics.Color
import com.rallevia.styles.LineJoinType
import com.rallevia.styles.LineStyleBuilder
import com.rallevia.styles.MarkerStyleBuilder
import com.rallevia.utils.BitmapUtils
import com.rallevia.vectorelements.Line
import com.rallevia.vectorelements.Marker

/**
 * Builders of the styles the map screens draw with: icon markers (my location, cars, route
 * points) and the route line.
 */
object MarkerStyles {

    /** Width of the route line. */
    private const val ROUTE_LINE_WIDTH = 4f

    /** Size of a route point marker. */
    private const val ROUTE_POINT_SIZE = 24f

    /**
     * A marker style of the given drawable and size. A centred marker is anchored at the middle
     * of its icon (cars, which turn about their middle); otherwise the icon's bottom stands on the
     * position. A drawable that cannot be turned into a bitmap leaves the style without one.
     */
    fun createMarkerBuilder(context: Context, iconResId: Int, size: Float, centered: Boolean): MarkerStyleBuilder {
        val builder = MarkerStyleBuilder()
        builder.setSize(size)
        if (centered) {
            builder.setAnchorPoint(0f, 0f)
        }
        AppUtils.drawableToBitmap(ContextCompat.getDrawable(context, iconResId))?.let {
            builder.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(it))
        }
        return builder
    }

    /** Same as createMarkerBuilder. */
    fun markerStyle(context: Context, iconResId: Int, size: Float, centered: Boolean): MarkerStyleBuilder =
        createMarkerBuilder(context, iconResId, size, centered)

    /**
     * The route line style, rounded at the joints. Colour 0 means the theme's accent colour.
     */
    fun createLineBuilder(context: Context, color: Int): LineStyleBuilder {
        val lineColor = if (color != 0) color else AppUtils.resolveThemeColor(
            context, R.attr.AccentSelectedColor, ContextCompat.getColor(context, R.color.AccentSelected)
        )
        val builder = LineStyleBuilder()
        builder.color = Color(lineColor)
        builder.width = ROUTE_LINE_WIDTH
        builder.lineJoinType = LineJoinType.LINE_JOIN_TYPE_ROUND
        return builder
    }

    /** Same as createLineBuilder. */
    fun lineStyle(context: Context, color: Int): LineStyleBuilder = createLineBuilder(context, color)

    /**
     * One route point marker for each known location, in order; null and empty (0,0) locations
     * get none.
     */
    fun createMarkers(context: Context, locations: List<Location?>?): List<Marker> {
        val style = createMarkerBuilder(context, R.drawable.ic_route_point, ROUTE_POINT_SIZE, false).buildStyle()
        return locations.orEmpty()
            .filter { !MapUtils.isEmptyLocation(it) }
            .map { Marker(MapUtils.locationToMapPos(it!!), style) }
    }

    /**
     * Moves the route line through the known locations (null and empty ones are skipped); the
     * line is shown only when it has at least two points.
     */
    fun updateRoute(context: Context, line: Line?, locations: List<Location?>?) {
        line ?: return
        val poses = MapPosVector()
        locations.orEmpty().forEach { location ->
            if (!MapUtils.isEmptyLocation(location)) {
                poses.add(MapUtils.locationToMapPos(location!!))
            }
        }
        line.setPoses(poses)
        line.isVisible = poses.size() > 1
    }
}
