package map

import android.content.Context
import android.location.Location
import app.map.utils.MapUtils
import com.rallevia.core.MapPosVector
import com.rallevia.vectorelements.Line

/** Drawing of a route on the map. */
object RouteUtils {

    /**
     * Makes [line] follow [locations] in order (WGS84 fixes turned into map positions); a route of
     * fewer than two points hides the line. A null line does nothing.
     */
    fun setRoute(context: Context, line: Line?, locations: MutableList<Location>) {
        line ?: return
        val poses = MapPosVector()
        locations.forEach { poses.add(MapUtils.locationToMapPos(it)) }
        line.poses = poses
        line.isVisible = locations.size >= 2
    }
}
