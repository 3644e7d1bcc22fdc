/*
 * Hosts the service order screen. onCreate registers the sign-in, options and payment launchers.
 * onViewCreated sets up the category and route lists, wires the footer's clicks to helper actions
 * and starts an order reload. The inner classes keep the chosen time and the route rows, and
 * helpers of the package reach the fragment's state through the public accessors and the static
 * companion methods. Those inner classes write to binding and routeAdapter, so they only work
 * while the view exists.
 */
package com.priravik.priravik.feature.order_service

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.RouteAdapter
import app.adapter.RouteAdapterItem
import app.adapter.RouteAdapterOptions
import app.analytics3.OrderFlowListener
import app.tariffs.panel.CategoriesScreen
import app.ui.binding.OrderServiceBinding
import com.google.android.material.snackbar.Snackbar
import com.priravik.priravik.feature.order.CreateOrderFlow
import com.priravik.priravik.feature.order.CreateOrderFlowViewModel
import com.priravik.priravik.feature.order.OrderJointTripsViewModel
import com.priravik.priravik.feature.order.OrderTariffsViewModel
import com.priravik.priravik.feature.route.OrderRoutePointsViewModel
import com.priravik.priravik.feature.tariffs.CategoriesAdapter
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.TariffCategory
import com.priravik.priravik.struct.route_meta.RoutePoint
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The order screen for services (navigation_order_service of the main tabs, layout
 * fragment_order_service): toolbar, the service route and options above, the order card
 * (categories, payment, time, options, joint trips, order button) below. The work is done by the
 * view models; the continuations and listeners of this package call back into the members here.
 */
class OrderServiceFragment : OrderServiceBaseFragment(), CategoriesAdapter.CategoryClickListener, CategoriesScreen.Callback {

    /**
     * Exposed through getAnalytics; RouteUpdater reports each route change to it.
     */
    @Inject
    lateinit var orderFlowListener: OrderFlowListener

    /**
     * These view models are scoped to the fragment. The same instances are also handed out by the
     * accessors and the companion methods.
     */
    val viewModel: OrderServiceViewModel by viewModels()
    val tariffsViewModel: OrderTariffsViewModel by viewModels()
    val routeViewModel: OrderRoutePointsViewModel by viewModels()
    val jointTripsModel: OrderJointTripsViewModel by viewModels()
    private val createOrderFlowViewModel: CreateOrderFlowViewModel by viewModels()

    /**
     * Assigned in onCreateView. ScheduleController and orderServiceBinding read it, so any use
     * before then throws.
     */
    lateinit var binding: OrderServiceBinding
        private set

    /** Sign-in from a prompt; on return the order is reloaded and, when signed in, created. */
    var loginLauncher: ActivityResultLauncher<Intent>? = null
        private set

    /** The options screen; its result refreshes the additional options. */
    var optionsLauncher: ActivityResultLauncher<Intent>? = null
        private set

    /** The payment method screen; its result carries the chosen method under "method". */
    var paymentLauncher: ActivityResultLauncher<Intent>? = null
        private set

    /**
     * Created together with the fragment, but it touches binding only when its methods run, so
     * those calls need a created view.
     */
    val scheduleController = ScheduleController()

    /**
     * Set in onViewCreated. Until then ServicePoints.apply still updates the rows but pushes them
     * nowhere.
     */
    private var routeAdapter: RouteAdapter? = null
    private val points = ServicePoints()
    private val updater = RouteUpdater()
    private var createOrderFlow: CreateOrderFlow = CreateOrderFlow.UNKNOWN

    /**
     * Plain accessors for helpers of this package; each returns the very instance the fragment
     * holds.
     */
    fun getAnalytics(): OrderFlowListener = orderFlowListener

    fun orderServiceBinding(): OrderServiceBinding = binding

    fun orderServiceViewModel(): OrderServiceViewModel = viewModel

    fun orderRoutePointsViewModel(): OrderRoutePointsViewModel = routeViewModel

    fun pointsAdapter(): ServicePoints = points

