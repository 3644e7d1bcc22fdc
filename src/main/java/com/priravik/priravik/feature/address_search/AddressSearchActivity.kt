/*
 * Lets the user choose a route point, either by typing or speaking a query or by panning the map
 * under a fixed center marker. Every search goes through getAddresses into the view model. Results
 * come back through the searchResult LiveData into applySearchResult, which fills the address list
 * or shows the chosen point in the bottom panel. The chosen point is then returned as the activity
 * result or passed to MainActivityV2. lastMapPos discards results for positions the map has
 * already left, and mapHandler and panelHandler hold the delayed map searches and the periodic
 * panel check. Setup runs in the order onCreate, initViews, setupMap,
 * initViewControlsAndShowAddressPosition, and onStart and onStop add and remove the observers in
 * matching pairs.
 */
package com.priravik.priravik.feature.address_search

import ui.adapters.RoutePointsAdapter
import app.analytics3.AddressSearchAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.rallevia.core.MapPos
import com.rallevia.ui.MapClickInfo
import com.rallevia.ui.MapEventListener
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.struct.DriverPosition
import com.priravik.priravik.struct.MapPosParcelable
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint
import com.priravik.priravik.ui.behavior.BottomAnchorSnackBarBehavior
import com.priravik.priravik.ui.widgets.ExtendedMapView
import com.priravik.priravik.ui.widgets.InconsistencyFreeLinearLayoutManager
import com.priravik.priravik.ui.widgets.TextAccentButton
import com.priravik.priravik.ui.widgets.TokenEditText
import com.priravik.priravik.ui.widgets.Tooltips
import databinding.ActivityAddressSearchBinding
import app.ui.misc.PlateDividerDecoration
import app.common.dialPhone
import app.common.setGone
import app.common.setInvisible
import app.common.isVisible
import app.common.setActionBarBackIcon
import app.common.makeVisible
import app.ui2.AppUtils
import location.LocationCenterState
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.map.utils.MapController
import app.map.utils.MapUtils
import app.map.utils.MapUtils.mapPosToLocation
import app.payment.widget.SpeechRecognizerHelper
import app.common.applyWindowInsets
import app.ui2.InsetsCallback
import kotlin.jvm.internal.Ref
import app.ui2.LanguageHandler
import app.ui2.SnackbarHelper
import java.util.concurrent.TimeUnit
import kotlin.math.floor

/**
 * Implements the adapter's Listener, so taps on list rows arrive in onPointSelected and
 * onServicePointSelected.
 */
class AddressSearchActivity : BaseAddressSearchActivity(), RoutePointsAdapter.Listener {

    @Inject
    lateinit var addressSearchAnalytics: AddressSearchAnalytics

    @Inject
    lateinit var speechRecognizer: SpeechRecognizerHelper

    @Inject
    lateinit var viewModelFactory: AddressSearchScreenFactory

