/*
 * Lets the user pick a departure point, a destination and a date for a joint-trip search, then
 * hands the finished search to a listener. Taps on the two route slots open AddressSearchActivity
 * through a result launcher. Chosen places go back into SearchJointTripViewModel, and the date
 * picked in PreOrderTimeDialog goes there too. The fragment observes the view model's LiveData to
 * redraw the slots, surface errors and forward search requests. The launcher is registered in
 * onAttach and unregistered in onDetach. The binding exists only after onCreateView, so initViews
 * and the observers run from onViewCreated.
 */
package com.priravik.priravik.feature.joint_trip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.common.setGone
import app.dialog.PreOrderTimeDialog
import app.tariffs.widget.SliderView
import app.ui.binding.SearchJointTripBinding
import app.ui2.AppUtils
import app.ui2.DateFormats
import app.ui2.SnackbarHelper
import app.ui2.resolveAttributeValue
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RoutePoint
import com.priravik.priravik.ui.widgets.RoutePointView
import com.priravik.priravik.ui.widgets.TextAccentButton
import com.priravik.tools.remoteconfig.RemoteConfigManager
import java.util.Calendar
import java.util.Date
import java.util.UUID
import javax.inject.Inject

class SearchJointTripFragment : SearchJointTripFragmentBase(), InAppUpdateChecker {

    /**
     * Scoped to this fragment, so the points and date survive configuration changes.
     */
    private val viewModel: SearchJointTripViewModel by viewModels()
    /**
     * Set in onCreateView; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: SearchJointTripBinding
    /**
     * Stays null until onAttach, so address searches started earlier are silently skipped.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Set by newInstance; when null, completed search requests are dropped.
     */
    var callbacks: SearchResultListener? = null

    @Inject
    lateinit var analytics: FormAnalytics

    @Inject
    lateinit var remoteConfig: RemoteConfigManager

    /**
     * Null or empty messages produce no snackbar.
     */
    private fun showErrorMessage(errorMessage: String?) {
        if (!errorMessage.isNullOrEmpty()) {
            showSnack(errorMessage, Snackbar.LENGTH_LONG)
        }
    }

    /**
     * Anchors the snackbar to the search button so it appears above it; if the helper returns
     * null, the base implementation is used instead.
     */
    override fun showSnack(message: String?, duration: Int): Snackbar? {
        return (SnackbarHelper.makeSnackbar(binding.bSearch, message, duration)?.apply {
            anchorView = binding.bSearch
        } ?: super.showSnack(message, duration))
    }

    /**
     * Animates the height changes of the route point views over 150 ms on the root's parent.
     * Nothing happens when the parent is not a ViewGroup, and any exception is swallowed.
     */
    private fun animateLayoutChange() {
        runCatching {
            (binding.root.parent as? ViewGroup)?.let { rootLayout ->
                val transition = AutoTransition()
                transition.duration = 150
                TransitionManager.beginDelayedTransition(rootLayout, transition)
            }
        }
    }

