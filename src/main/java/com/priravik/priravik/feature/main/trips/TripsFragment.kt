/*
 * Displays the current user's trips in a swipe-to-refresh list, or a separate placeholder layout
 * when the user is not authorized. The view model's authorization, loading and trips LiveData
 * drive which layout, shimmer and empty image are shown. The list adapter is built on the first
 * trips emission. The picture-cache listener and the trip subscription are registered on each view
 * ON_START and released on ON_STOP, so they stay balanced across repeated start/stop cycles.
 * Adapter callbacks send clicks to the host activity or a deep link, deletions and copies to the
 * view model, and status text through plate bitmaps from the picture cache.
 */
package com.priravik.priravik.feature.main.trips

import com.priravik.priravik.ui.widgets.ShimmerPriravikLayout
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.extensions.runOnViewLifecycleEvent
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.feature.main.MainNavigationListener
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.status.Status
import com.priravik.priravik.ui.adapters.TripsAdapter
import app.model2.ImageResources
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentTripsBinding
import app.common.makeVisible
import app.common.sendDeepLink
import app.common.setGone
import app.common.setTopMargin
import app.common.setVisibilityByState
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.model.Trip
import app.model.TripType
import app.tariffs.widget.PanelStateListener
import app.tariffs.widget.SliderView
import pictures.PictureType
import trip.diff.RideActionListener
import app.analytics3.OrderDetailsListener
import app.ui2.AppUtils
import app.ui2.SnackbarHelper

