/*
 * Hosts the order panel. onCreate registers the result launchers, onViewCreated builds the views
 * and subscribes them to the view models' LiveData, and click handlers pass the work to small
 * helpers of this package. Those helpers read the fragment's public view models, binding, adapters
 * and launchers back, so they only work between onCreateView and the view's destruction. Every
 * observer is bound to viewLifecycleOwner, so a recreated view subscribes afresh and reloadPanel
 * fills it again.
 */
package com.priravik.priravik.feature.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleEventObserver
import app.analytics3.OrderFlowListener
import app.analytics3.OrderPanelTracker
import app.model.OrderScreenState
import app.model.OrderState
import app.tariffs.TariffCategoryAdapter
import app.tariffs.panel.CategoriesScreen
import app.ui2.AppUtils
import app.order.flow.ResultListener
import app.ui.binding.OrderPanelBinding
import com.google.android.material.snackbar.Snackbar
import com.priravik.priravik.feature.map.OrderMapFragment
import com.priravik.priravik.feature.order.rent_car_agreement.RentCarAgreementViewModel
import com.priravik.priravik.feature.route.OrderRoutePointsViewModel
import com.priravik.priravik.feature.route.RoutePointsHelper
import com.priravik.priravik.feature.tariffs.CategoriesAdapter
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.TariffCategory
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint
import com.priravik.priravik.ui.widgets.PriceTextAccentButton
import javax.inject.Inject
import states.MainScreenState
import kotlinx.coroutines.launch

/**
 * The order screen of the main tabs: the map above, and the panel with the route points, tariff
 * categories, payment, time and options and the order button. The panel's work is done by its
 * view models; this fragment wires views, dialogs and result launchers to them.
 */
class OrderPanelFragment : OrderPanelBaseFragment(), CategoriesAdapter.CategoryClickListener, CategoriesScreen.Callback {

    /**
     * Read by showCategoriesScreen, showPaymentMethods and showPreOrderTimePicker to report taps
     * on the tariff, payment and time controls.
     */
    @Inject
    lateinit var orderPanelAnalytics: OrderFlowListener

    @Inject
    lateinit var orderPanelTracker: OrderPanelTracker

    /**
     * These view models are scoped to the fragment. The helpers of this package reach them through
     * these public properties, so they share one state with the fragment for as long as it lives.
     */
    val viewModel: OrderPanelViewModel by viewModels()
    val tariffsViewModel: OrderTariffsViewModel by viewModels()
    val routePointsViewModel: OrderRoutePointsViewModel by viewModels()
    val jointTripsViewModel: OrderJointTripsViewModel by viewModels()
    private val createOrderFlowViewModel: CreateOrderFlowViewModel by viewModels()
    private val rentCarAgreementViewModel: RentCarAgreementViewModel by viewModels()

    /**
     * Assigned in onCreateView. A helper that touches views before then throws
     * UninitializedPropertyAccessException, which is standard for lateinit.
     */
    lateinit var binding: OrderPanelBinding
        private set

    /**
     * onViewCreated creates only one of categoriesAdapter and tariffsAdapter, chosen by brand. The
     * other stays null, which is why the observers reach both through safe calls.
     */
    var categoriesAdapter: CategoriesAdapter? = null
        private set

    /** The tariffs of the brand's panel (list mode); a tap offers the tariff's carriers. */
    var tariffsAdapter: TariffCategoryAdapter? = null
        private set

    /** Sign-in from the payment prompt; the panel reloads when it returns. */
    var loginLauncher: ActivityResultLauncher<Intent>? = null
        private set

    /** The options screen; its result refreshes the additional options. */
    var optionsLauncher: ActivityResultLauncher<Intent>? = null
        private set

    private var paymentLauncher: ActivityResultLauncher<Intent>? = null

    /** The address search; its result ("point", then "address" or "service_point") becomes a route point. */
    private var searchAddressLauncher: ActivityResultLauncher<Intent>? = null