    override fun initViews() {
        super.initViews()

        (requireActivity() as? SliderView)?.setAlpha(0f)

        // Called before a route view changes its layout, so the delayed transition captures the
        // old state.
        binding.rpvFrom.setPreLayoutChangesListener { animateLayoutChange() }
        binding.rpvTo.setPreLayoutChangesListener { animateLayoutChange() }

        // The end icon behaves like a tap on the slot itself; slot index 0 is the origin and 1 is
        // the destination.
        binding.rpvFrom.setButtonEndFirstIconClickListener { binding.rpvFrom.performButtonClick() }
        binding.rpvFrom.setButtonClickListener { openAddressSearch(0) }
        binding.rpvTo.setButtonEndFirstIconClickListener { binding.rpvTo.performButtonClick() }
        binding.rpvTo.setButtonClickListener { openAddressSearch(1) }

        binding.rpvDate.setButtonEndFirstIconClickListener { binding.rpvDate.performButtonClick() }
        binding.rpvDate.setButtonClickListener { openDatePicker() }

        binding.bSwap.setOnClickListener { viewModel.swapPoints() }

        // Every section of the button performs the same search.
        binding.bSearch.setSectionText(0, getText(R.string.Find))
        binding.bSearch.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(section: Int) {
                logEventByButtonType()
                viewModel.submitSearch(requireContext())
            }
        })

        binding.bGoToDriverApp.setOnClickListener { openDriverApp() }
    }

    /**
     * Sends the current points, or an empty list if none are loaded yet, together with the
     * selected date.
     */
    private fun logEventByButtonType() {
        analytics.logSearchClicked(
            points = viewModel.routePoints.value ?: emptyList(),
            date = viewModel.dateAndNote.value?.first,
        )
    }

    /**
     * The swap button shows once any point has a resolved place. For example, a filled origin with
     * an empty destination still shows it.
     */
    private fun updateRoutePoints(routePoints: List<RoutePoint>) {
        if (routePoints.firstOrNull { it.response != null } != null) {
            binding.bSwap.show()
        } else {
            binding.bSwap.hide()
        }
        updateRoutePointView(binding.rpvFrom, 0, routePoints.getOrNull(0))
        updateRoutePointView(binding.rpvTo, 1, routePoints.getOrNull(1))
    }

    /**
     * A filled slot uses the slot label as a hint and the place as a dark title. An empty slot
     * shows the label as its title in the secondary color and clears the hint and subtitle.
     */
    private fun updateRoutePointView(rpv: RoutePointView, index: Int, routePoint: RoutePoint?) {
        if (routePoint?.response != null) {
            rpv.setButtonHint(getString(if (index == 0) R.string.WhereYouGoFrom else R.string.WhereYouGo))
            rpv.setButtonTitleColor(requireContext().resolveAttributeValue(R.attr.DarkPrimaryTextColor))
            rpv.setButtonTitle(routePoint.response?.formatTitle())
            rpv.setButtonSubtitle(routePoint.response?.formatSubtitle(false))
        } else {
            rpv.setButtonHint("")
            rpv.setButtonTitleColor(requireContext().resolveAttributeValue(R.attr.SecondaryColor))
            rpv.setButtonTitle(getString(if (index == 0) R.string.WhereYouGoFrom else R.string.WhereYouGo))
            rpv.setButtonSubtitle("")
        }
    }

    private fun openAddressSearch(index: Int) {
        if (index == 0) {
            analytics.logWhenceClicked()
        } else {
            analytics.logWhereClicked()
        }

        // The extras tell the search screen which slot is being edited and how many points exist,
        // using 0 when none are loaded.
        val intent = Intent(requireContext(), AddressSearchActivity::class.java)
        val routePoints = viewModel.routePoints.value
        intent.putExtra("extraNumberOfPoints", routePoints?.size ?: 0)
        intent.putExtra("extraPointIndex", index)
        // The previous place of the edited slot, if any
        intent.putExtra(
            "extraPreviousAddress",
            routePoints?.getOrNull(index)?.response
        )
        intent.putExtra("extraShowNearDrivers", false)
        intent.putExtra("extraAddressesListVisible", false)
        resultLauncher?.launch(intent)
    }

    /**
     * Opens the pre-order dialog preset to the current date, limited by the profile's time zone
     * and minimum pre-order time.
     */
    private fun openDatePicker() {
        analytics.logTimeClicked()

        val dateAndNote = viewModel.dateAndNote.value

        val profile = viewModel.appConfig
        val city = viewModel.userCity
        val presetTime = dateAndNote?.first
        PreOrderTimeDialog.newInstance(
            object : PreOrderTimeDialog.Callback {
                override fun onCancelled() {}

                // This presetTime parameter shadows the outer value, so the date that is stored is
                // the one the dialog returns.
                override fun onConfirmed(start: Calendar, presetTime: Date?) {
                    analytics.logTimeShown()
                    // DateFormats.dateFormat is a shared instance, so changing its time zone
                    // affects every later use of it.
                    DateFormats.dateFormat.timeZone = start.timeZone
                    viewModel.setDate(presetTime)
                }
            },
            getString(R.string.SortTripsFrom),
            presetTime,
            true,
            profile?.timeZoneName,
            city?.name,
            profile?.minPreOrderTime,
            12,
            hideDays = false,
            hideTime = false,
            nowButtonText = getString(R.string.Today)
        )
            .show(parentFragmentManager, "fragment_dialog")
    }

    private fun openDriverApp() {
        // The random UUID's hash, as a decimal string, goes both into the deep link and into
        // whichever analytics event is logged.
        val udid = UUID.randomUUID().hashCode().toString()
        val driverAppUriResult = runCatching {
            val driverAppUri = Uri.parse("taxseedriver://app?action=openintercityorders&udid=$udid")
            val viewIntent = Intent(Intent.ACTION_VIEW, driverAppUri)
            // On API 30 and above, FLAG_ACTIVITY_REQUIRE_NON_BROWSER makes startActivity throw
            // when only a browser could handle the link, which leads to the fallback below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                viewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
            } else {
                viewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(viewIntent)
        }
        if (driverAppUriResult.isSuccess) {
            analytics.logAppDriverShown(udid)
        }

        // The driver app is not installed: open its download page instead
        if (driverAppUriResult.isFailure) {
            val driverAppSiteUrlResult = runCatching {
                // The download URL comes from the cached remote config value.
                val url = remoteConfig.getCachedString("priravikDriverDownloadUrl")
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(viewIntent)
            }
            if (driverAppSiteUrlResult.isSuccess) {
                analytics.logSiteDriverShown(udid)
            }
            // When both the deep link and the download page fail, the button is hidden so it
            // cannot be tapped again.
            if (driverAppSiteUrlResult.isFailure) {
                binding.bGoToDriverApp.setGone()
            }
        }
    }

    /**
     * Always reports that an update is available.
     */
    override fun isUpdateAvailable(): Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach, which is before the fragment starts, as the Activity Result API
        // requires. Only RESULT_OK results that contain an address are applied. A missing "point"
        // extra gives -1, and any index other than 0 is logged as a destination change.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.run {
                    val address = getParcelableExtra<RoutePointResponse?>("address")
                    address?.let {
                        val index = getIntExtra("point", -1)
                        if (index == 0) {
                            analytics.logCityFromChanged(it)
                        } else {
                            analytics.logCityToChanged(it)
                        }
                        viewModel.updatePoint(requireContext(), index, it)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchJointTripBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        // Releases the launcher's registration before the fragment loses its host.
        resultLauncher?.unregister()
        super.onDetach()
    }

    /**
     * The analytics event is logged each time the view is created. Views are wired before the
     * observers, and readExtras runs last so the arguments flow through the view model into the
     * observed LiveData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.logSearchOpened()

        initViews()

        viewModel.routePoints.observe(viewLifecycleOwner) { routePoints -> updateRoutePoints(routePoints ?: emptyList()) }
        viewModel.dateAndNote.observe(viewLifecycleOwner) { dateAndNote ->
            binding.rpvDate.setButtonTitle(AppUtils.formatDayLabel(requireContext(), dateAndNote?.first, dateAndNote?.second))
        }
        // The pair from the view model is passed unchanged to the listener as its two arguments.
        viewModel.searchRequest.observe(viewLifecycleOwner) { dataPair -> callbacks?.onRoutePointsSelected(dataPair.first, dataPair.second) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage -> showErrorMessage(errorMessage) }
        viewModel.readExtras(arguments)
    }

    companion object {
        /**
         * Points are stored as an ArrayList under "extraPoints" and the date as a Serializable.
         * Callbacks are set on the instance itself, not in the argument bundle.
         */
        fun newInstance(routePoint: List<RoutePoint>?, date: Date?, callbacks: SearchResultListener?): SearchJointTripFragment {
            return SearchJointTripFragment().apply {
                val bundle = Bundle().apply {
                    putParcelableArrayList("extraPoints", routePoint?.let { ArrayList(it) })
                    putSerializable("extraDate", date)
                }
                this.callbacks = callbacks
                arguments = bundle
            }
        }
    }

}
