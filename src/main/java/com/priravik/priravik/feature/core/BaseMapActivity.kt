package com.priravik.priravik.feature.core

import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import app.ui.misc.DotsController
import app.ui.misc.MarkerAnimator
import app.ui.misc.MarkerRouteMotionAnimator
import app.ui.misc.MarkerSizeAnimator
import com.rallevia.core.MapPos
import com.rallevia.core.MapPosVector
import com.rallevia.core.ScreenPos
import com.rallevia.core.Variant
import com.rallevia.datasources.LocalVectorDataSource
import com.rallevia.layers.VectorLayer
import com.rallevia.styles.MarkerStyleBuilder
import com.rallevia.ui.MapView
import com.rallevia.utils.BitmapUtils
import com.rallevia.vectorelements.Line
import com.rallevia.vectorelements.Marker
import com.priravik.base.R
import com.priravik.priravik.extensions.runOnLifecycleEvent
import com.priravik.priravik.struct.DriverPosition
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.MiUiHelper
import app.common.setGone
import location.LocationCenterListener
import location.LocationCenterState
import app.map.utils.MapInitializer
import app.map.utils.MapPosConverter
import app.map.utils.MapUtils
import app.map.utils.MarkerStyles
import app.ui2.AppUtils
import app.ui2.ThemeHandler
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Base for map screens: once tiles load it builds five vector layers on a MapView and seeds them
 * with a hidden my-location marker, a hidden near-car marker and a hidden route line, which later
 * calls move and restyle instead of re-creating. Driver markers are kept in step with lists of
 * DriverPosition, route point markers are replaced as a set, and the zoom buttons drive a
 * repeating zoom on zoomHandler. Subclasses override the empty hooks and supply activeMapView and
 * getMapOffset.
 */
