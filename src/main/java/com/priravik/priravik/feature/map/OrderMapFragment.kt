/*
 * Builds the map view in code and adds it behind the rest of the layout, then waits for
 * `initMapView` to report the map ready before it creates the `MapController`, subscribes to the
 * view model and applies any pending state. From then on each LiveData update is passed to a small
 * action class that receives this fragment and works on its public binding, map view and
 * controller. The last drawn route is kept, so the route button and later layouts can fit it
 * again. Location fixes arrive from `locationCenter` only between `onStart` and `onStop`, and
 * `onDestroyView` releases the handler, controller and map listener.
 */
package com.priravik.priravik.feature.map

import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleEventObserver
import app.common.makeVisible
import app.common.setGone
import app.map.utils.MapController
import app.map.utils.MapUtils
import app.ui.binding.FragmentOrderMapBinding
import app.ui2.AppUtils
import androidx.core.content.ContextCompat
import com.rallevia.styles.MarkerStyleBuilder
import com.rallevia.utils.BitmapUtils
import com.rallevia.vectorelements.Marker
import com.priravik.priravik.struct.DriverPosition
import com.priravik.priravik.ui.widgets.ExtendedMapView
import com.priravik.priravik.ui.widgets.MapMarkerView
import com.rallevia.core.MapPosVector
import com.rallevia.ui.MapClickInfo
import com.rallevia.ui.MapEventListener
import kotlinx.coroutines.launch

/**
 * The map of the order screen, shown inside the order panel: it follows the user's location, picks
 * the pickup address under the centre marker, and draws the calculated route and nearby drivers.
 */
class OrderMapFragment : Hilt_OrderMapFragment() {

    /**
     * Scoped to this fragment, so it keeps its state while the view is recreated.
     */
    val viewModel: OrderMapViewModel by viewModels()

    /**
     * Only `onCreateView` sets it, but the action classes (reset, loading toggle and the others)
     * read it from outside.
     */
    lateinit var binding: FragmentOrderMapBinding
        private set

    /**
     * Null before `onViewCreated` and after `onDestroyView`; every caller here checks it first.
     */
    var mapView: ExtendedMapView? = null
        private set

    /** Main-thread handler for the delayed recentring; cleared when the view goes away. */
    var handler: Handler? = null
        private set

    /**
     * Created only in the map-ready callback, so it stays null until the map is usable and again
     * after the view is destroyed.
     */
    var mapController: MapController? = null
        private set

    /** The centre marker that picks the address under it. */
    val addressPicker: MapMarkerView?
        get() = if (this::binding.isInitialized) binding.marker else null

    /** Height of the map part left visible above the order panel; the panel sets it. */
    var mapHeight: Int = 0
        get() = if (field > 0) field else mapView?.height ?: 0

    /**
     * The last non-empty route given to `applyRoute`; `updateOrder` fits the map to it, and a
     * reset sets it back to null.
     */
    private var lastRoute: OrderMapRoute? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOrderMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        binding.resetButton.setOnClickListener { ResetClickAction(this).invoke() }
        binding.myLocationButton.setOnClickListener { FocusMarkerAction(this).invoke() }
        // Fits the route already drawn again, with animation, leaving 32 dp of margin.
        binding.routeButton.setOnClickListener { updateOrder(true, routePadding(), false) }

