/*
 * Draws highlight polygons for map objects near a given position on its own vector layer, then
 * animates their colour. The init block creates that layer over a LocalVectorDataSource using the
 * map's base projection and adds it to the map. highlightObjects launches a coroutine that looks
 * up nearby objects and compares them with the stored highlighted list. When the set differs, or
 * the layer is empty, it rebuilds the layer and animates from a light accent to a selected accent.
 * The highlighted list, highlightJob and animator are shared across calls, and each new call
 * cancels the previous job.
 */
package app.map.utils

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.model.MapObject
import app.ui2.AppUtils
import com.rallevia.core.MapPos
import com.rallevia.datasources.LocalVectorDataSource
import com.rallevia.graphics.Color
import com.rallevia.layers.VectorLayer
import com.rallevia.styles.LineJoinType
import com.rallevia.styles.LineStyleBuilder
import com.rallevia.styles.PolygonStyle
import com.rallevia.styles.PolygonStyleBuilder
import com.rallevia.ui.MapView
import com.rallevia.vectorelements.Polygon
import com.priravik.base.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MapController(private val scope: CoroutineScope, private val context: Context, private val mapView: MapView?) {

    private var layer: VectorLayer? = null
    /**
     * When false, highlightObjects returns at once without launching a lookup.
     */
    private var enabled: Boolean = true
    /**
     * Passed to MapUtils.getClosestMapObjects as its last argument; setVisible only stores it, so
     * it affects the next highlightObjects call.
     */
    private var visible: Boolean = true
    private var animator: ValueAnimator? = null
    /**
     * Objects from the last completed lookup, compared with each new result through
     * MapObject.isSameObject.
     */
    private var highlighted: MutableList<app.model.MapObject> = mutableListOf()
    private var highlightJob: Job? = null

    /**
     * Builds a new style on every call, using one colour for both the fill and a round-joined
     * outline of width 1.
     */
    private fun createPolygonStyle(fillColor: Int): PolygonStyle {
        val fill = PolygonStyleBuilder()
        val color = Color(fillColor)
        fill.color = color
        val lineBuilder = LineStyleBuilder()
        lineBuilder.color = color
        lineBuilder.width = 1f
        lineBuilder.lineJoinType = LineJoinType.LINE_JOIN_TYPE_ROUND
        fill.lineStyle = lineBuilder.buildStyle()
        return fill.buildStyle()
    }

    /**
     * A null or empty list clears the layer; otherwise matching polygons are appended without
     * clearing, so a caller must clear first to avoid duplicates. Objects that are not polygons
     * are skipped.
     */
    private fun updateElements(objects: List<app.model.MapObject>?, fillColor: Int) {
        if (objects == null || objects.isEmpty()) {
            (layer?.dataSource as? LocalVectorDataSource)?.clear()
        } else {
            for (obj in objects) {
                if (obj.isPolygon()) {
                    val vector = obj.toVectorElements(createPolygonStyle(fillColor))
                    if (!vector.isEmpty()) {
                        (layer?.dataSource as? LocalVectorDataSource)?.addAll(vector)
                    }
                }
            }
        }
    }

    fun highlightObjects(pos: MapPos?) {
        if (!enabled || pos == null) return
        // Only the newest request may update the layer and the highlighted list.
        highlightJob?.cancel()

        highlightJob = scope.launch {
            mapView ?: return@launch
            // A null result ends the job with the layer and the highlighted list unchanged.
            val list = MapUtils.getClosestMapObjects(mapView, pos, 300f, true, visible) ?: return@launch
            // True when a previously highlighted object is missing from the new list, or the new list has one not highlighted before.
            var hasChanges = highlighted.any { h -> list.none { n -> MapObject.isSameObject(n, h) } } ||
                list.any { n -> highlighted.none { h -> MapObject.isSameObject(n, h) } }
            // An empty layer forces a redraw even with an unchanged set. For example, both lists
            // empty gives false, then count 0 turns it true; if the data source cast fails, count
            // is null and it stays false.
            if (!hasChanges) {
                val count = (layer?.dataSource as? LocalVectorDataSource)?.all?.size()
                if (count == 0L) hasChanges = true
            }
            if (hasChanges) {
                // Stops the old listener from restyling polygons while the layer is rebuilt.
                animator?.cancel()
                animator = null
                // Clear first because updateElements appends. Fill colour 0 lasts only until the
                // animator's first update restyles every Polygon.
                updateElements(null, 0)
                updateElements(list, 0)
                
                // Each colour comes from a theme attribute with a resource colour as fallback, and
                // is forced fully opaque.
                val startColor = ColorUtils.setAlphaComponent(
                    AppUtils.resolveThemeColor(context, R.attr.AccentLightColor, ContextCompat.getColor(context, R.color.AccentLight)), 0xff.toInt()
                )
                val endColor = ColorUtils.setAlphaComponent(
                    AppUtils.resolveThemeColor(context, R.attr.AccentSelectedColor, ContextCompat.getColor(context, R.color.AccentSelected)), 0xff.toInt()
                )

                // Interpolates per channel over 300 ms; runCatching drops any exception thrown
                // while restyling.
                animator = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
                    duration = 300
                    addUpdateListener {
                        runCatching {
                            val animatedRgb = it.animatedValue as? Int ?: return@addUpdateListener
                            val elements = (layer?.dataSource as? LocalVectorDataSource)?.all ?: return@addUpdateListener
                            for (i in 0 until elements.size()) {
                                val element = elements[i.toInt()]
                                if (element is Polygon) {
                                    element.style = createPolygonStyle(animatedRgb)
                                }
                            }
                        }
                    }
                    start()
                }
            }
            // Replaced even when nothing changed, so it always holds the latest lookup result.
            highlighted.clear()
            highlighted.addAll(list)
        }
    }

    /**
     * Cancels only the lookup coroutine; a running animator and the drawn polygons are left as
     * they are.
     */
    fun cancelHighlight() {
        highlightJob?.cancel()
        highlightJob = null
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) cancelHighlight()
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    init {
        layer = VectorLayer(LocalVectorDataSource(mapView?.options?.baseProjection))
        mapView?.layers?.add(layer)
    }
}