    private var createOrderFlow: CreateOrderFlow = CreateOrderFlow.UNKNOWN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens in onCreate because the Activity Result API refuses it once the
        // fragment has reached STARTED. A sign-in result reloads the panel whatever its result
        // code.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            ReloadPanelAction(this).invoke()
        }
        optionsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            launch { UpdateAdditionalOptionsCoroutine(this@OrderPanelFragment).invoke() }
        }
        paymentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            PaymentResultHandler(this, it).invoke()
        }
        // A result with no data is dropped before anything else is read.
        searchAddressLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data ?: return@registerForActivityResult
            val index = data.getIntExtra("point", -1)
            // A non-OK code or a missing point index is ignored; getIntExtra falls back to -1 when
            // "point" is absent.
            if (result.resultCode != Activity.RESULT_OK || index < 0) return@registerForActivityResult
            val address = data.getParcelableExtra<RoutePointResponse>("address")
            val servicePoint = data.getParcelableExtra<ServiceRoutePoint>("service_point")
            launch {
                // The current route points are read inside the coroutine, at the moment the result
                // arrives.
                val points = viewModel.createDataSource().getRoutePoints()
                // An address wins when both extras are present; with neither, nothing changes. For
                // example, point 1 with an address runs RoutePointsUpdateCoroutine for the second
                // point. A service point is passed with an empty RoutePointResponse beside it.
                if (address != null) RoutePointsUpdateCoroutine(this@OrderPanelFragment, index, address, points).execute()
                else if (servicePoint != null) ServiceRoutePointCoroutine(this@OrderPanelFragment, index, servicePoint, RoutePointResponse(), points).execute()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OrderPanelBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores the map itself, so a map is added
        // only to an empty container. commitNow makes it present before the rest of this method
        // runs.
        if (childFragmentManager.findFragmentById(binding.mapContainer.id) == null) {
            childFragmentManager.beginTransaction()
                .replace(binding.mapContainer.id, OrderMapFragment())
                .commitNow()
        }

        // As in the trip editor: the brand lists the tariffs themselves, other flavours the categories.
        if (AppUtils.isPriravikBrand()) {
            tariffsAdapter = TariffCategoryAdapter(object : TariffCategoryAdapter.OnTariffClickListener {
                // A tapped tariff opens its carriers sheet, and the sheet's choice comes back
                // through carrierSelectionCallback.
                override fun onTariffClick(tariff: Tariff) { launch { showCarriersSheet(this@OrderPanelFragment, tariff) } }
            }).also { binding.categories.adapter = it }
        } else {
            categoriesAdapter = CategoriesAdapter(this).also { binding.categories.adapter = it }
        }

        binding.payment.setOnClickListener { showPaymentMethods(this) }
        binding.time.setOnClickListener { showPreOrderTimePicker(this) }
        binding.details.setOnClickListener { launch { OpenOptionsScreenAction(this@OrderPanelFragment).invoke(this) } }
        binding.searchJointTrips.setButtonClickListener { launch { JointTripLaunchCoroutine(this@OrderPanelFragment).invoke() } }
        // The order button's second section orders; its price section has nothing more to show here.
        binding.order.setCallbacks(object : PriceTextAccentButton.PriceActionListener {
            override fun onPriceClicked() {}
            override fun onSecondaryClicked() { launch { CreateOrderCoroutine(this@OrderPanelFragment).invoke() } }
        })
        binding.rentCarAgreement.setOnClickListener { rentCarAgreementViewModel.onAgreementClick() }

        // searchAddressLauncher is handed to the route point rows, so an address picked from them
        // returns through the callback registered in onCreate.
        RoutePointsHelper.bindRoutePoints(
            requireContext(), viewLifecycleOwner, this, childFragmentManager, searchAddressLauncher,
            binding.from, binding.to, routePointsViewModel, null
        )

        val owner = viewLifecycleOwner
        // Both view models are started with this fragment before any of the subscriptions below
        // are made.
        viewModel.startObserving(requireContext(), this)
        tariffsViewModel.init(requireContext(), this)
        // Each event of the view's lifecycle, not the fragment's, is forwarded to tariffsViewModel
        // along with the current context.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            tariffsViewModel.onLifecycleEvent(requireContext(), event)
        })
        createOrderFlowViewModel.flowType.observe(owner) { UpdateCreateOrderButtonReference(this).invoke(it) }
        // Every non-null reason shows a new denied dialog tagged denied_order; a null reason shows
        // nothing.
        viewModel.deniedReasonLiveData.observe(owner) { reason ->
            if (reason != null) {
                viewModel.createDeniedOrderDialog(reason, DialCallCenterCallback(this))
                    .show(childFragmentManager, "denied_order")
            }
        }
        viewModel.calculatingLiveData.observe(owner) { binding.order.setLoading(it == true) }
        // A null value counts as false, so the button is enabled only by an explicit true.
        // updateCreateOrderButton writes the same isEnabled, so whichever of the two runs last
        // decides.
        viewModel.routeValidLiveData.observe(owner) { binding.order.isEnabled = it == true }
        // A null count shows as 0.
        viewModel.orderCountLiveData.observe(owner) { binding.details.setCount(it ?: 0) }
        // The server's title from the response that source produces comes first. Otherwise the
        // price is cut to whole units, so 249.9 shows as 249. The source lambda is invoked again
        // on each emission.
        viewModel.calculateResultLiveData.observe(owner) { info ->
            val response = info?.source?.invoke()?.second
            binding.order.priceTitleText = response?.title ?: info?.price?.toLong()?.toString()
            // The subtitle is the old price, drawn struck through.
            binding.order.priceSubtitleText = info?.oldPrice?.toLong()?.toString()
        }
        // A null method or name leaves the previous text in place.
        viewModel.paymentMethodLiveData.observe(owner) { method -> method?.name?.let { binding.payment.setText(it) } }
        // The order's time: "Now", or the pre-order time once one is chosen.
        viewModel.orderHeaderLiveData.observe(owner) { header -> binding.time.setText(header?.first) }
        // What the order's check or the server answered when the order can't be placed.
        viewModel.calculateLiveData.observe(owner) { state -> showMessage(state?.let { message(it) }?.toString()) }
        // Only the brand's tariffsAdapter receives this list. The tariff's name stands in when it
        // has no title.
        tariffsViewModel.tariffsListDataset.observe(owner) { dataset ->
            tariffsAdapter?.setTariffs(dataset.tariffs.orEmpty(), true)
            tariffsAdapter?.setSelection(dataset.selectedTariff, dataset.carrier)
            dataset.selectedTariff?.let { binding.tariff.setText(it.title ?: it.name) }
        }
        // Feeds the categories adapter used by the other flavours; a null title keeps the current
        // text.
        tariffsViewModel.tariffsDataset.observe(owner) { dataset ->
            categoriesAdapter?.updateList(dataset.categories.orEmpty())
            categoriesAdapter?.setSelection(dataset.selectedCategory, dataset.selectedTariffsIds.orEmpty())
            dataset.title?.let { binding.tariff.setText(it) }
        }
        binding.tariff.setOnClickListener {
            // When findCategory(null) yields no category, nothing opens.
            launch { tariffsViewModel.findCategory(null)?.let { showCategoriesScreen(this@OrderPanelFragment, it) } }
        }
        // A created order opens its trip through the main screen.
        viewModel.orderStateLiveData.observe(owner) { state ->
            if (state is OrderScreenState.ActiveOrderState) (activity as? ResultListener)?.onOrderState(MainScreenState.RideCreated(state.order))
        }
        // Opens the posted address with ACTION_VIEW; startActivity throws
        // ActivityNotFoundException when no installed app handles it.
        rentCarAgreementViewModel.openUrl.observe(owner) { url ->
            startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
        }
        // Runs after every subscription is in place and starts the coroutine that loads the order
        // into the panel.
        reloadPanel()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        // The view model is stopped before super.onStop, mirroring onStart, where it is started
        // after super.onStart.
        viewModel.onStop()
        super.onStop()
    }

    override fun onCategoryClicked(category: TariffCategory?) {
        // A null category is ignored.
        val selected = category ?: return
        launch { showCategoriesScreen(this@OrderPanelFragment, selected) }
    }

    /** Heard by a category sheet that the system recreated (it finds this fragment in onAttach). */
    override fun onTariffSelected(tariffs: List<Tariff>?, carrier: Carrier?) =
        TariffSelectionCallback(this).onTariffSelected(tariffs, carrier)

    /**
     * Maps each OrderState kind to its text. The lambda-based kinds build it from the fragment's
     * current context, and any kind not listed yields null, which reaches showMessage as a null
     * string.
     */
    private fun message(state: OrderState): CharSequence? = when (state) {
        is OrderState.TextState -> state.text
        is OrderState.CharSequenceState -> state.text
        is OrderState.HintState -> state.hint
        is OrderState.TypedCountryState -> state.type
        is OrderState.LambdaTextState -> state.text(context)
        is OrderState.SelectedOptionNameState -> state.text(context)
        is OrderState.InvalidPhoneState -> state.text(context)
        is OrderState.FromPointHintState -> state.text(context)
        is OrderState.ToPointHintState -> state.text(context)
        is OrderState.SelectTariffState -> state.text(context)
        else -> null
    }

    /**
     * Gives showCarriersSheet a callback bound to this fragment and to the tapped tariff.
     */
    internal fun carrierSelectionCallback(tariff: Tariff?): CarrierSelectionCallback = CarrierSelectionCallback(this, tariff)

    /** Reloads the order into the panel, e.g. after signing in. */
    fun reloadPanel() {
        // requireContext is evaluated inside the coroutine, when it runs.
        launch { viewModel.reloadOrder(requireContext()) }
    }

    /** The agreement link under the order button is shown only in the agreement-on-main flow. */
    fun updateCreateOrderButton(flow: CreateOrderFlow) {
        createOrderFlow = flow
        binding.rentCarAgreement.visibility =
            if (flow == CreateOrderFlow.AGREEMENT_ON_MAIN) View.VISIBLE else View.GONE
        // UNKNOWN disables the order button; any other flow enables it.
        binding.order.isEnabled = flow != CreateOrderFlow.UNKNOWN
    }

    /** Called before another tab is opened: closes any sheet or dialog over the panel. */
    fun collapsePanel() {
        // Only the fragment tagged fragment_dialog is found, the tag the carriers sheet,
        // categories screen and time picker use. The payment_methods and denied_order dialogs
        // carry other tags, and a match that is not a DialogFragment is left as it is. Allowing
        // state loss lets this run even after the state is saved.
        childFragmentManager.findFragmentByTag("fragment_dialog")?.let {
            (it as? androidx.fragment.app.DialogFragment)?.dismissAllowingStateLoss()
        }
    }

    /**
     * Answered by authPresenter of the base class. showPaymentMethods asks again before launching
     * sign-in from the snack.
     */
    fun isAuthorized(): Boolean = authPresenter.isAuthorized()

    fun showSnackWithAction(message: String, action: String, listener: View.OnClickListener) {
        // Without a view, as after onDestroyView, the snack is dropped.
        val root = view ?: return
        Snackbar.make(root, message, Snackbar.LENGTH_LONG).setAction(action, listener).show()
    }
}