    fun routeUpdater(): RouteUpdater = updater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because the Activity Result API refuses registration once the
        // fragment is started. Any sign-in result, whatever its code, runs
        // ProcessPaymentCheckAction in a coroutine.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            launch { ProcessPaymentCheckAction(this@OrderServiceFragment).invoke() }
        }
        optionsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            launch { UpdateAdditionalOptionsAction(this@OrderServiceFragment).invoke() }
        }
        paymentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The whole ActivityResult, code and data, is handed to PaymentMethodResultAction.
            launch { PaymentMethodResultAction(this@OrderServiceFragment, it).invoke() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OrderServiceBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val footer = binding.footerPanel
        // The categories scroll horizontally. Unlike the route adapter, this CategoriesAdapter is
        // not kept in a field.
        footer.categories.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        footer.categories.adapter = CategoriesAdapter(this)
        // The route rows use a vertical list and are kept in routeAdapter so ServicePoints.apply
        // can refill them.
        routeAdapter = RouteAdapter(requireContext(), null).also {
            binding.mainContent.nonPointsRoute.layoutManager = LinearLayoutManager(requireContext())
            binding.mainContent.nonPointsRoute.adapter = it
        }

        footer.payment.setOnClickListener { launch { showPaymentMethods() } }
        footer.time.setOnClickListener { launch { showScheduleDialog() } }
        footer.details.setOnClickListener { openOptionsScreen() }
        footer.searchJointTrips.setButtonClickListener { launch { jointTripClickCoroutine() } }
        footer.order.setOnClickListener {
            launch {
                // Both steps run in one coroutine, so checkOrder starts only after
                // SubmitInterPhoneAction returns; if that action throws, no check is made.
                SubmitInterPhoneAction(this@OrderServiceFragment).invoke()
                viewModel.checkOrder(requireContext())
            }
        }

        val owner = viewLifecycleOwner
        tariffsViewModel.init(requireContext(), this)
        createOrderFlowViewModel.flowType.observe(owner) { AdapterFunction(this).invoke(it) }
        // A null value counts as not loading.
        viewModel.calculatingLive.observe(owner) { footer.order.setLoading(it == true) }
        // Started last, after the click handlers and observers are in place.
        launch { viewModel.reloadOrder(requireContext()) }
    }

    override fun onCategoryClicked(category: TariffCategory?) {
        // A null category is ignored.
        val selected = category ?: return
        launch { CategoryClickCoroutine(this@OrderServiceFragment, selected).invoke() }
    }

    /** Heard by a category sheet that the system recreated (it finds this fragment in onAttach). */
    override fun onTariffSelected(tariffs: List<Tariff>?, carrier: Carrier?) =
        TariffSelectedListener(this).onTariffSelected(tariffs, carrier)

    /** Reloads the payment methods, e.g. after the payment screen or sign-in. */
    fun refreshPayments() {
        // Reloads the whole order, not just the payment methods, with the context current when the
        // coroutine runs.
        launch { viewModel.reloadOrder(requireContext()) }
    }

    /** The agreement link under the order button is shown only in the agreement-on-main flow. */
    fun updateCreateOrderButton(flow: CreateOrderFlow) {
        createOrderFlow = flow
        binding.footerPanel.rentCarAgreement.visibility =
            if (flow == CreateOrderFlow.AGREEMENT_ON_MAIN) View.VISIBLE else View.GONE
        // UNKNOWN disables the order button; any other flow enables it.
        binding.footerPanel.order.isEnabled = flow != CreateOrderFlow.UNKNOWN
    }

    suspend fun selectDate(start: Calendar, date: Date?) = selectDateCoroutine(start, date)

    /**
     * True only while the fragment is added and still has a view, so it is false between
     * onDestroyView and the next onCreateView.
     */
    fun isViewAlive(): Boolean =
        view != null && isAdded

    fun showSnackWithAction(msg: String, actionText: String, job: View.OnClickListener) {
        // Without a view the snack is dropped.
        val root = view ?: return
        Snackbar.make(root, msg, Snackbar.LENGTH_LONG).setAction(actionText, job).show()
    }

    /** The time the service is ordered for; null is "now". Shown on the time button. */
    inner class ScheduleController {
        /**
         * Changed only through setScheduledDate and resetSchedule.
         */
        var scheduledDate: Date? = null
            private set

        fun setScheduledDate(date: Date?) {
            scheduledDate = date
            // The time button's selected state mirrors whether a date is set, so a null date
            // clears it.
            binding.footerPanel.time.isSelected = date != null
        }

        /** Closing the picker keeps the previous choice. */
        fun onCancelled() {
            // Re-applies the selected state from the date that was kept.
            binding.footerPanel.time.isSelected = scheduledDate != null
        }

        fun resetSchedule() {
            scheduledDate = null
            binding.footerPanel.time.isSelected = false
        }
    }

    /** The rows of the service route (mainContent.nonPointsRoute). */
    inner class ServicePoints {
        private val items = ArrayList<RouteAdapterItem>()

        fun setPoint(index: Int, response: RoutePointResponse) {
            // The row's text is the response's address text. The index > 0 argument is true for
            // every row except the first.
            val item = RouteAdapterItem(response.addressText(), RoutePoint(response = response), false, index > 0, true, true)
            // An index inside the list replaces that row, and any larger index appends. With one
            // row, setPoint(3, …) adds the second row at position 1, not 3.
            if (index < items.size) items[index] = item else items.add(item)
        }

        fun removeAt(index: Int) {
            // An index outside the list is ignored.
            if (index in items.indices) items.removeAt(index)
        }

        internal fun apply(update: (Int, RouteAdapterItem) -> Unit) {
            // update is called for each row in order. Then the whole list replaces the adapter's
            // items, with createOrder set; without a routeAdapter only the update runs.
            items.forEachIndexed(update)
            routeAdapter?.setItems(items, RouteAdapterOptions(createOrder = true))
        }
    }

    /** Publishes a changed route point: analytics, the rows, and the order check. */
    inner class RouteUpdater {
        fun notifyRoutePointChanged(index: Int, response: RoutePointResponse, update: (Int, RouteAdapterItem) -> Unit) {
            // Analytics first, then the rows and adapter synchronously, then the city check in a
            // coroutine that is not awaited, so this method returns before the check finishes.
            orderFlowListener.markRouteChanged(index, response)
            points.apply(update)
            launch { viewModel.checkAddressCity(index, response, false) }
        }
    }

    companion object {
        @JvmStatic
        fun getViewModel(fragment: OrderServiceFragment): OrderServiceViewModel = fragment.viewModel

        @JvmStatic
        fun getTariffsViewModel(fragment: OrderServiceFragment): OrderTariffsViewModel = fragment.tariffsViewModel

        @JvmStatic
        fun getLoginLauncher(fragment: OrderServiceFragment): ActivityResultLauncher<Intent>? = fragment.loginLauncher

        @JvmStatic
        fun showMessage(fragment: OrderServiceFragment, message: String?, duration: Int) {
            // Delegates to the base class's showMessage with the given duration.
            fragment.showMessage(message, duration)
        }
    }
}
