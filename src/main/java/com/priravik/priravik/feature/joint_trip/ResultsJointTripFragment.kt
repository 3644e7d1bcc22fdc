/*
 * Shows joint-trip search results in a list, fed by a view model whose LiveData streams are all
 * observed in onViewCreated. Results reload on every start and on pull-to-refresh, and the list
 * keeps one adapter that is refilled rather than rebuilt. Trip clicks, intents and trip info go
 * out through the JointTripNavigator set on the fragment. An action that needs login is parked in
 * pendingAction, the login screen is launched, and the action runs only if that screen returns
 * RESULT_OK. The create-order button at the bottom slides and fades in or out as the view model
 * reports isEmpty.
 */
package com.priravik.priravik.feature.joint_trip

import com.priravik.priravik.ui.widgets.ShimmerPriravikLayout
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.isVisible
import app.common.makeVisible
import app.common.setInvisible
import app.tariffs.widget.SliderView
import app.ui.binding.JointTripResultsFragmentBinding
import app.ui2.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.SearchResultJointTrip
import com.priravik.priravik.struct.route_meta.RoutePoint
import com.priravik.priravik.ui.widgets.TextAccentButton
import kotlinx.coroutines.launch
import java.util.Date

class ResultsJointTripFragment : JointTripFragmentBase(), JointTripAdapter.OnTripClickListener,
    InAppUpdateChecker {

    /**
     * Must be assigned before any results arrive or the list scrolls, because showResults and the
     * scroll listener read it with no check.
     */
    lateinit var analytics: SearchAnalytics
    /**
     * Null until onAttach registers it, so launchLogin does nothing before attach.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    private val viewModel: ResultsJointTripViewModel by viewModels()

    private var adapter: JointTripAdapter? = null

    // Runs after the login screen returns RESULT_OK
    private var pendingAction: () -> Unit = {}

    private fun launchLogin(action: (() -> Unit)?) {
        // A null action becomes a no-op, and a second call before the result comes back replaces
        // the first action.
        pendingAction = action ?: {}
        resultLauncher?.launch(LoginActivity.createIntent(requireContext()))
    }

    private lateinit var binding: JointTripResultsFragmentBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach so registration happens before the fragment is created, which the
        // Activity Result API requires.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                pendingAction()
            }
            // Cleared after every result, so a cancelled login never runs the stored action on a
            // later login.
            pendingAction = {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = JointTripResultsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        resultLauncher?.unregister()
    }

    override fun onStart() {
        super.onStart()
        viewModel.updateResults()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            initViews()
            viewModel.searchResults.observe(viewLifecycleOwner, ::showResults)
            viewModel.jointTripInfo.observe(viewLifecycleOwner, ::openTripInfo)
            viewModel.navigationIntent.observe(viewLifecycleOwner, ::openIntent)
            // Each emitted action is wrapped and run only after a successful login.
            viewModel.pendingAction.observe(viewLifecycleOwner) { action -> launchLogin { action.run() } }
            viewModel.tripId.observe(viewLifecycleOwner, ::selectTrip)
            viewModel.isEmpty.observe(viewLifecycleOwner, ::animateBottomBar)
            viewModel.errorMessage.observe(viewLifecycleOwner, ::showMessage)
            viewModel.loading.observe(viewLifecycleOwner) { loading ->
                if (loading) {
                    showLoader(null)
                } else {
                    hideLoading()
                }
            }
            // Reads the arguments only after every observer above is attached.
            viewModel.readExtras(arguments)
        }
    }

    private fun hideLoading() {
        binding.loader.progressBar.hide(requireActivity())
    }

    private fun showMessage(message: String?) {
        // Null and empty messages are dropped, so no blank snackbar appears.
        if (!message.isNullOrEmpty()) {
            showSnack(message, 0)
        }
    }

    private fun openIntent(intent: Intent) {
        // While isActive() is false the intent is dropped, not queued.
        if (isActive()) {
            callbacks?.openIntent(intent)
        }
    }

    private fun openTripInfo(trip: JointTripInfo?) {
        if (isActive() && trip != null) {
            callbacks?.openTripInfo(trip)
        }
    }

    private fun showLoader(message: String?) {
        binding.loader.progressBar.setBlurEnabled(false)
        binding.loader.progressBar.show(requireActivity())
    }

    private fun animateBottomBar(show: Boolean) {
        with(binding) {
            // Case one: the button is hidden. It starts fully transparent and pushed down by its
            // own height (for example 120px), then slides to 0 and fades to 1 over 250 ms.
            if (show && !createRegularOrderButton.isVisible()) {
                createRegularOrderButton.alpha = 0f
                createRegularOrderButton.translationY = createRegularOrderButton.measuredHeight.toFloat()
                createRegularOrderButton.makeVisible()
                // Each branch cancels the running animation first, so two animations never fight
                // over alpha and translationY.
                createRegularOrderButton.animate()
                    .cancel()
                createRegularOrderButton.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(250)
                    .start()
                return
            }

            // A hide still running leaves the button visible; turn it back to fully shown.
            if (show && createRegularOrderButton.alpha < 1f) {
                createRegularOrderButton.animate()
                    .cancel()
                createRegularOrderButton.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(250)
                    .start()
                return
            }

            // The button becomes invisible only in the end action, so while the hide runs it still
            // counts as visible and a new show takes the branch above.
            if (!show && createRegularOrderButton.isVisible()) {
                createRegularOrderButton.animate()
                    .cancel()
                createRegularOrderButton.animate()
                    .alpha(0f)
                    .translationY(createRegularOrderButton.measuredHeight.toFloat())
                    .setDuration(250)
                    .withEndAction {
                        onBottomBarHidden()
                    }
                    .start()
            }
        }
    }

    private fun onBottomBarHidden() {
        binding.createRegularOrderButton.setInvisible()
    }

    private fun selectTrip(tripId: Long?) {
        adapter?.setSelectedOid(tripId)
    }

    private fun showResults(trips: List<SearchResultJointTrip>) {
        // Logs every delivery, including refreshes, with the number of trips received.
        analytics.logResultsOpened(arguments, trips.size)
        with(binding) {
            refreshLayout.isRefreshing = false
            // Ends the forced loading view set in initViews, so the empty view or the list can
            // show.
            this.trips.setForceShow(false)
            // The adapter outlives the view. A recreated RecyclerView has no adapter, which the
            // identity check below catches and reattaches.
            if (adapter == null) {
                adapter = JointTripAdapter(requireContext(), trips, this@ResultsJointTripFragment)
                this.trips.adapter = adapter
            } else {
                adapter?.setTrips(trips)
                if (this.trips.adapter !== adapter) {
                    this.trips.adapter = adapter
                }
            }
        }
    }

    /**
     * Falls back to the base implementation when the helper returns null.
     */
    override fun showSnack(message: String?, show: Int): Snackbar? =
        SnackbarHelper.makeSnackbar(binding.content, message, show)
            ?: super.showSnack(message, show)

    /**
     * Used to reopen search with the current route points and date. It always reports that no
     * update is available.
     */
    override fun isUpdateAvailable(): Boolean {
        callbacks?.openSearch(viewModel.routePoints.value, viewModel.date.value)
        return false
    }

    private var callbacks: JointTripNavigator? = null

    fun setCallbacks(callbacks: JointTripNavigator?) {
        this.callbacks = callbacks
    }

    companion object {

        fun newInstance(
            list: List<RoutePoint>?,
            date: Date?,
            callbacks: JointTripNavigator?
        ): ResultsJointTripFragment {
            val args = Bundle()
            // A null list is stored as null. A non-null list is copied into an ArrayList, as
            // putParcelableArrayList needs.
            args.putParcelableArrayList("extraPoints", list?.let { ArrayList(it) })
            args.putSerializable("extraDate", date)

            val fragment = ResultsJointTripFragment()
            fragment.arguments = args
            // Callbacks live only in a field, not in the arguments bundle.
            fragment.setCallbacks(callbacks)
            return fragment
        }
    }

    override fun initViews() {
        super.initViews()

        (activity as? SliderView)?.setAlpha(1f)
        with(binding) {
            refreshLayout.setOnRefreshListener {
                viewModel.updateResults()
            }

            trips.setEmptyView(notFound, true)
            val manager = LinearLayoutManager(requireContext())
            trips.layoutManager = manager
            trips.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Falls back to position 0 if the layout manager is not linear. This is logged
                    // on every scroll event, not once.
                    val lastVisibleItem = (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findLastVisibleItemPosition() ?: 0
                    analytics.logResultsShown(lastVisibleItem, adapter?.trips)
                }
            })

            // Six placeholder rows serve as the loading view until showResults turns force-show
            // off.
            shimmerEmpty.root.inflatePlaceholders(ShimmerPriravikLayout.TYPE_JOINT_TRIP_LIST, 6, shimmerEmpty.container)
            trips.setLoadingView(shimmerEmpty.root)
            trips.setForceShow(true)

            createRegularOrderButton.setCallbacks(object : TextAccentButton.SectionClickListener {

                // The section position is ignored, so every section opens the order screen.
                override fun onSectionClick(position: Int) {
                    analytics.logCreateButtonClicked()
                    viewModel.openOrderScreen()
                }
            })
        }
    }

    override fun onItemClick(position: Int, trip: SearchResultJointTrip?) {
        // Clicks are ignored while the adapter already has a selected trip. A trip with no id is
        // logged as 0.
        if (adapter?.hasSelectedTrip() != true && trip != null) {
            analytics.logResultClicked(position, adapter?.itemCount ?: 0, trip.id ?: 0L)
            launch {
                val viewModel = viewModel
                viewModel.goToJointTripInfo(requireContext(), trip)
            }
        }
    }
}
