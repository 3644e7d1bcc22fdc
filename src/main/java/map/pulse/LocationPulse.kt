/*
 * Draws an expanding, fading ring around a location on a map. The constructor adds a vector layer
 * with its own data source to the map view. start puts one shared polygon in that source and runs
 * an endless three-second animation, and each update rebuilds the polygon's outline style and
 * circle geometry. stop clears the source and cancels the animation. Without a map view the layer
 * stays null and start does nothing.
 */
package map.pulse

import android.animation.ValueAnimator
import android.location.Location
import android.view.animation.DecelerateInterpolator
import com.rallevia.core.MapPos
import com.rallevia.core.MapPosVector
import com.rallevia.datasources.LocalVectorDataSource
import com.rallevia.geometry.PolygonGeometry
import com.rallevia.graphics.Color
import com.rallevia.layers.VectorLayer
import com.rallevia.styles.LineStyleBuilder
import com.rallevia.styles.PolygonStyleBuilder
import com.rallevia.ui.MapView
import com.rallevia.vectorelements.Polygon
import java.util.concurrent.TimeUnit
import kotlin.math.cos
import kotlin.math.sin
import timber.log.Timber

internal class LocationPulse(
    private val pulseColor: Int,
    mapView: MapView?
) {
    /**
     * Read by buildCircle on every frame; start assigns it before the animator runs.
     */
    private lateinit var loc: Location
    private val polygon = Polygon(MapPosVector(), PolygonStyleBuilder().buildStyle())
    /**
     * The fill is fully transparent, so only the outline ring shows.
     */
    private val fillStyleBuilder: PolygonStyleBuilder = PolygonStyleBuilder().apply {
        setColor(Color(0, 0, 0, 0))
    }
    private val lineStyleBuilder: LineStyleBuilder = LineStyleBuilder().apply {
        setWidth(1f)
    }
    private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = TimeUnit.SECONDS.toMillis(3)
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        // Decelerating progress makes the ring grow fast at first and slow down near its largest
        // size.
        interpolator = DecelerateInterpolator(1.6f)
        addUpdateListener {
            onPulseUpdate(it)
        }
    }
    private var layer: VectorLayer? = null
    private var dataSource: LocalVectorDataSource? = null
    init {
        mapView?.let {
            layer = VectorLayer(LocalVectorDataSource(it.options.baseProjection))
            dataSource = layer?.dataSource as? LocalVectorDataSource
            it.layers?.add(layer)
        }
    }
    private fun onPulseUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        // Radius grows to 200 m while alpha falls from 153 to 0; at value 0.5 the radius is 100
        // and alpha is 76.
        drawPulse(200f * value, (255f * (0.6 * (1f - value))).toInt().coerceIn(0, 255).toShort())
    }

    private fun buildCircle(radius: Double): MapPosVector {
        val vector = MapPosVector()
        // Without a projection the empty vector is returned.
        val projection = dataSource?.projection ?: return vector
        val vertices = CIRCLE_VERTICES
        // The inclusive range yields 72 points, the last equal to the first, which closes the
        // ring.
        for (i in 0..vertices) {
            val angle = i.toDouble() / vertices * 2 * Math.PI
            val dx = radius * cos(angle)
            val dy = radius * sin(angle)
            // Metre offsets converted to degrees around the current location
            val latitude = loc.latitude + dy / EQUATOR_RADIUS * (180 / Math.PI)
            // A degree of longitude shrinks with latitude, so this offset is divided by
            // cos(latitude); for scale, 200 m north adds about 0.0018 degrees of latitude.
            val longitude = loc.longitude +
                dx / EQUATOR_RADIUS * (180 / Math.PI) / cos(loc.latitude * Math.PI / 180)
            val pos = MapPos(longitude, latitude)
            vector.add(projection.fromWgs84(pos))
        }
        return vector
    }

    private fun drawPulse(radius: Float, alpha: Short) {
        // The RGB bytes come from pulseColor and its alpha byte is ignored; for example,
        // 0xFF102030 gives 16, 32, 48.
        lineStyleBuilder.setColor(Color(
            ((pulseColor shr 16) and 0xFF).toShort(),
            ((pulseColor shr 8) and 0xFF).toShort(),
            (pulseColor and 0xFF).toShort(),
            alpha
        ))
        fillStyleBuilder.setLineStyle(lineStyleBuilder.buildStyle())
        val vector = buildCircle(radius.toDouble())
        polygon.style = fillStyleBuilder.buildStyle()
        polygon.geometry = PolygonGeometry(vector)
    }

    fun start(location: Location?) {
        // Stopping first makes a repeated call reset both the animation and the source.
        stop()
        location ?: return
        layer ?: return
        val source = dataSource ?: return
        this.loc = location
        // After this the source holds only the pulse polygon.
        source.clear()
        source.add(polygon)
        animator.start()
        Timber.d("start")
    }

    fun stop() {
        dataSource?.clear()
        animator.cancel()
        Timber.d("stop")
    }

    private companion object {
        private const val CIRCLE_VERTICES = 71
        private const val EQUATOR_RADIUS = 6378137.0
    }
}