abstract class BaseMapActivity : BaseActivity2(),
    LocationCenterListener {

    companion object {
    }

    /**
     * Set to true at the end of the first tile-load callback in initMapView and never reset here,
     * so the WebSocket connection in that callback is created only on the first load.
     */
    @Volatile
    protected var mapReady = false

    @Inject
    lateinit var mapInitializer: MapInitializer

    protected var followingEnabled = false

    var mapContainer: ViewGroup? = null
    /**
     * Created and started by setOverlayEnabled(true); stopped and nulled when the overlay is
     * disabled or the activity reaches ON_DESTROY.
     */
    private var overlayController: DotsController? = null

    /**
     * All layers stay null until the tile-load callback in initMapView runs, so every use goes
     * through a safe call and does nothing before then.
     */
    protected var pointsLayer: VectorLayer? = null
    protected var driversLayer: VectorLayer? = null
    var routeLayer: VectorLayer? = null
    protected var nearCarLayer: VectorLayer? = null
    protected var locationLayer: VectorLayer? = null

    /**
     * These three elements are created once, hidden, by initMarkers; the private setters mean only
     * this class swaps them, and onDestroy nulls them.
     */
    protected var myLocationMarker: Marker? = null
        private set
    protected var nearCarMarker: Marker? = null
        private set
    protected var routeLine: Line? = null
        private set

    /**
     * Holds the current route point markers; updateRouteMarkers replaces its contents as a whole.
     * It is null before initMarkers and after onDestroy, and calls that touch it then do nothing.
     */
    protected var routeMarkers: MutableList<Marker?>? = null
        private set
    protected var currentLocation: Location? = null
    /**
     * Derived in updateRouteMarkers from the first and last route marker; drawRoute puts them at
     * the two ends of the route line.
     */
    protected var routeStartLocation: Location? = null
        private set
    protected var routeEndLocation: Location? = null
        private set
    /**
     * Used as the starting zoom, as the target when updateZoom gets a zero delta, and as the
     * threshold for driver markers. A position with minZoom 18 is not shown while this is 17,
     * whatever the live zoom is.
     */
    protected var defaultZoom = 17.0
    /**
     * Created in onCreate; animateZoom reposts its runnable here, and both stopZoomAnimation and
     * onDestroy clear it.
     */
    protected var zoomHandler: Handler? = null
        private set
    protected var rideTracker: MarkerRouteMotionAnimator? = null
    /**
     * One animator per shown driver marker. Entries are matched to positions through the
     * META_MARKER_DRIVER_ID metadata of their marker.
     */
    private var driverMarkers: MutableList<MarkerAnimator>? = mutableListOf()
    /**
     * Size animators that are still shrinking removed driver markers; they are kept so onDestroy
     * can cancel them.
     */
    private val removers = mutableListOf<MarkerSizeAnimator>()
    /**
     * The last position list applied by updateDriverMarkers or refreshDriverMarkers; it is empty
     * until the first non-empty update.
     */
    protected val driverPositions = mutableListOf<DriverPosition>()


    /** Fades the view out after a delay, then runs [endAction] (by default hides the view). */
    fun hideOsmCopyright(view: View?, endAction: Runnable? = Runnable { view.setGone() }) {
        // With a null view nothing happens. Otherwise the fade starts 2000 ms after the call and
        // lasts 500 ms, so the end action runs about 2.5 s after the call.
        view?.animate()
            ?.setStartDelay(TimeUnit.SECONDS.toMillis(2))
            ?.setDuration(500)
            ?.alpha(0f)
            ?.withEndAction { endAction?.run() }
            ?.start()
    }

    protected open fun onFollowingChanged(enabled: Boolean) {
    }

    override fun onLocationCenterStateChanged(
        state: LocationCenterState,
        any: Any?
    ) {

    }

    protected open fun onMapReady() {
    }

    /** Called when the map content was refreshed; screens adjust their markers here. */
    open fun onMapRefresh() {
    }

    /** Called when loading map or track data failed. */
    open fun onLoadError(e: Exception) {
    }

    protected open fun getTrackOrderTextPlaceholder() {
    }

    /**
     * Returns at once for a null view or an unsafe state. Everything else runs in the loadTiles
     * callback, and done runs before mapReady is set, so done still sees false on the first load.
     */
    protected open fun initMapView(mapView: MapView?, done: suspend () -> Unit) {
        if (mapView == null || !isStateSafe()) return
        mapInitializer.loadTiles(this, mapView, authPresenter.authState?.tileSourceInfo) {
            routeLayer =
                VectorLayer(LocalVectorDataSource(mapView.options.baseProjection))
            pointsLayer =
                VectorLayer(LocalVectorDataSource(mapView.options.baseProjection))
            driversLayer =
                VectorLayer(LocalVectorDataSource(mapView.options.baseProjection))
            nearCarLayer =
                VectorLayer(LocalVectorDataSource(mapView.options.baseProjection))
            locationLayer =
                VectorLayer(LocalVectorDataSource(mapView.options.baseProjection))

            // Layers are added in this fixed order: route, points, drivers, near car, location.
            mapView.layers.add(routeLayer)
            mapView.layers.add(pointsLayer)
            mapView.layers.add(driversLayer)
            mapView.layers.add(nearCarLayer)
            mapView.layers.add(locationLayer)

            // A zero duration jumps straight to the zoom level without animating.
            mapView.setZoom(defaultZoom.toFloat(), 0f)

            // Must follow layer creation, because initMarkers adds its placeholders to these
            // layers through safe calls and would add them to nothing otherwise.
            initMarkers(mapView)
            done.invoke()

            // The connection is made only when authState and its socketToolkit are both non-null;
            // a null phone is passed as an empty string.
            if (!mapReady) {
                authPresenter.authState?.let { login -> login.socketToolkit?.let { toolkit -> mWebSocketService.createConnection(login, toolkit, authPresenter.user.phone.orEmpty(), false) } }
            }

            mapReady = true
        }
    }

    /**
     * The placeholders sit at the default MapPos() and stay hidden until updateNearCarMarker or
     * the route drawing shows them.
     */
    protected fun initMarkers(mapView: MapView?) {
        if (mapView == null || !isStateSafe()) return

        // my_location marker — на locationLayer
        val myLocationStyle = MarkerStyles.markerStyle(
            this,
            R.drawable.ic_my_location,
            10f,
            false
        )
        val placeholderMarker = Marker(
            MapPos(),
            myLocationStyle.buildStyle()
        )
        placeholderMarker.isVisible = false
        myLocationMarker = placeholderMarker
        (locationLayer?.dataSource as? LocalVectorDataSource)?.add(placeholderMarker)

        // near_car marker — на nearCarLayer
        val nearCarStyle =
            MarkerStyles.markerStyle(this, R.drawable.ic_near_car, 12f, true)
        val marker = Marker(
            MapPos(), nearCarStyle.buildStyle()
        )
        marker.isVisible = false
        nearCarMarker = marker
        (nearCarLayer?.dataSource as? LocalVectorDataSource)?.add(marker)

        // Route line — на routeLayer
        val lineStyle = MarkerStyles.lineStyle(this, 0)
        val line = Line(
            MapPosVector(), lineStyle.buildStyle()
        )
        line.isVisible = false
        routeLine = line
        (routeLayer?.dataSource as? LocalVectorDataSource)?.add(line)

        // Инициализируем список route markers.
        routeMarkers = mutableListOf()
    }

    /**
     * Equality with the range limits is exact. Buttons are dimmed to 0.5 and the repeating zoom is
     * stopped only when a button goes from enabled to disabled; away from a limit they are
     * restored to 0.9. For example, with a range of 0 to 24 at zoom 24, zoomIn is disabled and
     * zoomOut stays enabled.
     */
    protected fun updateZoomButtons(mapView: MapView?, zoomIn: View, zoomOut: View) {
        if (mapView == null || !isStateSafe()) return

        val zoomRange = mapView.options.zoomRange
        val minZoom = zoomRange.min
        val maxZoom = zoomRange.max
        val currentZoom = mapView.zoom

        if (currentZoom == minZoom) {
            if (zoomOut.isEnabled) {
                zoomOut.alpha = 0.5f
                zoomOut.isEnabled = false
                stopZoomAnimation(mapView)
            }
        } else {
            zoomOut.alpha = 0.9f
            zoomOut.isEnabled = true
        }

        if (currentZoom == maxZoom) {
            if (zoomIn.isEnabled) {
                zoomIn.alpha = 0.5f
                zoomIn.isEnabled = false
                stopZoomAnimation(mapView)
            }
        } else {
            zoomIn.alpha = 0.9f
            zoomIn.isEnabled = true
        }
    }

    /**
     * Rebuilds every driver marker from driverPositions: it clears both the animator list and the
     * layer, then creates one marker for each position whose minZoom is at most defaultZoom.
     */
    protected fun refreshDriverMarkers(mapView: MapView?) {
        if (mapView == null || !isStateSafe()) return

        driverMarkers?.clear()
        (driversLayer?.dataSource as? LocalVectorDataSource)?.clear()

        if (driverPositions.isNotEmpty()) {
            for (position in driverPositions) {
                if (defaultZoom >= position.minZoom) {
                    val markerStyle = MarkerStyles.markerStyle(
                        this, position.getIcon(this), 12f, true
                    )
                    val marker = Marker(MapPos(), markerStyle.buildStyle())
                    marker.setMetaDataElement(
                        "META_MARKER_CATEGORY",
                        Variant(position.category.toString())
                    )
                    // Longitude comes first in both MapUtils calls used here.
                    marker.pos = MapUtils.toMercatorMapPos(position.longitude, position.latitude)
                    marker.rotation = position.bearing.toFloat()
                    marker.isVisible = true
                    position.driverId?.let { id ->
                        marker.setMetaDataElement("META_MARKER_DRIVER_ID", Variant(id.toLong()))
                    }
                    // The markers are collected first and put on the layer only after the loop.
                    driverMarkers?.add(MarkerAnimator(marker))
                }
            }
        }

        driverMarkers?.forEach { anim ->
            (driversLayer?.dataSource as? LocalVectorDataSource)?.add(anim.marker)
        }
    }

    /**
     * Builds one slot per input point. A point with a null coordinate, or with either coordinate
     * exactly 0.0, keeps a null slot, so indices stay aligned with the input; a point on the
     * equator is dropped as well. For example, points (55.7, 37.6), (0.0, 37.6), (null, null) give
     * [location, null, null].
     */
    protected fun drawRoute(
        mapView: MapView?,
        routePoints: List<RoutePointResponse?>?,
        notDoneOrder: TrackOrder?
    ) {
        if (mapView == null || !isStateSafe()) return
        try {
            val markerLocations = mutableListOf<Location?>()

            // routePoints win; the order's own points are used only when routePoints is null or
            // empty.
            if (routePoints != null && routePoints.isNotEmpty()) {
                for (point in routePoints) {
                    if (point?.lat != null && point.lon != null && point.lat != 0.0 && point.lon != 0.0) {
                        markerLocations.add(
                            MapUtils.createLocation(
                                point.lon!!,
                                point.lat!!
                            )
                        )
                    } else {
                        markerLocations.add(null)
                    }
                }
            } else if (notDoneOrder?.points != null) {
                val pointCoords = notDoneOrder.points
                if (!pointCoords.isNullOrEmpty()) {
                    pointCoords.forEach { pc ->
                        if (pc.latitude != null && pc.longitude != null && pc.latitude != 0.0 && pc.longitude != 0.0) {
                            markerLocations.add(
                                MapUtils.createLocation(
                                    pc.longitude!!,
                                    pc.latitude!!
                                )
                            )
                        } else {
                            markerLocations.add(null)
                        }
                    }
                }
            }

            // Has to run before the line is drawn, because it sets routeStartLocation and
            // routeEndLocation, which frame the line.
            updateRouteMarkers(mapView, markerLocations)

            // The size check counts null slots too. The line is start, then the parsed path
            // coordinates, then end, and any end that is null is left out.
            if (notDoneOrder != null && !notDoneOrder.path.isNullOrEmpty() && markerLocations.size >= 2) {
                val routeLocations = mutableListOf<Location?>()
                routeStartLocation?.let(routeLocations::add)
                routeLocations.addAll(AppUtils.parseCoordinates(notDoneOrder.path.orEmpty()))
                routeEndLocation?.let(routeLocations::add)
                MarkerStyles.updateRoute(this, routeLine, routeLocations)
            } else {
                routeLine?.isVisible = false
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Any running zoom is stopped first. The runnable then zooms by ±1 level over 0.6 s and
     * reposts itself every 600 ms until stopZoomAnimation runs. If zoomHandler is null, it zooms
     * only once.
     */
    protected fun animateZoom(mapView: MapView?, zoomIn: Boolean) {
        if (mapView == null || !isStateSafe()) return
        stopZoomAnimation(mapView)

        val zoomRunnable = object : Runnable {
            override fun run() {
                mapView.zoom(if (zoomIn) 1f else -1f, 0.6f)
                zoomHandler?.postDelayed(this, 600)
            }
        }
        zoomRunnable.run()
    }

    protected fun stopZoomAnimation(mapView: MapView?) {
        if (mapView == null || !isStateSafe()) return
        // Clears every callback on zoomHandler, not only the zoom runnable.
        zoomHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Enabling again while a controller exists does nothing. A new controller also registers an
     * ON_DESTROY action that stops it.
     */
    fun setOverlayEnabled(overlayVisible: Boolean, dotsContainer: ViewGroup?) {
        if (overlayVisible) {
            if (overlayController == null) {
                overlayController = DotsController(this, dotsContainer).also { it.start() }
                runOnLifecycleEvent(Lifecycle.Event.ON_DESTROY, true) {
                    overlayController?.stop()
                    overlayController = null
                }
            }
        } else {
            overlayController?.stop()
            overlayController = null
        }
    }

    // The driver's car marker and the animator moving it along the route, under the names the
    // trip screen uses.
    protected fun driverMarker(): Marker? = nearCarMarker

    protected fun getDriverMarker(): Marker? = nearCarMarker

    protected fun routeAnimator(): MarkerRouteMotionAnimator? = rideTracker

    protected fun markerAnimator(): MarkerRouteMotionAnimator? = rideTracker

    protected fun getRouteAnimator(): MarkerRouteMotionAnimator? = rideTracker

    /** The route point markers drawn by drawRoute. */
    protected fun getMarkers(): List<Marker?>? = routeMarkers

    /** The route line drawn by drawRoute. */
    protected fun getRoute(): Line? = routeLine

    /**
     * onDestroy calls stopAnimations on whatever animator is set here.
     */
    protected fun setRouteAnimator(animator: MarkerRouteMotionAnimator?) {
        rideTracker = animator
    }

    /** Shows the driver's car at [location] with the icon [iconResId] turned by [bearing]. */
    protected fun placeDriverMarker(mapView: MapView?, location: Location?, iconResId: Int, bearing: Float) =
        updateNearCarMarker(mapView, location, iconResId, bearing)

    /** The driver's route of [trackOrder] as WKT (its track path) for the route animator; empty without one. */
    protected fun buildRouteWkt(status: Status?, trackOrder: TrackOrder?): String = trackOrder?.path.orEmpty()

    /**
     * Returns before initMarkers has run, because nearCarMarker is still null then. Each call
     * builds a fresh style with anchor (0, 0) and a size of 12 dp in pixels, for example 36 px at
     * density 3.0.
     */
    protected fun updateNearCarMarker(
        mapView: MapView?,
        location: Location?,
        iconResId: Int,
        bearing: Float
    ) {
        if (mapView == null || nearCarMarker == null || !isStateSafe()) return

        val builder = MarkerStyleBuilder()
        builder.setAnchorPoint(0f, 0f)
        builder.setSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                resources.displayMetrics
            )
        )
        try {
            builder.setBitmap(
                BitmapUtils.createBitmapFromAndroidBitmap(
                    AppUtils.drawableToBitmap(
                        ContextCompat.getDrawable(
                            this, iconResId
                        )
                    )
                )
            )
        } catch (e: Throwable) {
            // When the drawable can't be turned into a bitmap, the style gets size 0, and the
            // marker is still made visible below.
            e.printStackTrace()
            builder.setSize(0f)
        }

        nearCarMarker?.style = builder.buildStyle()
        // A null location keeps the previous position, but the style, rotation and visibility are
        // still updated.
        location?.let { nearCarMarker?.pos = MapUtils.locationToMapPos(it) }
        nearCarMarker?.rotation = bearing
        nearCarMarker?.isVisible = true
    }

    /**
     * There are three paths: with no current positions it does a full rebuild, but only for a
     * non-empty update; an empty update clears the positions and the layer; otherwise each marker
     * is matched by driver id and animated, created or removed.
     */
    protected fun updateDriverMarkers(
        mapView: MapView?,
        updatedPositions: MutableList<DriverPosition>?
    ) {
        if (mapView == null || !isStateSafe()) return

        if (driverPositions.isEmpty()) {
            if (!updatedPositions.isNullOrEmpty()) {
                driverPositions.addAll(updatedPositions)
                refreshDriverMarkers(mapView)
            }
            return
        }

        if (updatedPositions.isNullOrEmpty()) {
            driverPositions.clear()
            (driversLayer?.dataSource as? LocalVectorDataSource)?.clear()
            return
        }

        // The copy is taken before the iterator below removes positions from the caller's own
        // list, so the caller's list loses every position under the zoom threshold, while
        // driverPositions later gets the full copy.
        val newPositions = ArrayList(updatedPositions)
        val iterator = updatedPositions.iterator()

        while (iterator.hasNext()) {
            val newPosition = iterator.next()

            // A filtered position gets no marker, and since the cleanup pass checks the filtered
            // list, a driver that is now above the threshold has its marker removed.
            if (defaultZoom < newPosition.minZoom) {
                iterator.remove()
                continue
            }

            var foundMatch = false
            val existingMarkers = driverMarkers ?: mutableListOf()

            // This is a linear search over all markers for each position.
            for (existingMarker in existingMarkers) {
                val markerDriverId =
                    existingMarker.marker.getMetaDataElement("META_MARKER_DRIVER_ID").long

                // A position without a driverId never matches an existing marker, so it always
                // gets a new one.
                if (newPosition.driverId == null || markerDriverId != newPosition.driverId!!.toLong()) {
                    continue
                }

                val markerCategory =
                    existingMarker.marker.getMetaDataElement("META_MARKER_CATEGORY")
                val categoryMatches = "${newPosition.category}" == markerCategory.string

                // Same driver but a different category means the icon is wrong. The old marker is
                // hidden and the search goes on, so when nothing else matches a new marker with
                // the right icon is created; the cleanup pass below takes the hidden one away.
                if (!categoryMatches) {
                    if (existingMarker.isAnimating) existingMarker.stop(false)
                    existingMarker.marker.isVisible = false
                    continue
                }

                newPosition.isRotatable

                val newLocation = MapUtils.createLocationWithBearing(
                    newPosition.longitude,
                    newPosition.latitude,
                    newPosition.bearing
                )

                // The target of a running animation is compared first, so the same position sent
                // again does not restart the animation; an idle marker is compared by where it is
                // now.
                val animMarkerLocation =
                    existingMarker.targetLocation
                        ?: MapUtils.mapPosToLocation(existingMarker.marker.geometry.centerPos)

                val hasPositionChanged = !MapUtils.isSameLocation(
                    newLocation,
                    animMarkerLocation,
                    6,
                    !existingMarker.isAnimating,
                    false
                )

                if (hasPositionChanged) {
                    if (existingMarker.isAnimating) existingMarker.stop(false)

                    val currentRotation = existingMarker.marker.rotation * 1.0f
                    var newRotation = AppUtils.getBearing(
                        MapUtils.getMarkerLocation(existingMarker.marker).latitude,
                        MapUtils.getMarkerLocation(existingMarker.marker).longitude,
                        newPosition.latitude,
                        newPosition.longitude
                    )

                    // When the computed bearing is 0, for example because the marker is already at
                    // the new point, the negated current rotation is used, so after the negation
                    // below the animation ends where it started: a current rotation of 30 gives
                    // -30, and 30 goes into the dataset.
                    if (newRotation == 0f) {
                        if (currentRotation != 0f) {
                            newRotation = currentRotation * (-1)
                        }
                    }

                    // The bearing is negated for the marker's rotation, and non-rotatable markers
                    // animate to 0. The animation runs from the marker's current center to the new
                    // coordinates.
                    val animationDataset = MarkerAnimator.AnimationDataset(
                        currentRotation,
                        if (newPosition.isRotatable) (newRotation * (-1)) else 0f,
                        MapUtils.mapPosToLocation(existingMarker.marker.geometry.centerPos),
                        MapUtils.createLocation(newPosition.longitude, newPosition.latitude),
                        1500,
                        7000
                    )
                    existingMarker.animate(animationDataset)
                }

                // A matching driver ends the search even when the position has not changed.
                foundMatch = true
                break
            }

            // Only here do new drivers get a marker, and it is put on both the layer and the
            // animator list.
            if (!foundMatch) {
                val newMarker = createDriverMarker(mapView, newPosition)
                (driversLayer?.dataSource as? LocalVectorDataSource)?.add(newMarker)
                if (newMarker != null) {
                    driverMarkers?.add(MarkerAnimator(newMarker))
                }
            }
        }

        // Cleanup pass: markers whose driver is no longer listed, or hidden above for a changed
        // category, shrink out and are then taken off the layer. Each MarkerSizeAnimator is kept
        // in removers so onDestroy can cancel any that are still running.
        driverMarkers?.let { markers ->
            val iterator = markers.iterator()
            while (iterator.hasNext()) {
                val existingMarker = iterator.next()
                val markerDriverId =
                    existingMarker.marker.getMetaDataElement("META_MARKER_DRIVER_ID").long

                // This is checked against the filtered list, so a marker is kept only for a driver
                // that is listed and within the zoom threshold.
                val found = updatedPositions.any { newPos ->
                    newPos.driverId?.let { it.toLong() == markerDriverId } == true
                }

                // A hidden marker goes even when its driver is listed; the visible replacement
                // created above for that driver has the same id and stays.
                if (!found || !existingMarker.marker.isVisible) {
                    existingMarker.stop(false)
                    val markerRemover = MarkerSizeAnimator()
                    markerRemover.animateOut(existingMarker.marker) {
                        (driversLayer?.dataSource as? LocalVectorDataSource)?.remove(existingMarker.marker)
                    }
                    removers.add(markerRemover)
                    iterator.remove()
                }
            }
        }

        // The stored list is the unfiltered copy taken before the loop.
        driverPositions.clear()
        driverPositions.addAll(newPositions)
    }

    /**
     * Builds the marker the same way as the loop in refreshDriverMarkers, so changes to one need
     * the same change in the other. It returns null for a null view or an unsafe state.
     */
    protected fun createDriverMarker(mapView: MapView?, position: DriverPosition): Marker? {
        if (mapView == null || !isStateSafe()) return null

        val markerStyle = MarkerStyles.markerStyle(
            this, position.getIcon(this), 12f, true
        )
        return Marker(MapPos(), markerStyle.buildStyle()).apply {
            setMetaDataElement("META_MARKER_CATEGORY", Variant(position.category.toString()))
            pos = MapUtils.toMercatorMapPos(position.longitude, position.latitude)
            rotation = position.bearing.toFloat()
            isVisible = true
            position.driverId?.let { id ->
                setMetaDataElement("META_MARKER_DRIVER_ID", Variant(id.toLong()))
            }
        }
    }

    /**
     * The old markers are kept in route, the new ones are added to the layer, and only then are
     * the old ones removed. routePointLocations keeps a copy of the input, so later changes to the
     * caller's list don't reach getRoutePoints.
     */
    protected fun updateRouteMarkers(mapView: MapView?, locations: List<Location?>?) {
        if (mapView == null || !isStateSafe()) return

        val route = routeMarkers?.let { ArrayList(it) } ?: ArrayList()
        routeMarkers?.clear()
        routeMarkers?.addAll(MarkerStyles.createMarkers(this, locations))
        routePointLocations = locations?.toList()

        // The start is the first marker's position. The end is set only when there are at least
        // two markers, so with a single marker it is null.
        routeStartLocation = routeMarkers
            ?.firstOrNull()
            ?.let(MapPosConverter::markerPos)
            ?.let(MapPosConverter::mapPosToLocation)
        routeEndLocation = routeMarkers
            ?.takeIf { it.size > 1 }
            ?.lastOrNull()
            ?.let(MapPosConverter::markerPos)
            ?.let(MapPosConverter::mapPosToLocation)

        // When the points layer has no LocalVectorDataSource, the marker list and the locations
        // are still replaced, but nothing is put on the layer.
        if (pointsLayer?.dataSource is LocalVectorDataSource) {
            routeMarkers?.forEach { marker ->
                (pointsLayer?.dataSource as? LocalVectorDataSource)?.add(marker)
            }
            route.forEach { marker ->
                (pointsLayer?.dataSource as LocalVectorDataSource).remove(marker)
            }
        }
    }

    /**
     * Returns an empty string for a null status or order, the path while in the driver route, an
     * empty string once finished or canceled, and the status text otherwise.
     */
    protected fun getTrackOrderText(status: Status?, trackOrder: TrackOrder?): String {
        if (status == null || trackOrder == null) return ""
        return if (status.isInDriverRoute) {
            trackOrder.path.orEmpty()
        } else if (status.isFinished || status.isCanceled()) {
            ""
        } else {
            trackOrder.statusText.orEmpty()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-argument Handler binds to the looper of the thread that runs onCreate, which is
        // the main thread, so the zoom runnable runs there.
        this.zoomHandler = Handler()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MiUiHelper.isMiUi() && !ThemeHandler.instance.isNightMode) {
            // The light status bar flag draws dark status bar icons. It is applied only on API 23+
            // with MIUI in day mode.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Every animation and pending callback is stopped before the lists and elements are dropped,
     * and super.onDestroy runs last.
     */
    override fun onDestroy() {
        locationCenter.removeReceiver(this)
        zoomHandler?.removeCallbacksAndMessages(null)
        rideTracker?.stopAnimations()
        rideTracker = null
        nearCarMarker = null
        myLocationMarker = null
        routeLine = null
        routeMarkers?.clear()
        routeMarkers = null
        driverMarkers?.forEach { anim -> anim.stop(false) }
        driverMarkers?.clear()
        removers.forEach { sizeAnim -> sizeAnim.cancelAnimation() }
        removers.clear()

        super.onDestroy()
    }

    override fun onLocationUpdated(location: Location?) {

    }

    override fun onStop() {
        // The receiver is removed here and again in onDestroy.
        locationCenter.removeReceiver(this)
        super.onStop()
    }

    // ---- map members the trip screen uses (it keeps its own map view: activeMapView) ----

    /** The map view subclasses show (null until they create one); updateZoom works on it. */
    protected open val activeMapView: MapView?
        get() = null

    /** The route point positions last drawn by updateRouteMarkers (null entries keep their slots). */
    private var routePointLocations: List<Location?>? = null

    /**
     * Null slots keep their positions, as drawRoute built them.
     */
    protected fun getRoutePoints(): List<Location?>? = routePointLocations

    /** The container the map view is added to. */
    protected fun prepareMapPanel(container: ViewGroup?) {
        // The container is only stored here.
        mapContainer = container
    }

    /**
     * Zooms the map by [delta] levels (0.5 s when [animated]); a zero delta goes back to the
     * default zoom.
     */
    protected open fun updateZoom(delta: Float = 0f, animated: Boolean = false) {
        // Nothing happens while the subclass has no map view.
        val mapView = activeMapView ?: return
        val duration = if (animated) 0.5f else 0f
        if (delta == 0f) {
            mapView.setZoom(defaultZoom.toFloat(), duration)
        } else {
            mapView.zoom(delta, duration)
        }
    }

    /** Pixels of the map covered from below (by a panel or sheet); the focus is moved up by half. */
    protected open fun getMapOffset(): Int = 0

    /** Moves the focus so the focused point sits in the middle of the part above [offset] pixels. */
    protected fun applyMapOffset(mapView: MapView?, offset: Int) {
        // A zero offset or a failed projection leaves the focus alone. With an offset of 300 the
        // focus jumps, with no animation, to the map point 150 px below the current focus on
        // screen.
        if (mapView == null || offset == 0) return
        val screen = mapView.mapToScreen(mapView.focusPos) ?: return
        mapView.setFocusPos(mapView.screenToMap(ScreenPos(screen.x, screen.y + offset / 2f)), 0f)
    }

    /** A new whole zoom level redraws the route markers (their size follows the zoom). */
    protected fun forwardMapUpdate(mapView: MapView?, routePoints: List<Location?>?) {
        // A null list leaves the current route markers in place.
        if (routePoints != null) {
            updateRouteMarkers(mapView, routePoints)
        }
    }

}
