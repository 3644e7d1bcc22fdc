/*
 * Builds the map overlays once tiles load: initMapView asks mapInitializer for tiles and, given a
 * decoder, creates route, markers and my-location vector layers on its base projection, adds them
 * in that order, sets the zoom and places a hidden route line and hidden location marker.
 * mapInitialized turns true only after done() returns. setMarkers replaces the marker layer's
 * contents, and toggleLoading keeps at most one loading overlay alive.
 */
package com.priravik.priravik.feature.map

import android.location.Location
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.map.utils.MapInitializer
import app.map.utils.MarkerStyles
import app.ui.misc.DotsController
import com.rallevia.core.MapPos
import com.rallevia.core.MapPosVector
import com.rallevia.datasources.LocalVectorDataSource
import com.rallevia.layers.VectorLayer
import com.rallevia.ui.MapView
import com.rallevia.vectorelements.Line
import com.rallevia.vectorelements.Marker
import com.priravik.base.R
import com.priravik.priravik.extensions.runOnViewLifecycleEvent
import location.LocationCenterListener
import location.LocationCenterState
import javax.inject.Inject

abstract class BaseMapFragment : Hilt_MapFragment(), LocationCenterListener {

    /**
     * Readable from outside but assigned only in addMyLocationAndRoute, so it stays null until
     * tiles have loaded.
     */
    var routeLine: Line? = null
        private set
    private var myLocationLayer: VectorLayer? = null
    private var markersLayer: VectorLayer? = null

    @Inject
    lateinit var mapInitializer: MapInitializer

    /**
     * Volatile so that the write from the tile-loading callback is seen by reads on other threads.
     */
    @Volatile
    protected var mapInitialized = false

    private var routeLayer: VectorLayer? = null
    private var loadingOverlay: DotsController? = null

    var myLocationMarker: Marker? = null
        private set

    private fun addMyLocationAndRoute() {
        routeLine = Line(MapPosVector(), MarkerStyles.createLineBuilder(requireContext(), 0).buildStyle())
        routeLine?.setVisible(false)
        (routeLayer?.dataSource as? LocalVectorDataSource)?.add(routeLine)

        myLocationMarker = Marker(MapPos(), MarkerStyles.createMarkerBuilder(requireContext(), R.drawable.ic_my_location, 10f, false).apply {
            setHideIfOverlapped(true)
        }.buildStyle()).also { it.setVisible(false) }
        (myLocationLayer?.dataSource as? LocalVectorDataSource)?.add(myLocationMarker)
    }

    protected open fun initMapView(mapView: MapView?, done: suspend () -> Unit) {
        // A null view or a false isActive() leaves every layer null and mapInitialized false.
        if (mapView == null || !isActive()) return

        mapInitializer.loadTiles(this, mapView, authPresenter.authState?.tileSourceInfo) { vectorTileDecoder ->
            if (vectorTileDecoder != null) {
                routeLayer = VectorLayer(LocalVectorDataSource(vectorTileDecoder.options.baseProjection)).also {
                    markersLayer = VectorLayer(LocalVectorDataSource(vectorTileDecoder.options.baseProjection))
                    myLocationLayer = VectorLayer(LocalVectorDataSource(vectorTileDecoder.options.baseProjection))
                    vectorTileDecoder.layers.add(it)
                    vectorTileDecoder.layers.add(markersLayer)
                    vectorTileDecoder.layers.add(myLocationLayer)
                }
                vectorTileDecoder.setZoom(17f, 0f)
                // Must follow layer creation: the adds inside use safe casts and would silently do
                // nothing on null layers.
                addMyLocationAndRoute()

                done()
                // Set after done() so that anyone reading true knows the callback has finished.
                mapInitialized = true
            }
        }
    }

    fun toggleLoading(enabled: Boolean, view: ViewGroup?) {
        // Repeated enable calls are ignored while an overlay already exists; a disable call with a
        // live overlay stops it.
        if (enabled && loadingOverlay == null) {
            loadingOverlay = DotsController(requireContext(), view)
            loadingOverlay?.start()
            // Stops and drops an overlay that is still enabled when the view is destroyed, so a
            // later enable builds a fresh one.
            runOnViewLifecycleEvent(Lifecycle.Event.ON_DESTROY, removeAfterRun = true) {
                loadingOverlay?.stop()
                loadingOverlay = null
            }
        } else if (!enabled && loadingOverlay != null) {
            loadingOverlay?.stop()
            loadingOverlay = null
        }
    }

    protected fun setMarkers(list: List<Marker>) {
        // The cast has no null check, so this needs markersLayer to have been created by
        // initMapView; old markers are cleared before the list is added in order.
        val vectorSource = (markersLayer?.dataSource as LocalVectorDataSource).also { it.clear() }
        list.forEach { vectorSource.add(it) }
    }

    override fun onLocationUpdated(location: Location?) {}

    override fun onLocationCenterStateChanged(state: LocationCenterState, LocationCenterViewVisibility: Any?) {}
}