        viewModel.init(requireContext(), this)
        // Lifecycle events of the view, not of the fragment, go to the view model.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            viewModel.onLifecycleEvent(event)
        })

        val map = ExtendedMapView.create(requireContext())
        mapView = map
        // At index 0 the map is drawn beneath the container's other children, such as the buttons
        // and the centre marker.
        binding.mapContainer.addView(map, 0)
        // Observers are registered only inside this callback, so no update can arrive before
        // `mapController` exists.
        initMapView(map) {
            mapController = MapController(this, requireContext(), map)
            observeViewModel()
            ApplyPendingStateAction(this).invoke()
        }
    }

    private fun observeViewModel() {
        val owner = viewLifecycleOwner
        viewModel.mapState.observe(owner) { LocationFocusAction(it, this).invoke() }
        viewModel.focusedLocation.observe(owner) { OrderMapFragmentLocationRunnable(this, it).invoke() }
        viewModel.userLocation.observe(owner) { OrderMapFragmentMarkerUpdate(it, this).invoke() }
        viewModel.tariffsState.observe(owner) { applyRoute(it) }
        viewModel.nearDrivers.observe(owner) { DriverPositionsAction(this, it ?: emptyList()).invoke() }
        viewModel.isLoading.observe(owner) { ToggleLoadingAction(this, it == true).invoke() }
        viewModel.showCancelButton.observe(owner) {
            if (it == true) binding.resetButton.makeVisible() else binding.resetButton.setGone()
        }
        viewModel.hasMultipleRoutePoints.observe(owner) {
            if (it == true) binding.routeButton.makeVisible() else binding.routeButton.setGone()
        }
        viewModel.singleRoutePoint.observe(owner) {
            // The centre marker picks the pickup address only while the order has one point.
            if (it == true) binding.marker.show() else binding.marker.hide()
        }
        viewModel.error.observe(owner) { onError(it as? Exception) }
        // When the user stops moving the map, the address under the centre is looked up again.
        mapView?.interactionState?.observe(owner) { state ->
            if (state == ExtendedMapView.InteractionState.IdleState) {
                launch { updateFocusedAddress() }
            }
        }
        mapView?.setMapEventListener(object : MapEventListener() {
            override fun onMapClicked(mapClickInfo: MapClickInfo?) {
                val info = mapClickInfo ?: return
                // Taps move the focus and fetch an address only while the order has one point;
                // otherwise they are ignored.
                if (viewModel.singleRoutePoint.value == true) {
                    mapView?.setFocusPos(info.clickPos, 0.3f)
                    launch { fetchClickAddress(info) }
                }
            }
        })
    }

    /**
     * Sets 32 dp in pixels. For example, a density of 2.0 gives 64 px and 2.75 gives 88 px.
     */
    private fun routePadding(): Int = resources.displayMetrics.density.times(32).toInt()

    /**
     * Shows the current route: [reset] clears it and hands the map back to the centre marker,
     * otherwise the route is fitted into the visible map with [padding] pixels around it.
     */
    fun updateOrder(animate: Boolean, padding: Int, reset: Boolean) {
        // The reset clears the stored route, the line, the markers and the tariff label on the
        // centre marker.
        if (reset) {
            lastRoute = null
            routeLine?.setVisible(false)
            runCatching { setMarkers(emptyList()) }
            binding.marker.setTariffInfo(null)
            return
        }
        // Nothing is fitted when there is no route, the route is empty, or the map is gone.
        val route = lastRoute ?: return
        if (route.isEmpty) return
        val map = mapView ?: return
        // Without animation the fit is posted to the map view, so it runs later on the main thread
        // instead of inside this call.
        if (animate) {
            MapFitBoundsAction(map, this).invoke(padding)
        } else {
            map.post { MapFitBoundsAction(map, this).invoke(padding) }
        }
    }

    /** Shows the drivers near the pickup point, each turned to its bearing. */
    fun setDriverPositions(list: MutableList<DriverPosition>) {
        // Skipped when the fragment is detached or the map is not yet initialized.
        val context = context ?: return
        if (!mapInitialized) return
        val markers = list.map { position ->
            val style = MarkerStyleBuilder().apply {
                setSize(12f)
                // If the icon cannot be turned into a bitmap, the style is built without one.
                AppUtils.drawableToBitmap(ContextCompat.getDrawable(context, position.getIcon(context)))?.let {
                    setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(it))
                }
            }.buildStyle()
            Marker(MapUtils.toMercatorMapPos(position.longitude, position.latitude), style).apply {
                rotation = position.bearing.toFloat()
            }
        }
        setMarkers(markers)
    }

    /** Draws the calculated route (an empty route clears the map). */
    fun applyRoute(route: OrderMapRoute) {
        // An empty route takes the reset path of `updateOrder`.
        if (route.isEmpty) {
            updateOrder(false, 0, true)
            return
        }
        lastRoute = route
        val poses = MapPosVector()
        // The computed path is drawn when there is one; otherwise straight segments join the route
        // points.
        route.path.ifEmpty { route.points }.forEach { poses.add(MapUtils.locationToMapPos(it)) }
        routeLine?.setPoses(poses)
        // A line needs two positions. For example, one point with an empty path stays hidden.
        routeLine?.setVisible(route.path.size > 1 || route.points.size > 1)
        binding.marker.setTariffInfo(route.feedTimeTitle)
        // The fit is posted to the map view, so it runs after this call.
        updateOrder(false, routePadding(), false)
    }

    override fun onLocationUpdated(location: Location?) {
        // Each fix from `locationCenter` goes to the view model in a coroutine.
        launch { viewModel.onLocationUpdated(requireContext(), location) }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so a stopped fragment receives no fixes.
        locationCenter.addReceiver(this)
    }

    override fun onStop() {
        locationCenter.removeReceiver(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // Runs first, while `handler` and the map objects are still set.
        ClearHandlerAction(this).invoke()
        mapController?.cancelHighlight()
        mapController = null
        // The listener is removed before the view reference is dropped, so late taps do not reach
        // this fragment.
        mapView?.setMapEventListener(null)
        mapView = null
        handler = null
        super.onDestroyView()
    }
}