    /**
     * Built by the injected factory from the launching intent's extras, with an empty Bundle when
     * there are none, so pointIndex and the other screen options come from the caller. The
     * delegate creates it on first access, so viewModelFactory must already be injected by then.
     */
    internal val viewModel: AddressSearchViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                viewModelFactory.createScreen(intent?.extras ?: Bundle()) as T
        }
    }
    /**
     * Lazy, so that viewModel is first read after injection. pointIndex and canOrderWithoutAddress
     * are captured once, when initViews first attaches the adapter.
     */
    private val adapter: RoutePointsAdapter by lazy {
        RoutePointsAdapter(viewModel.pointIndex, viewModel.canOrderWithoutAddress(), this)
    }
    /**
     * Position of the latest map-driven search. applySearchResult drops a result whose fromPoint
     * differs from this value, so a slow answer for an old position cannot replace the current
     * one. It is saved and restored across recreation.
     */
    private var lastMapPos: MapPosParcelable? = null
    internal var mapView: ExtendedMapView? = null
    private var overlayView: View? = null

    /**
     * Once true, centerOnCurrentLocation and focusOn keep the current zoom instead of applying
     * their default levels.
     */
    private var wasZoomed = false
    /**
     * Starts at 17. handleMapMoved replaces it only when the whole zoom level changes.
     * onSaveInstanceState keeps it, and initViewControlsAndShowAddressPosition applies it to the
     * map.
     */
    private var currentZoom = 17.0
    /**
     * Set on the first drag or pinch and restored after recreation. From then on,
     * onLocationUpdated no longer moves the map to the device position.
     */
    private var wasInteractedWithMap = false

    /** The map attribution is shown once per activity, on the first map interaction. */
    private var attributionShown = false
    /**
     * Makes the automatic centering in onLocationUpdated happen at most once per activity
     * instance.
     */
    private var wasLocationCentered = false
    /**
     * Any pick from the list sets this, which also blocks automatic centering on later location
     * fixes.
     */
    private var routePointSelected = false
    private var popupWindow: PopupWindow? = null
    /**
     * Tells onStart whether to resume driver updates. animateShowingBottomPanel sets it and
     * hideBottomPanel clears it.
     */
    private var bottomPanelShown = false
    internal var markerController: MapController? = null
    /**
     * The coroutine that collects nearby map objects. Each new map search cancels the previous
     * one, so only one lookup is in flight.
     */
    private var addressJob: Job? = null
    /**
     * Holds the delayed map search. Each removeCallbacksAndMessages(null) call drops any pending
     * search before a new one is queued or after the map is touched again.
     */
    internal var mapHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Carries only the self-rescheduling panel check, so stopPanelCheck can clear it without
     * touching queued map searches.
     */
    private var panelHandler: Handler = Handler(Looper.getMainLooper())
    internal lateinit var binding: ActivityAddressSearchBinding

    /**
     * Kept as one instance because it is added with observeForever, and onStop must remove this
     * same object.
     */
    private val driverObserver = Observer<List<DriverPosition>> {
        updateDriverPositions(it)
    }

    /**
     * Has two exits. When the point was set and confirmation is required, the screen stays open
     * and shows the point in the bottom panel. Otherwise the point index and address go to
     * MainActivityV2 or back as the RESULT_OK result, and the activity finishes.
     */
    private fun finishWithAddress(place: RoutePointResponse?, isPointSet: Boolean) {
        hideKeyboard()

        if (isPointSet && place != null) {
            viewModel.logAddressSelected(place)
        }

        // place can be null on this branch. applyRoutePoint then does nothing, apart from the list
        // having been hidden.
        if (isPointSet && viewModel.isConfirmationRequired()) {
            hideAddressList()
            applyRoutePoint(place)
        } else {
            // Same keys as in onServicePointSelected, except that the point goes under "address"
            // rather than "service_point".
            val intent = Intent()
            intent.putExtra("point", viewModel.pointIndex)
            intent.putExtra("address", place)
            if (viewModel.canNavigateToMain()) {
                intent.setClass(this@AddressSearchActivity, MainActivityV2::class.java)
                startActivity(intent)
            } else {
                setResult(Activity.RESULT_OK, intent)
            }
            addressSearchAnalytics.onPointChosen()
            finish()
        }
    }

    /**
     * Kept as one instance for the same reason as driverObserver. onStart adds it with
     * observeForever and onStop removes it.
     */
    private val resultObserver = Observer<AddressSearchResultData> { result ->
        applySearchResult(
            list = result.list,
            isOnResume = result.needShowResult,
            isSuggest = result.voiceSearch,
            queryText = result.query,
            focusPos = result.fromPoint,
            requestId = result.requestId
        )
    }

    //region REGION Selectors
    override fun onPointSelected(place: RoutePointResponse?, isSet: Boolean) {
        // Set before any branch, so even a pick that ends in back navigation stops later location
        // fixes from moving the map.
        routePointSelected = true

        // A null place is the row for having no address. It is handled as Back: an open list
        // closes, and the selected address is shown again or the address under the marker is
        // searched.
        if (place == null) {
            addressSearchAnalytics.onEmptyPointSelected(viewModel.getCacheOrEmpty().addresses)
            addressSearchAnalytics.onMapUsed()
            onBackPressed()
            return
        }

        val type = place.type
        // Coordinate and village points need no further input, so they finish at once and skip the
        // city and street handling below.
        if (type == RoutePointResponse.Type.Coordinates || type == RoutePointResponse.Type.Village) {
            finishWithAddress(place, isSet)
            return
        }

        // A place in the current city clears the place-details chip. A place in another city,
        // different from the one already in the chip, is recorded and the chip shows its name.
        if (place.cityId == viewModel.getCityAndLocation().first?.id) {
            hideNoResults()
        } else if (place.cityId != null && place.cityId != viewModel.getPlaceDetails().id) {
            viewModel.setPlaceDetailsFrom(place)
            showPlaceDetails()
        }

        // A zero latitude or longitude is treated like a missing one, so such points never move
        // the map or close the panels.
        if (mapView != null && place.lat != null && place.lon != null && place.lat != 0.0 && place.lon != 0.0) {
            mapView?.setFocusPos(MapUtils.lonLatToMapPos(place.lon!!, place.lat!!), 0.3f)
            hideAddressList()
            hideBottomPanel()
        }

        // City and zone picks clear the query so the next search starts fresh. A street pick fills
        // the bar with the street plus a trailing space and puts the cursor at the end, so typing
        // a house number continues the query. Every other type finishes.
        if (type == RoutePointResponse.Type.City || type == RoutePointResponse.Type.Zone) {
            viewModel.logAddressSelected(place)
            binding.searchBar.setText("")
        } else if (type == RoutePointResponse.Type.Street) {
            viewModel.logAddressSelected(place)
            binding.searchBar.setText("${place.address} ")
            // Wrapped in runCatching so that a failed cursor move does not stop the focus and
            // prompt steps that follow.
            runCatching {
                binding.searchBar.setSelection(binding.searchBar.text?.length ?: 0)
            }
            binding.searchBar.requestFocus()
            showHouseNumberPrompt()
            showKeyboard()
        } else {
            hideKeyboard()
            finishWithAddress(place, isSet)
        }
    }

    /**
     * Works like the finishing branch of finishWithAddress, with no confirmation step. The result
     * carries the service point under "service_point" and no address.
     */
    override fun onServicePointSelected(servicePoint: ServiceRoutePoint) {
        servicePoint ?: return
        addressSearchAnalytics.onServicePointSelected(servicePoint, viewModel.getCacheOrEmpty().addresses)

        val intent = Intent()
        intent.putExtra("point", viewModel.pointIndex)
        intent.putExtra("service_point", servicePoint)
        if (viewModel.canNavigateToMain()) {
            intent.setClass(this@AddressSearchActivity, MainActivityV2::class.java)
            startActivity(intent)
        } else {
            setResult(Activity.RESULT_OK, intent)
        }
        addressSearchAnalytics.onPointChosen()
        finish()
    }
    //endregion

    //region REGION Lifecycle
    override fun onBackPressed() {
        // Set first, so an exit through super.onBackPressed reports a cancel to the caller.
        setResult(Activity.RESULT_CANCELED)
        // Back first closes an open list. The screen then returns to the selected address in the
        // bottom panel, or, with none selected, searches the address at the map focus. Only a
        // second Back leaves the screen.
        if (hideAddressList()) {
            addressSearchAnalytics.onBack(
                viewModel.getSelectedAddress(),
                viewModel.getCityAndLocation().first?.id ?: -1,
                false
            )

            hideKeyboard()
            viewModel.getSelectedAddress()?.let {
                animateShowingBottomPanel(it)
            } ?: run {
                // With a map, this searches at the current map focus. Without a map, the text
                // branch of getAddresses reruns the current query instead.
                getAddresses(null, false, true, null)
            }
        } else {
            // When leaving, analytics receives the selected address only for the first point, at
            // index 0.
            addressSearchAnalytics.onBack(
                if (viewModel.pointIndex == 0) viewModel.getSelectedAddress() else null,
                viewModel.getCityAndLocation().first?.id ?: -1,
                true
            )
            // Some callers expect to be taken to MainActivityV2 instead of receiving a result, so
            // this path starts it before finishing.
            if (viewModel.canNavigateToMain()) {
                startActivity(
                    Intent(
                        this@AddressSearchActivity,
                        MainActivityV2::class.java
                    )
                )
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressSearchBinding.inflate(layoutInflater)
        // If the content view cannot be set, onCreate stops here. Analytics, the speech helper and
        // the views are then never set up.
        if (!setContentViewSafely(binding.root)) return
        addressSearchAnalytics.onScreenOpened()
        // Reads the keys written in onSaveInstanceState. On a first launch the defaults are a zoom
        // of 17 and false for both flags.
        lastMapPos = savedInstanceState?.getParcelable("extraLastMapPoint")
        currentZoom = savedInstanceState?.getDouble("extraCurrentZoomLevel", 17.0) ?: 17.0
        wasZoomed = savedInstanceState?.getBoolean("extraWasZoomed", false) ?: false
        wasInteractedWithMap = savedInstanceState?.getBoolean("extraWasInteractWithMap", false) ?: false
        // A recognized phrase is passed as explicit text, so getAddresses takes its text branch,
        // which hides both panels until the result arrives. The language tag comes from the app's
        // current locale, or is empty when none is set.
        speechRecognizer.show(this, object : SpeechRecognizerHelper.Callback {

            override fun onResult(value: String) {
                addressSearchAnalytics.onVoiceSearch()
                getAddresses(null, true, false, value)
            }

        }, LanguageHandler.getInstance().locale?.toLanguageTag().orEmpty(), getString(R.string.address_voice_hint))
        initViews()
    }

    /**
     * Detaching the map listener and clearing both handlers stops any queued search or panel check
     * from running against destroyed views. The in-flight map lookup is cancelled as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView?.mapEventListener = null
        mapHandler.removeCallbacksAndMessages(null)
        stopPanelCheck()
        markerController?.cancelHighlight()
        addressJob?.cancel(null)
        addressJob = null
        speechRecognizer.destroy()
    }

    /**
     * Always moves the my-location marker. The map is centered and searched only once, and only if
     * nothing else has chosen the view: no map interaction, no earlier centering, no list pick,
     * the city flag off and no usable previous address.
     */
    override fun onLocationUpdated(location: Location?) {
        updateLocationMarker(location)

        if (mapView == null)
            return
        if (myLocationMarker == null)
            return
        if (myLocationMarker?.isVisible != true)
            return
        if (location == null)
            return
        if (wasInteractedWithMap || wasLocationCentered || routePointSelected)
            return
        if (viewModel.isCityFlagEnabled())
            return

        val latitude = viewModel.getPreviousAddress()?.lat
        val longitude = viewModel.getPreviousAddress()?.lon
        // A previous address with real coordinates takes priority, and
        // initViewControlsAndShowAddressPosition focuses the map on it.
        if (latitude != null && longitude != null && latitude != 0.0 && longitude != 0.0)
            return

        wasLocationCentered = true
        mapView?.setZoom(17f, 0f)
        val mapPos = MapUtils.lonLatToMapPos(location.longitude, location.latitude)
        markerController?.highlightObjects(mapPos)
        // The old focus is checked before the map moves. If it was not near the location, a search
        // runs even while the bottom panel is shown.
        val focal = mapView?.focusPos?.let { mapPosToLocation(it) }
        val needSearch = !viewModel.isNearLocation(focal)
        mapView?.setFocusPos(mapPos, 0f)
        // Searches only while the user is not busy with the query: no search running, an empty and
        // unfocused bar, and no list on screen.
        if (!viewModel.isSearchRunning() && binding.searchBar.text.isNullOrEmpty() && !binding.searchBar.hasFocus() &&
            !binding.addressListContainer.isVisible() &&
            (!binding.bottomPanel.isVisible() || needSearch)
        ) {
            // Drops any queued debounce search so that only this location-driven search runs.
            mapHandler.removeCallbacksAndMessages(null)
            getAddresses(mapPos, false, true, null)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                addressSearchAnalytics.onHomePressed()
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        // An empty grantResults array means the request was interrupted, so it is ignored without
        // logging.
        if (grantResults.isEmpty()) {
            return
        }
        // Only the location request code and 101 are logged and passed to the base class. Any
        // other code is dropped here.
        if (requestCode == locationPermissionRequestCode || requestCode == 101) {
            addressSearchAnalytics.onPermissionsResult(permissions, grantResults, javaClass.simpleName)
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onRestoreInstanceState(outState: Bundle) {
        super.onRestoreInstanceState(outState)
        // The restored query text can change whether the progress or voice button should show.
        updateClearButton()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, because the permission can be granted or revoked in system
        // settings while the screen is in the background.
        binding.zoomControls.location.isVisible = AppUtils.hasFineLocationPermission(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The list visibility is saved under its own key, next to the map position, zoom and flags
        // that onCreate reads back.
        val listVisible = binding.addressListContainer.isVisible()
        outState.putBoolean("extraAddressesListVisible", listVisible)
        mapView?.let {
            outState.putParcelable("extraLastMapPoint", MapPosParcelable.from(it.focusPos))
        }
        outState.putDouble("extraCurrentZoomLevel", currentZoom)
        outState.putBoolean("extraWasZoomed", this.wasZoomed)
        outState.putBoolean("extraWasInteractWithMap", this.wasInteractedWithMap)
    }

    override fun onStart() {
        super.onStart()
        // Sets every direct child of the content back to full opacity each time the screen starts.
        val parent = binding.searchAddressContent
        for (i in 0 until parent.childCount) {
            val currChild = parent.getChildAt(i)
            currChild.alpha = 1f
        }
        // The connection banner starts hidden and is attached to this activity, which then decides
        // when to show it.
        binding.connectionStatus.statusBanner.setGone()
        binding.connectionStatus.statusBanner.attachTo(this)
        startPanelCheck()
        locationCenter.addReceiver(this)
        // Requests a fresh fix. The answer arrives through onLocationUpdated, because the activity
        // was registered as a receiver just above.
        launch {
            locationCenter.getCurrentLocation()
        }
        // Driver markers resume only if the bottom panel was open when the screen stopped.
        // Otherwise animateShowingBottomPanel starts them later.
        if (bottomPanelShown) {
            viewModel.driverPositions.observeForever(driverObserver)
            viewModel.startGettingNearDrivers()
        }
        viewModel.error.observe(this) { handleError(it) }
        // observeForever is not tied to the lifecycle, so the removeObserver call in onStop must
        // pair with this one.
        viewModel.searchResult.observeForever(resultObserver)
    }

    override fun onStop() {
        super.onStop()
        // Undoes each registration made in onStart and stops fetching nearby drivers.
        locationCenter.removeReceiver(this)
        viewModel.searchResult.removeObserver(resultObserver)
        viewModel.driverPositions.removeObserver(driverObserver)
        viewModel.cancelNearDrivers()
        viewModel.error.removeObservers(this)
    }
    //endregion

    //region REGION Functions

    override fun initViews() {
        super.initViews()

        // Tapping the place-details chip makes the view model apply that city. It is ignored when
        // there is no map.
        binding.placeDetails.setOnClickListener {
            if (mapView == null) {
                return@setOnClickListener
            }
            launch {
                viewModel.applyPlaceDetailsCity()
            }
        }
        // Clears the error, the query and the cached results. The text watcher then runs a new
        // search if the bar still has focus.
        binding.searchBarLayout.findViewById<View>(R.id.text_input_clear_text)?.setOnClickListener {
            runCatching {
                binding.searchBar.error = null
                binding.searchBar.setText("")
                viewModel.clearCache()
            }
        }
        // After the search panel's first layout, this sets the list's top margin to the panel's
        // two margins plus its measured height, so the list starts under the panel. For example,
        // margins of 16 and 8 and a height of 120 give 144. The listener removes itself so later
        // layouts leave the margin alone.
        binding.addressSearchPanel.addOnLayoutChangeListener(object :
            View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                val lp = binding.addressSearchPanel.layoutParams as ViewGroup.MarginLayoutParams
                val llp = binding.addressListContainer.layoutParams as ViewGroup.MarginLayoutParams
                llp.topMargin = lp.topMargin + lp.bottomMargin + binding.addressSearchPanel.measuredHeightAndState
                binding.addressListContainer.layoutParams = llp
            }
        })
        val params = binding.bottomPanel.layoutParams
        // Only a bottom panel using BottomAnchorSnackBarBehavior gets the extra margin. Any other
        // layout parameters or behavior are left as they are.
        if (params is CoordinatorLayout.LayoutParams) {
            val behavior = params.behavior
            if (behavior is BottomAnchorSnackBarBehavior) {
                behavior.setUseExtraMargin(true)
                binding.bottomPanel.requestLayout()
            }
        }
        binding.zoomControls.secondaryButton.setGone()
        binding.addressList.addItemDecoration(PlateDividerDecoration(this))
        binding.addressList.layoutManager = InconsistencyFreeLinearLayoutManager(this)
        addressSearchAnalytics.attachList(binding.addressList)
        binding.addressList.adapter = adapter
        setToolbar(binding.toolbar)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.let {
            it.setActionBarBackIcon(this)
        }
        supportActionBar?.setHomeActionContentDescription(R.string.back)

        // Each call adds the inset to whatever top margin the panel already has, which moves the
        // search panel below the system bar.
        binding.root.applyWindowInsets(InsetsCallback(Ref.IntRef()) {
            val lp = binding.addressSearchPanel.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = lp.topMargin + it
            binding.addressSearchPanel.layoutParams = lp
        })
        setViewsListeners()
        // The marker color tells the points apart: index 0 uses the from-point color and every
        // other index the to-point color.
        binding.centerMarker.setMarKerTnt(
            ContextCompat.getColor(
                this,
                if (viewModel.pointIndex == 0) R.color.IconFromPoint else R.color.IconToPoint
            )
        )
        // ExtendedMapView.create may return null. The else branch then hides every map-dependent
        // control.
        mapView = ExtendedMapView.create(this)
        mapContainer = binding.mapFrame
        mapView?.let { view ->
            view.id = ViewCompat.generateViewId()
            // The overlay copies the frame's background and covers the map until setupMap fades it
            // out and removes it.
            overlayView = FrameLayout(this).apply {
                id = ViewCompat.generateViewId()
                alpha = 1f
                background = binding.mapFrame.background
            }
            binding.mapFrame.addView(view)
            binding.mapFrame.addView(overlayView)
            setupMap()
        } ?: run {
            // No map available: hide the map-related controls
            binding.centerMarker.setGone()
            binding.mapPlaceholder.setGone()
            binding.mapAttribution.root.setGone()
            binding.zoomControls.root.setGone()
        }
    }
    //endregion

    //region REGION Map Functions

    fun getDialogMessage(typeId: Int): String {
        // Only the two listed type ids map to an explanation text. Any other id gets no message.
        return when (typeId) {
            3001 -> getString(R.string.location_explanation_search_address)
            3003 -> getString(R.string.location_explanation_settings_search_address)
            else -> ""
        }
    }

    /**
     * Anchors the snackbar to the bottom panel while the panel is visible. If SnackbarHelper
     * returns null, the base implementation shows it instead.
     */
    override fun showSnackbar(text: String?, duration: Int): Snackbar? {
        val parentView = if (binding.bottomPanel.isVisible()) {
            binding.bottomPanel
        } else null
        return SnackbarHelper.makeSnackbar(parentView, text, duration) ?: super.showSnackbar(text, duration)
    }

    private fun setupMap() {
        mapView?.let { map ->
            initMapView(map) {
                val controller = MapController(this, this, mapView)
                controller.setEnabled(viewModel.isRouteVisible())
                controller.setVisible(viewModel.isNearMapObjectCacheOnly())
                markerController = controller
                overlayView?.let { view ->
                    view.animate().alpha(0f).setDuration(250L).withEndAction {
                        binding.mapFrame.removeView(view)
                        mapView.makeVisible()
                        binding.centerMarker.makeVisible()
                        binding.mapPlaceholder.setGone()
                    }.start()
                }
                // The center marker is shown while the view model reports progress as true and
                // hidden otherwise.
                viewModel.getMapProgress().observe(this) {
                    if (it == true) binding.centerMarker.show() else binding.centerMarker.hide()
                }
            }
        }
        binding.mapContainer.visibility = View.VISIBLE
        // Runs only after the map container is visible, because it may set the zoom and focus and
        // start the first search.
        initViewControlsAndShowAddressPosition()
        updateZoomButtons(mapView, binding.zoomControls.zoomIn, binding.zoomControls.zoomOut)
        mapView?.interactionState?.observe(this) { state ->
            if (state == ExtendedMapView.InteractionState.Started) {
                mapHandler.removeCallbacksAndMessages(null)
                wasInteractedWithMap = true
                stopPanelCheck()
                hideKeyboard()
                hideAddressList()
                hideTopPanel()
                hideBottomPanel()
                updateZoomButtons(mapView, binding.zoomControls.zoomIn, binding.zoomControls.zoomOut)
                // The attribution appears on the first interaction only and turns invisible 5 s
                // later. LinkMovementMethod makes its links tappable.
                if (!attributionShown) {
                    binding.mapAttribution.root.apply {
                        makeVisible()
                        movementMethod = LinkMovementMethod.getInstance()
                        postDelayed({
                            setInvisible()
                        }, 5000L)
                    }
                    attributionShown = true
                }
                binding.centerMarker.show()
            } else {
                // When the movement ends, the objects at the new focus are highlighted at once.
                // The address search waits 350 ms, and a new movement in that time cancels it, so
                // a quick series of pans triggers only one search.
                mapHandler.removeCallbacksAndMessages(null)
                mapView?.focusPos?.let {
                    markerController?.highlightObjects(it)
                }
                // Search the address under the marker once the map has settled
                mapHandler.postDelayed({
                    if (mapView?.isUpdateBlocked() != true) {
                        // If the activity is finishing or the map is gone, no search runs and the
                        // map listener is detached instead.
                        if (!isFinishing && mapView != null) {
                            startPanelCheck()
                            addressSearchAnalytics.onMapUsed()
                            getAddresses(null, false, true, null)
                            updateZoomButtons(mapView, binding.zoomControls.zoomIn, binding.zoomControls.zoomOut)
                        } else {
                            mapView?.mapEventListener = null
                        }
                    }
                }, 350L)
            }
        }
        // Both map callbacks are handed to the main thread. A click also goes through mapHandler,
        // which first drops any pending debounce search.
        mapView?.mapEventListener = object : MapEventListener() {
            override fun onMapClicked(mapClickInfo: MapClickInfo) {
                mapHandler.removeCallbacksAndMessages(null)
                mapHandler.post {
                    handleMapClick(mapClickInfo)
                }
            }

            override fun onMapMoved() {
                runOnUiThread {
                    handleMapMoved()
                }
            }
        }
        // Hold to zoom: ACTION_DOWN starts a continuous zoom, and ACTION_UP or ACTION_CANCEL stops
        // it and refreshes the enabled state of both buttons. Returning true for ACTION_DOWN keeps
        // the following ACTION_UP coming to this listener.
        binding.zoomControls.zoomIn.setOnTouchListener { _, me ->
            when (me.action) {
                MotionEvent.ACTION_DOWN -> {
                    animateZoom(mapView, true)
                    addressSearchAnalytics.onZoomIn(this@AddressSearchActivity.javaClass.simpleName)
                    binding.zoomControls.zoomIn.isPressed = true
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    stopZoomAnimation(mapView)
                    binding.zoomControls.zoomIn.isPressed = false
                    updateZoomButtons(mapView, binding.zoomControls.zoomIn, binding.zoomControls.zoomOut)
                    return@setOnTouchListener true
                }
                else -> return@setOnTouchListener false
            }
        }
        // Mirrors the zoom-in listener, with animateZoom given false.
        binding.zoomControls.zoomOut.setOnTouchListener { _, me ->
            when (me.action) {
                MotionEvent.ACTION_DOWN -> {
                    animateZoom(mapView, false)
                    addressSearchAnalytics.onZoomOut(this@AddressSearchActivity.javaClass.simpleName)
                    binding.zoomControls.zoomOut.isPressed = true
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    stopZoomAnimation(mapView)
                    binding.zoomControls.zoomOut.isPressed = false
                    updateZoomButtons(mapView, binding.zoomControls.zoomIn, binding.zoomControls.zoomOut)
                    return@setOnTouchListener true
                }
                else -> return@setOnTouchListener false
            }
        }
        // Acts only if requestLocationIfNeeded returns true. It fetches a fix, then centers with
        // animation and loads the address there.
        binding.zoomControls.location.setOnClickListener {
            if (requestLocationIfNeeded()) {
                launch {
                    locationCenter.getCurrentLocation()
                    centerOnCurrentLocation(firstTime = true, loadAddress = true)
                }
            }
        }
        binding.zoomControls.root.makeVisible()
        updateLocationMarker(locationCenter.getLastLocation())
        // measure(0, 0) gives the marker's size before its first layout. Half of that height is
        // added to its bottom margin, so a 48 px marker gets 24 px more.
        val params = binding.centerMarker.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            binding.centerMarker.measure(0, 0)
            params.bottomMargin = params.bottomMargin + binding.centerMarker.measuredHeight / 2
        }
    }

    /**
     * A click can arrive after the activity starts finishing. In that case the listener is
     * detached and the click is dropped.
     */
    private fun handleMapClick(mapClickInfo: MapClickInfo) {
        if (isFinishing || mapView == null) {
            mapView?.mapEventListener = null
            return
        }

        // While map updates are blocked, clicks neither move the focus nor start a search.
        if (mapView?.isUpdateBlocked() == true) {
            return
        }

        mapHandler.removeCallbacksAndMessages(null)
        mapView?.setFocusPos(mapClickInfo.clickPos, 0.3f)
        markerController?.highlightObjects(mapClickInfo.clickPos)
        getAddresses(mapClickInfo.clickPos, false, true, null)
    }

    /**
     * A null location leaves the marker where it is. Any real fix moves it and makes it visible.
     */
    private fun updateLocationMarker(location: Location?) {
        location ?: return
        myLocationMarker?.setPos(MapUtils.lonLatToMapPos(location.longitude, location.latitude))
        myLocationMarker?.setVisible(true)
    }

    /**
     * Driver markers are redrawn only when the whole zoom level changes. For example, 16.2 to 16.8
     * floors to 16 both times and is skipped, while 16.8 to 17.1 redraws. A zoom of 0 is ignored.
     */
    private fun handleMapMoved() {
        mapView?.let {
            val newZoom = it.zoom
            if (floor(currentZoom) == floor(newZoom.toDouble())) {
                return
            }
            if (newZoom == 0f) {
                return
            }
            currentZoom = newZoom.toDouble()
            wasZoomed = true
            updateDriverMarkers(it, driverPositions)
        }
    }

    /**
     * Uses the last device fix. Without one it falls back to the city location, and gpsloc is set
     * on that path. With no city location either, it does nothing.
     */
    internal fun centerOnCurrentLocation(firstTime: Boolean, loadAddress: Boolean) {
        var location = locationCenter.getLastLocation()
        var gpsloc = false

        if (location == null) {
            val cityLocation = viewModel.getCityAndLocation().second
            location = if (cityLocation != null) {
                gpsloc = true
                MapUtils.createLocation(cityLocation.longitude, cityLocation.latitude)
            } else null

            location ?: return
        }

        if (mapView != null) {
            val mapPos = MapUtils.lonLatToMapPos(location.longitude, location.latitude)
            // Applies a zoom only if none has been set yet. The city fallback uses 12 and leaves
            // wasZoomed false, so a later real fix can still zoom to 17. A real fix uses 17 and
            // fixes the zoom from then on.
            if (!wasZoomed) {
                wasZoomed = !gpsloc
                currentZoom = if (gpsloc) 12.0 else 17.0
                mapView?.setZoom(currentZoom.toFloat(), if (firstTime) 0.3f else 0.0f)
            }

            // firstTime animates the move over 0.3; otherwise the jump is instant.
            if (firstTime) {
                mapView?.setFocusPos(mapPos, 0.3f)
            } else {
                mapView?.setFocusPos(mapPos, 0.0f)
            }
        }
        // The highlight and search run even without a map. In that case getAddresses ignores the
        // position and reruns the text query.
        val mapPos = MapUtils.lonLatToMapPos(location.longitude, location.latitude)
        markerController?.highlightObjects(mapPos)
        if (loadAddress) {
            mapHandler.removeCallbacksAndMessages(null)
            getAddresses(mapPos, false, true, null)
        }
    }

    /**
     * Ignores missing or zero coordinates. defaultZoom replaces currentZoom only while the user
     * has not zoomed, and the focus jump itself is instant.
     */
    private fun focusOn(latitude: Double?, longitude: Double?, defaultZoom: Double?) {
        if (mapView != null && latitude != null && longitude != null && latitude != 0.0 && longitude != 0.0) {
            val point = MapUtils.lonLatToMapPos(longitude, latitude)
            if (!wasZoomed) {
                if (defaultZoom != null) {
                    currentZoom = defaultZoom
                }
                mapView?.setZoom(currentZoom.toFloat(), 0.3f)
            }
            markerController?.highlightObjects(point)
            mapView?.setFocusPos(point, 0.0f)
        }
    }

    private fun updateDriverPositions(positions: List<DriverPosition>?) {
        // A null list is passed on as null and logged as zero drivers shown.
        updateDriverMarkers(mapView, positions?.toMutableList())
        addressSearchAnalytics.onDriversShown(positions?.size ?: 0)
    }
    //endregion

    //region REGION Views Functions
    override fun setViewsListeners() {
        super.setViewsListeners()
        // Touching the list hides the keyboard. Returning false lets the list still scroll and
        // handle taps.
        binding.addressList.setOnTouchListener { _, _ ->
            hideKeyboard()
            return@setOnTouchListener false
        }
        // On focus, a non-empty earlier result is shown again without a request, provided no
        // search is running. Otherwise the current query is searched and the bottom panel is
        // hidden.
        binding.searchBar.setOnFocusChangeListener { _, hasFocus ->
            addressSearchAnalytics.onSearchFocusChanged(hasFocus)
            if (hasFocus) {
                val searchResult = viewModel.searchResult.value
                if (searchResult != null && !viewModel.isSearchRunning() && searchResult.list.isNotEmpty()) {
                    refreshAddressList(searchResult.requestId)
                } else {
                    getAddresses(null, true, true, null)
                    hideBottomPanel()
                }
            }
        }
        binding.searchBar.setOnImeBackListener(object : TokenEditText.ImeBackListener {
            override fun onImeBack() {
                hideKeyboard()
            }
        })
        // Each edit cancels a running map search, so its late result cannot replace the typed
        // query's results. A new search starts only while the bar has focus, using the view
        // model's delay, so text set by code on an unfocused bar does not start one.
        binding.searchBar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                addressSearchAnalytics.onQueryChanged(s?.toString())
                updateClearButton()

                if (viewModel.isSearchRunning()) {
                    viewModel.cancelMapSearch()
                }

                if (binding.searchBar.hasFocus()) {
                    getAddresses(
                        null,
                        true,
                        true,
                        null,
                        delay = viewModel.getSearchDelayMs(this@AddressSearchActivity)
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding.searchBar.setOnKeyListener(SearchKeyListener())
        binding.voiceSearch.setOnClickListener {
            try {
                // Any failure while starting recognition is shown as a short toast instead of
                // crashing the screen.
                speechRecognizer.initialize(this)
            } catch (e: Throwable) {
                Toast.makeText(this, R.string.address_voice_error, Toast.LENGTH_SHORT).show()
            }
        }
        // The button starts hidden and is shown only if recognition is available on this device.
        binding.voiceSearch.setGone()
        if (speechRecognizer.isAvailable(this)) {
            binding.voiceSearch.makeVisible()
        } else {
            binding.voiceSearch.setGone()
        }
        binding.bDone.setOnClickListener {
            applySelectedAddress()
        }
    }

    /**
     * Confirms the point in the bottom panel. isSet is false, so onPointSelected skips the
     * confirmation step and logging in finishWithAddress and returns the point.
     */
    private fun applySelectedAddress() {
        viewModel.getSelectedAddress()?.let { place ->
            addressSearchAnalytics.onConfirmClicked(place, viewModel.getCityAndLocation().first?.id ?: -1)
            onPointSelected(place, false)
        }
    }

    /**
     * There are three paths. A map search runs when the call is not text-driven and a map exists.
     * Otherwise explicit text, which comes from voice, is searched and both panels are hidden.
     * Otherwise the search bar's text is searched. updateClearButton always runs last, so the
     * progress indicator reflects any search just started.
     */
    private fun getAddresses(
        focusPos: MapPos?,
        isOnTextChanged: Boolean,
        shouldShowList: Boolean,
        text: String?,
        isSearchTrigger: Boolean = false,
        delay: Long = 0L
    ) {
        val map = mapView
        if (!isOnTextChanged && map != null) {
            val focus = focusPos ?: map.focusPos
            // Recorded before the request, so applySearchResult can match the answer against this
            // position.
            lastMapPos = focus?.let { MapPosParcelable.from(it) }
            hideAddressList()
            // With routes visible, the nearest building within 300 is preferred, with duplicates
            // merged. Failing that, the closest polygon within the view model's map zoom radius is
            // used, and failing that only the position is sent. Every path passes the same delay
            // and shouldShowList.
            if (viewModel.isRouteVisible() && focus != null) {
                addressJob?.cancel(null)
                addressJob = launch {
                    val buildings = MapUtils.getClosestMapObjects(
                        mapView!!,
                        focus,
                        300f,
                        true,
                        viewModel.isNearMapObjectCacheOnly()
                    )
                    if (buildings.isNotEmpty()) {
                        viewModel.loadMapAddresses(
                            focus,
                            shouldShowList,
                            MapUtils.mergeDuplicateObjects(buildings),
                            null,
                            delay,
                            this@AddressSearchActivity
                        )
                    } else if (viewModel.getMapZoom() > 0f) {
                        val polygons = MapUtils.getClosestMapObjects(
                            mapView!!,
                            focus,
                            viewModel.getMapZoom(),
                            false,
                            viewModel.isNearMapObjectCacheOnly()
                        )
                        val nearest = MapUtils.findClosestObject(focus, polygons)
                        viewModel.loadMapAddresses(
                            focus,
                            shouldShowList,
                            nearest?.first,
                            nearest?.second,
                            delay,
                            this@AddressSearchActivity
                        )
                    } else {
                        viewModel.loadMapAddresses(focus, shouldShowList, null, null, delay, this@AddressSearchActivity)
                    }
                }
            } else if (focus != null) {
                // With routes hidden, only the position is sent, and no map objects are collected.
                viewModel.loadMapAddresses(focus, shouldShowList, null, null, delay, this)
            }
        } else if (!text.isNullOrEmpty()) {
            // The third argument is true only on this explicit-text path.
            viewModel.loadTextAddresses(text, shouldShowList, true, isSearchTrigger, delay)
            hideBottomPanel()
            hideAddressList()
        } else {
            val searchText = binding.searchBar.text?.toString() ?: ""
            viewModel.loadTextAddresses(searchText, shouldShowList, false, isSearchTrigger, delay)
        }
        updateClearButton()
    }

    /**
     * Fills the adapter from the view model's items, scrolls to the top and shows the list unless
     * map updates are blocked. The first address's highlight point is marked on the map.
     */
    private fun refreshAddressList(requestId: String) {
        val list = adapter
        val searchResult = viewModel.getAddressItems()
        list.updateItems(searchResult, binding.searchBar.text?.toString() ?: "")
        binding.addressList.scrollToPosition(0)
        if (viewModel.getCacheOrEmpty().addresses.isNotEmpty()) {
            if (mapView?.isUpdateBlocked() != true) {
                showAddressList()
            }
            viewModel.getCacheOrEmpty().addresses.firstOrNull()?.highlight?.let { point ->
                val lat = point.lat
                val long = point.lon
                if (lat != null && long != null) {
                    markerController?.highlightObjects(MapUtils.lonLatToMapPos(long, lat))
                }
            }
        }
        // Posted so the list has laid out its new rows first, which lets the report read a real
        // last visible position.
        binding.addressList.post {
            reportSearchResults(requestId)
        }
        hideBottomPanel()
    }

    private fun reportSearchResults(requestId: String) {
        // Wrapped in runCatching so that an analytics failure cannot break showing the results.
        runCatching {
            addressSearchAnalytics.onResultsShown(
                binding.searchBar.text?.toString() ?: "",
                (binding.addressList.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0,
                viewModel.getCacheOrEmpty().addresses.size,
                viewModel.getQueryResults()?.first,
                viewModel.getQueryResults()?.second?.size ?: 0,
                requestId
            )
        }
    }

    /**
     * Handles each result from the view model. Results are dropped while map updates are blocked
     * or when they belong to an older map position. Voice and text results fill the list, and map
     * results pick the first address as the selected point.
     */
    private fun applySearchResult(
        list: List<RoutePointResponse>,
        isOnResume: Boolean,
        isSuggest: Boolean,
        queryText: String?,
        focusPos: MapPos?,
        requestId: String
    ) {
        if (mapView?.isUpdateBlocked() == true) {
            return
        }

        // Example: a search starts at A, then the user clicks B, so lastMapPos becomes B. The
        // answer for A then arrives with fromPoint A and is dropped.
        if (focusPos != null) {
            val last = lastMapPos
            if (last != null && !MapUtils.isSameMapPos(focusPos, last.pos)) {
                return
            }
        }

        binding.centerMarker.hide()

        // A non-empty voice result puts the recognized phrase into the bar with the cursor at the
        // end, then shows the list.
        if (isSuggest && list.isNotEmpty()) {
            if (!queryText.isNullOrEmpty()) {
                binding.searchBar.setText(queryText)
                runCatching {
                    binding.searchBar.setSelection(queryText.length)
                }
            }
            refreshAddressList(requestId)
        }

        // Text results appear only when the view model asks for them and there is a query or the
        // bar has focus.
        if (!isSuggest && (!queryText.isNullOrEmpty() || binding.searchBar.isFocused) && isOnResume) {
            refreshAddressList(requestId)
        }

        // A map result with an unfocused bar makes its first entry the selected point. The
        // place-details chip appears only when that point's city id is positive and differs from
        // the current city. An empty result clears the bar and brings back the search panel.
        if (focusPos != null && !binding.searchBar.hasFocus()) {
            if (isOnResume && mapView != null && list.isNotEmpty()) {
                val point = list.getOrNull(0)
                applyRoutePoint(point)
                binding.searchBar.setText("")
                viewModel.setPlaceDetailsFrom(point)
                val cityId = point?.cityId
                if (cityId != null && cityId > 0) {
                    if (point.cityId != viewModel.getCityAndLocation().first?.id) {
                        showPlaceDetails()
                    } else {
                        hideNoResults()
                    }
                } else {
                    hideNoResults()
                }
            }

            if (list.isEmpty()) {
                binding.searchBar.setText("")
                showTopPanel()
            }
        }

        updateClearButton()
    }

    /**
     * Does nothing for null. Otherwise it stores the point as selected and shows it in the bottom
     * panel. The map moves only when the point has non-zero coordinates and is not already at the
     * focus.
     */
    private fun applyRoutePoint(point: RoutePointResponse?) {
        if (point != null) {
            viewModel.setPlaceDetailsFrom(point)
            hideNoResults()
            binding.searchBar.setText("")
            if (mapView != null) {
                val lat = point.lat
                val lon = point.lon
                if (lat != null && lon != null && lat != 0.0 && lon != 0.0) {
                    val pos = MapUtils.lonLatToMapPos(lon, lat)
                    if (!MapUtils.isSameMapPos(pos, mapView?.focusPos)) {
                        mapView?.setFocusPos(pos, 0.3f)
                    }
                }
            }
            point.highlight?.let { highlight ->
                val lat = highlight.lat
                val lon = highlight.lon
                if (lat != null && lon != null) {
                    markerController?.highlightObjects(MapUtils.lonLatToMapPos(lon, lat))
                }
            }
            showTopPanel()
            viewModel.setSelectedAddress(point)
            animateShowingBottomPanel(viewModel.getSelectedAddress())
        }
    }

    /**
     * Only a region-not-available error is handled here: the selection is cleared and the bottom
     * panel shows the error text instead of an address. Other errors pass through unchanged.
     */
    internal fun handleError(error: Throwable) {
        if (error is RegionNotAvailableException) {
            viewModel.setSelectedAddress(null)
            animateShowingBottomPanel(null, error)
        }
    }

    private fun showPlaceDetails() {
        // Needs a positive id and a non-empty name. The chip shows only when no city is set or the
        // place belongs to a different city.
        viewModel.getPlaceDetails().takeIf { it.id > 0 && it.name.isNotEmpty() }?.let { placeDetails ->
            val city = viewModel.getCityAndLocation().first
            if (city == null || placeDetails.id != city.id) {
                val text = binding.placeDetails.findViewById<TextView?>(R.id.text_value)
                text?.text = placeDetails.name
                binding.placeDetails.makeVisible()
            }
        }
    }

    /**
     * The progress indicator shows while a search runs. The voice button shows only with an empty
     * bar, a started screen and recognition available. A non-empty query hides both.
     */
    private fun updateClearButton() {
        if (viewModel.isSearchRunning()) {
            binding.searchProgress.makeVisible()
            binding.voiceSearch.setGone()
        } else if (!binding.searchBar.text.isNullOrEmpty()) {
            binding.searchProgress.setGone()
            binding.voiceSearch.setGone()
        } else {
            binding.searchProgress.setGone()
            if (isStartedState && speechRecognizer.isAvailable(this)) {
                binding.voiceSearch.makeVisible()
            }
        }
    }

    private fun animateShowingBottomPanel(point: RoutePointResponse?, error: RegionNotAvailableException? = null) {
        // With no error details, the normal address layout is shown. With details, the error text
        // replaces the address, a call-center button appears only for a non-blank phone, and the
        // Done button turns invisible so it still takes its space.
        if (error?.details.isNullOrEmpty()) {
            binding.errorText.setGone()
            binding.addressInfo.makeVisible()
            binding.bCallCenter.setGone()
            binding.bCallCenter.setCallbacks(null)
            binding.pointIcon.makeVisible()
            binding.pointLabel.makeVisible()
            binding.addressTitle.makeVisible()
            binding.addressDescription.makeVisible()
            binding.bDone.makeVisible()
        } else {
            addressSearchAnalytics.onRegionUnavailable()
            binding.errorText.text = error?.details
            binding.errorText.makeVisible()
            binding.addressInfo.setGone()
            if (!error?.callCenterPhone.isNullOrBlank()) {
                binding.bCallCenter.makeVisible()
                binding.bCallCenter.setCallbacks(object : TextAccentButton.SectionClickListener {

                    override fun onSectionClick(sectionId: Int) {
                        addressSearchAnalytics.onCallCenterClicked()
                        binding.bCallCenter.context.dialPhone(error?.callCenterPhone)
                    }

                })
            }
            binding.pointLabel.setGone()
            binding.pointIcon.setGone()
            binding.addressTitle.setGone()
            binding.addressDescription.setGone()
            binding.bDone.setInvisible()
        }
        // Driver fetching starts whenever the panel is shown. The observer is added only while
        // started; otherwise onStart adds it, because bottomPanelShown is now true.
        bottomPanelShown = true
        if (isStartedState) {
            viewModel.driverPositions.observeForever(driverObserver)
        }
        viewModel.startGettingNearDrivers()
        binding.pointLabel.text = viewModel.getTitle(this)
        binding.pointIcon.setColorFilter(
            if (viewModel.pointIndex == 0) ContextCompat.getColor(this, R.color.IconFromPoint)
            else ContextCompat.getColor(this, R.color.IconToPoint)
        )
        // The title takes the current city id, and the description row is hidden when the point
        // has no description.
        binding.addressTitle.text = point?.getTitle(viewModel.getCityAndLocation().first?.id)
        binding.addressDescription.visibility =
            if (point?.getDescription(true).isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.addressDescription.text = point?.getDescription(true) ?: ""

        // The slide-up animation runs only when the panel was hidden, so updating a visible panel
        // just changes its texts.
        if (!binding.bottomPanel.isVisible()) {
            binding.bottomPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up).apply {
                this.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            })
            binding.bottomPanel.makeVisible()
        }
    }

    /**
     * Any earlier tooltip is dismissed first. The new one closes itself after 3 s.
     */
    private fun showHouseNumberPrompt() {
        addressSearchAnalytics.onHouseNumberHintShown()
        dismissPopup()
        popupWindow = Tooltips.show(binding.searchBar, getString(R.string.LabelHouseNumber))
        binding.searchBar.postDelayed({
            dismissPopup()
        }, TimeUnit.SECONDS.toMillis(3L))
    }

    /**
     * Sets up the first screen state. If the selected address can be used, it shows the cached
     * list or, with no cache, focuses the bar and runs a text search. The map then goes to the
     * saved position, else the selected address at zoom 17, else the selected city at 12, else the
     * current location.
     */
    private fun initViewControlsAndShowAddressPosition() {
        var canSearch = false
        val showList = viewModel.isSelectedAddressUsable()
        if (showList) {
            viewModel.getSelectedAddress()?.let {
                binding.searchBar.setText("")
                runCatching {
                    binding.searchBar.setSelection(binding.searchBar.text?.length ?: 0)
                }
                showPlaceDetails()
            } ?: run {
                binding.searchBar.setText("")
                hideNoResults()
            }
            if (viewModel.getCacheOrEmpty().addresses.isNotEmpty()) {
                showAddressList()
            } else {
                binding.searchBar.requestFocus()
                showKeyboard()
                getAddresses(null, true, true, null)
                canSearch = true
            }
        } else if (viewModel.getSelectedAddress() == null) {
            hideBottomPanel()
        }

        mapView?.let {
            mapView?.setZoom(currentZoom.toFloat(), 0f)

            // A saved position comes from recreation. The map returns to it, and unless the list
            // is being used, the selected address goes back into the bottom panel.
            lastMapPos?.let { last ->
                mapView?.setFocusPos(last.pos, 0f)
                if (!showList) {
                    showPlaceDetails()
                    animateShowingBottomPanel(viewModel.getSelectedAddress())
                }
            } ?: run {
                viewModel.getSelectedAddress()?.let { point ->
                    var skipZoom = true
                    val defMapPos: MapPos?
                    if (point.lat != null && point.lat != 0.0 && point.lon != null && point.lon != 0.0) {
                        focusOn(point.lat, point.lon, 17.0)
                        if (!showList) {
                            showPlaceDetails()
                            animateShowingBottomPanel(viewModel.getSelectedAddress())
                        }
                        defMapPos = MapUtils.lonLatToMapPos(point.lon!!, point.lat!!)
                        skipZoom = false
                    } else {
                        // Without coordinates, the selected city is loaded in a coroutine. If it
                        // exists, the map focuses it at zoom 12 and searches there; otherwise the
                        // map centers on the current location without loading an address.
                        launch {
                            viewModel.getSelectedCity()?.let { city ->
                                focusOn(city.latitude, city.longitude, 12.0)
                                getAddresses(null, false, skipZoom, null)
                                canSearch = true
                            } ?: run {
                                canSearch = true
                                centerOnCurrentLocation(firstTime = false, loadAddress = false)
                            }
                        }
                        defMapPos = null
                    }
                    // A map search at the address position runs only when no search was started
                    // above and the cache holds no addresses.
                    if (!canSearch && viewModel.getCacheOrEmpty().addresses.isEmpty()) {
                        getAddresses(defMapPos, false, skipZoom, null)
                    }
                } ?: run {
                    // With no selected address, the city flag decides between focusing the city at
                    // zoom 12 and centering on the device location.
                    val city = viewModel.getCityAndLocation()
                    if (viewModel.isCityFlagEnabled()) {
                        focusOn(city.second?.latitude, city.second?.longitude, 12.0)
                    } else {
                        centerOnCurrentLocation(false, !canSearch)
                    }
                }
            }
        }
    }

    /**
     * Hides the chip and also clears the place details in the view model, so the Delete key no
     * longer finds an id there.
     */
    private fun hideNoResults() {
        binding.placeDetails.setGone()
        viewModel.resetPlaceDetails()
    }

    /**
     * Returns whether the list was visible, which onBackPressed uses to tell closing the list from
     * leaving. The center marker fades back in over 300 ms.
     */
    fun hideAddressList(): Boolean {
        return if (binding.addressListContainer.isVisible()) {
            binding.addressListContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down).apply {
                this.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            })
            binding.addressListContainer.visibility = View.GONE
            binding.centerMarker.animate().cancel()
            binding.centerMarker.animate().alpha(1f).setDuration(300).start()
            true
        } else false
    }

    /**
     * Returns whether the list was shown by this call. The center marker fades out over 150 ms so
     * it does not show through the list.
     */
    private fun showAddressList(): Boolean {
        return if (!binding.addressListContainer.isVisible()) {
            binding.addressListContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_without_alpha).apply {
                this.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            })
            binding.addressListContainer.visibility = View.VISIBLE
            binding.centerMarker.animate().cancel()
            binding.centerMarker.animate().alpha(0f).setDuration(150).start()
            true
        } else false
    }

    /**
     * Slides the panel down only when it is hidden, so repeated calls from the panel check do
     * nothing.
     */
    private fun showTopPanel() {
        if (!binding.addressSearchPanel.isVisible()) {
            binding.addressSearchPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_down).apply {
                this.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            })
            binding.addressSearchPanel.makeVisible()
        }
    }

    fun hideTopPanel() {
        // An open house-number tooltip is anchored to this panel, so it is dismissed before the
        // panel hides.
        if (binding.addressSearchPanel.isVisible()) {

            dismissPopup()
            binding.addressSearchPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_up).apply {
                this.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            })
            binding.addressSearchPanel.setGone()
        }
    }

    /**
     * Hiding the panel also stops fetching nearby drivers and clears bottomPanelShown, so onStart
     * does not resume them.
     */
    fun hideBottomPanel() {
        if (binding.bottomPanel.isVisible()) {
            bottomPanelShown = false
            viewModel.cancelNearDrivers()
            binding.bottomPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down).apply {
                this.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            })
            binding.bottomPanel.setGone()
        }
    }

    private fun dismissPopup() {
        // The window is dismissed only while the screen is started, but the reference is always
        // cleared, so a later call does nothing.
        if (isStartedState) {
            runCatching {
                popupWindow?.dismiss()
            }
        }
        popupWindow = null
    }

    private fun startPanelCheck() {
        // Stops any earlier loop first, so only one runnable is ever queued on panelHandler.
        stopPanelCheck()
        // Every 5 seconds bring the search panel back if it is hidden and the map is idle
        val r = object : Runnable {
            override fun run() {
                if (!binding.addressSearchPanel.isVisible) {
                    if (mapView?.isUpdateBlocked() != true && !viewModel.isSearchRunning()) showTopPanel()
                }
                // Reschedules itself every 5 s until stopPanelCheck or onDestroy clears
                // panelHandler.
                panelHandler.postDelayed(this, 5000)
            }
        }
        panelHandler.postDelayed(r, 5000)
    }

    private fun stopPanelCheck() {
        panelHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Clearing focus is part of hiding the keyboard: the focus listener then runs again when the
     * user next taps the bar. Any failure is printed and otherwise ignored.
     */
    override fun hideKeyboard() {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(binding.searchBar.windowToken, 0)
            binding.searchBar.clearFocus()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Delete on an empty query with a place chip shown removes the chip and reruns the search with
     * the normal delay. Enter runs an immediate search with isSearchTrigger set. Returning false
     * lets the field still handle the key itself.
     */
    private inner class SearchKeyListener : View.OnKeyListener {
        override fun onKey(
            v: View?,
            keyCode: Int,
            event: KeyEvent?
        ): Boolean {
            if (event?.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DEL &&
                    binding.searchBar.text.toString().isEmpty() &&
                    viewModel.getPlaceDetails().id > 0
                ) {
                    hideNoResults()
                    if (binding.searchBar.hasFocus())
                        getAddresses(
                            null,
                            true,
                            true,
                            null,
                            delay = viewModel.getSearchDelayMs(this@AddressSearchActivity)
                        )
                }
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    getAddresses(null, true, true, null, true, 0L)
                    return false
                }
            }
            return false
        }
    }

    override fun onLocationCenterStateChanged(
        state: LocationCenterState,
        param: Any?
    ) {
    }

    /**
     * Registers for location updates again and asks for a fresh fix, which then arrives through
     * onLocationUpdated.
     */
    fun onLocationEnabled() {
        locationCenter.addReceiver(this)
        launch {
            locationCenter.getCurrentLocation()
        }
    }

    override fun isDarkNavBar(): Boolean {
        return false
    }
    //endregion

    companion object
}