@AndroidEntryPoint
internal class TripsFragment : Hilt_TripsFragment(), InAppUpdateChecker,
    PanelStateListener {

    @Inject
    protected lateinit var analytics: OrderDetailsListener
    /**
     * Assigned in onCreateView; every other method that touches it must run after that, or the
     * lateinit access throws.
     */
    private lateinit var binding: FragmentTripsBinding
    private val viewModel: TripsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached to the container here, because the returned root is attached by the
        // fragment machinery.
        binding = FragmentTripsBinding.inflate(inflater, container, false)
        // Views are set up before listeners are wired, so observers exist before any refresh can
        // be triggered.
        initViews()
        setViewsListeners()
        runOnViewLifecycleEvent(Lifecycle.Event.ON_START) {
            pictureCache.addListener(this)
            viewModel.subscribeTrips()
            // Passes false on every start, whereas a user swipe in onSwipeRefresh passes true.
            viewModel.updateTrips(false)
        }
        runOnViewLifecycleEvent(Lifecycle.Event.ON_STOP) {
            pictureCache.removeListener(this)
            viewModel.unsubscribeTrips()
        }
        return binding.root
    }

    override fun isUpdateAvailable() = true

    /**
     * Rebinds every row and reloads the empty image into whichever placeholder matches the current
     * auth state; a null auth value counts as unauthorized. Posting to the list defers this until
     * after its pending work.
     */
    override fun onReset() {
        if (isActive()) {
            binding.trips.post {
                binding.trips.adapter?.notifyDataSetChanged()
                loadEmptyImage(if (viewModel.authorizedLiveData.value ?: false)
                    binding.emptyLayout.image
                else
                    binding.unauthorized.image)
            }
        }
    }

    override fun onInfo(message: String?) {
        super.onInfo(message)
    }

    /**
     * Falls back to the inherited snackbar only when the helper returns null.
     */
    override fun showSnack(text: String?, duration: Int): Snackbar? {
        return SnackbarHelper.makeSnackbar(binding.tripsRefresh, text, duration)
            ?: super.showSnack(text, duration)
    }

    override fun initViews() {
        super.initViews()

        setupInsets()
        showAuthPlaceholders()

        // distinctUntilChanged keeps repeated equal values from toggling the layouts again or
        // calling unsubscribeTrips more than once.
        viewModel.authorizedLiveData.distinctUntilChanged()
            .observe(viewLifecycleOwner) { authorized ->
                if (authorized) {
                    binding.tripsRefresh.makeVisible()
                    binding.unauthorized.root.setGone()
                    loadEmptyImage(binding.emptyLayout.image)
                } else {
                    binding.tripsRefresh.setGone()
                    binding.unauthorized.root.makeVisible()
                    loadEmptyImage(binding.unauthorized.image)
                    // Logging out also drops the trip subscription, even though ON_STOP has not
                    // happened yet.
                    viewModel.unsubscribeTrips()
                }
            }

        // The spinner is only cleared when loading ends, never set here. The empty layout is faded
        // with alpha rather than hidden, so its layout space stays in place while the shimmer
        // shows.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { isVisible ->
            if (!isVisible) {
                binding.tripsRefresh.isRefreshing = false
            }
            binding.shimmerEmpty.root.setVisibilityByState(isVisible)
            binding.emptyLayout.root.alpha = if (isVisible) 0f else 1f
        }

        viewModel.tripsLiveData.observe(viewLifecycleOwner) { (items, resetScroll) ->
            setupTripsList()
            binding.trips.adapter?.let { adapter ->
                if (adapter !is TripsAdapter) return@let

                // True when the list was empty before or is being emptied now. For example, with 3
                // rows and an empty new list this is true, so the full redraw below runs even if
                // updateItems reports success.
                val needsUpdate = (adapter.itemCount == 0
                        || adapter.itemCount != 0 && items.isEmpty())

                // A true result from updateItems is treated as sufficient only for non-empty to
                // non-empty changes.
                if (adapter.updateItems(items, resetScroll) && !needsUpdate) {
                    return@observe
                }

                // Redraw the whole list without item animations, then restore the animator
                val animator = binding.trips.itemAnimator
                // Removing the animator keeps notifyDataSetChanged from animating every row.
                binding.trips.itemAnimator = null
                adapter.notifyDataSetChanged()
                binding.trips.post { binding.trips.itemAnimator = animator }
            }
        }
    }

    override fun dismissCityPicker() {
        super.dismissCityPicker()
        // Closing the city picker refetches trips without the forced flag.
        viewModel.updateTrips(false)
    }

    override fun setViewsListeners() {
        super.setViewsListeners()
        binding.tripsRefresh.setOnRefreshListener(this::onSwipeRefresh)
        binding.unauthorized.button.setOnClickListener(this::onHistoryClicked)
    }

    private fun setupInsets() {
        requireActivity().let {
            // Only a host activity that is a SliderView is switched to checked and fully opaque.
            if (it is SliderView) {
                it.setChecked(true)
                it.setAlpha(1.0f)
            }
        }

        // With a logged-in user, the status bar height is added to the existing top margin. For
        // example, a margin of 16 and a bar height of 24 give 40; a missing margin counts as 0.
        if (authPresenter.isLoggedIn) {
            val context = requireContext()
            AppUtils.awaitStatusBarHeight(context, binding.root) {
                binding.clRoot.setTopMargin(
                    ((binding.clRoot.layoutParams as? ViewGroup.MarginLayoutParams)
                        ?.topMargin ?: 0) + it,
                )
            }
        }
    }

    private fun showAuthPlaceholders() {
        // Fills the shimmer with four trip-list placeholder rows and starts it hidden until
        // loading reports true.
        binding.shimmerEmpty.root.inflatePlaceholders(ShimmerPriravikLayout.TYPE_TRIP_LIST, 4, binding.shimmerEmpty.container)
        binding.shimmerEmpty.root.setVisibilityByState(false)
        val rideAuthText = R.string.ride_tab_auth_text
        binding.emptyLayout.text.setText(rideAuthText)
        binding.unauthorized.text.setText(rideAuthText)
    }

    private fun setupTripsList() {
        // Makes the setup below run once per view, although it is called on every trips emission.
        if (binding.trips.adapter != null) {
            return
        }
        binding.tripsRefresh.setColorSchemeResources(R.color.Accent)

        val recyclerView = binding.trips
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setEmptyView(binding.emptyLayout.root, true)
        val itemAnimator = recyclerView.itemAnimator as? SimpleItemAnimator
        // Disabling change animations stops rows from cross-fading when updated in place.
        itemAnimator?.supportsChangeAnimations = false

        if (recyclerView.adapter == null) {
            recyclerView.adapter = TripsAdapter(
                requireContext(),
                object : TripsAdapter.TripCallbacks {
                    override fun onItemClick(item: Trip?) {
                        // A null item is dropped before tracking; after this, item is non-null for
                        // the when.
                        viewModel.trackTripSelected(item ?: return)
                        when (item.type) {
                            TripType.COMMON_TRIP -> {
                                // A common trip that is not a Status is ignored silently.
                                val order = item as? Status ?: return
                                (requireActivity() as? RideActionListener)
                                    ?.onRideSelected(order.id)
                            }
                            TripType.SHORT_JOINT_TRIP -> {
                                val intercityTrip = item as? ShortJointTrip ?: return
                                // The intercity order is opened by deep link with its id passed as
                                // a string.
                                requireActivity().sendDeepLink(
                                    "openintercityorder",
                                    mapOf("id" to intercityTrip.id.toString()))
                            }
                            else -> Unit
                        }
                    }

                    override fun onMenuOpened(item: Trip) {
                        when (item.type) {
                            // Only common trips that are Status objects report the menu event.
                            TripType.COMMON_TRIP -> analytics.onDots(item as? Status ?: return)
                            else -> Unit
                        }
                    }

                    override fun onDeleteTrip(item: Trip) {
                        // The delete event is logged before the outcome is known.
                        analytics.onDelete()
                        if (item != null) {
                            launch {
                                // The boolean result picks the snackbar: true shows the
                                // deleted-from-history text, false shows the connection error.
                                val isSuccess = viewModel.isTripAvailable(item)
                                if (isSuccess) {
                                    showSnack(
                                        getString(R.string.ride_deleted_from_history),
                                        0,
                                    )
                                } else {
                                    showSnack(getString(R.string.ConnectionErrorMsg), 0)
                                }
                            }
                        }
                    }

                    // Plate images come from whatever the picture cache holds for the plate
                    // number. Types other than the two handled yield no status text.
                    override fun getStatusText(item: Trip): CharSequence? = when (item.type) {
                        TripType.SHORT_JOINT_TRIP -> {
                            val intercityTrip = item as? ShortJointTrip
                            intercityTrip?.getTripDescription(
                                requireContext(),
                                pictureCache.getBitmap(
                                    intercityTrip.driver?.auto?.plate?.number,
                                    PictureType.PRIMARY
                                )
                            )
                        }
                        TripType.COMMON_TRIP -> {
                            val order = item as? Status
                            order?.getStatusDescription(
                                requireContext(),
                                pictureCache.getBitmap(
                                    order.carPlate?.number,
                                    PictureType.PRIMARY
                                )
                            )
                        }
                        else -> null
                    }

                    // Every item gets the same value, the user's city id, or null without a city.
                    override fun getRouteIndex(item: Trip): Int? = authPresenter.user.city?.id

                    override fun onRouteAction(item: Trip, copy: Boolean) {
                        // Skipped when the fragment is not active, since the completion handler
                        // needs the activity.
                        if (!isActive()) return
                        if (item != null) {
                            // A null job from copyTrip means no follow-up notification. On
                            // completion, the activity is told only if the fragment is still
                            // active, the job ended without an exception, and the item is a common
                            // trip with a Status id.
                            viewModel
                                .copyTrip(requireContext(), item, copy)
                                ?.invokeOnCompletion {
                                    if (isActive() && it == null && item.type == TripType.COMMON_TRIP) {
                                        (requireActivity() as? RideActionListener)
                                            ?.onRideFlagChanged((item as? Status)?.id ?: return@invokeOnCompletion, copy)
                                    }
                                }
                        }
                    }
                },
                mutableListOf(),
                -1
            )
        }
    }

    private fun loadEmptyImage(imageView: ImageView) {
        var handled = false
        // A configured remote image takes priority. If it is cached it is shown; otherwise the
        // view stays hidden and the image is preloaded until a later call, such as onReset, finds
        // it cached.
        authPresenter.authState?.imageResources?.ordersEmptyUrl?.let {
            if (pictureCache.isCached(it)) {
                imageView.setImageBitmap(pictureCache.getBitmap(it))
                imageView.makeVisible()
            } else {
                imageView.setGone()
                pictureCache.preload(it)
            }
            handled = true
        }
        // Without a remote URL, the bundled mascot is shown instead.
        if (!handled) {
            imageView.setImageResource(
                ImageResources.getMascotIcon(ImageResources.Companion.MascotType.HandUp)
            )
            imageView.makeVisible()
        }
    }

    private fun onSwipeRefresh() {
        // Passes true, unlike the automatic refresh on start.
        viewModel.updateTrips(true)
    }

    /**
     * The host activity must implement MainNavigationListener, or this cast throws.
     */
    private fun onHistoryClicked(view: View?) {
        (activity as MainNavigationListener).openUrl("history")
    }

    override fun onError(error: String?) {
        // Explicitly uses PanelStateListener's implementation, because more than one supertype
        // declares onError.
        super<PanelStateListener>.onError(error)
    }

    /**
     * Any load failure shows the generic connection message; the exception itself is not
     * inspected.
     */
    override fun onLoadError(e: Exception?) {
        showSnack(getString(R.string.ConnectionErrorMsg), 0)
    }
}
