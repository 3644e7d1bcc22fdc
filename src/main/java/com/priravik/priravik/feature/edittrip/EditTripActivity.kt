/*
 * Screen for editing a booked trip or for adding or editing a saved favorite route, with the mode
 * taken from the "extraMode" extra that the companion factories set. onCreate registers two result
 * launchers, wires the views and the LiveData observers through initViews, and only then
 * initialises the tariffs and trip view models with this screen and its intent. From there, view
 * model LiveData drives every render, while taps launch coroutines on view models or on small
 * callable command objects. Results come back through the launchers and, for Google Pay, through
 * onActivityResult with request code 991, which startGooglePay also uses.
 */
package com.priravik.priravik.feature.edittrip

import app.analytics3.EditTripListener
import app.analytics3.RoutePointListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updatePadding
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionManager
import animation.MarkerHideInterpolator
import ui.adapters.ColorAdapter
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.feature.options.OptionsListView
import com.priravik.priravik.feature.order.rent_car_agreement.RentCarAgreementViewModel
import com.priravik.priravik.feature.route.RoutePointsHelper
import com.priravik.priravik.feature.route.TripRoutePointsViewModel
import com.priravik.priravik.feature.tariffs.CategoriesAdapter
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.TariffCategory
import com.priravik.priravik.struct.status.AllowedChangesResponse
import com.priravik.priravik.ui.widgets.PriceTextAccentButton
import com.priravik.tools.ui.PaddingItemDecoration
import app.ui.binding.EditTripBinding
import app.dialog.AlertDialogFragment
import app.common.PaymentMethodHelper
import app.common.setToolbarBackIcon
import app.common.setGone
import app.common.setInvisible
import app.common.isVisible
import app.common.setVisibilityByState
import app.common.makeVisible
import kotlinx.coroutines.launch
import app.tariffs.widget.DebouncedClickListener
import payment2.GooglePayClient
import app.order.flow.OrderTexts
import com.priravik.priravik.feature.order.CreateOrderFlow
import com.priravik.priravik.feature.order.rent_car_agreement.RentCarAgreementDialog
import app.adapter.RouteAdapter
import app.adapter.RouteAdapterItem
import app.adapter.RouteAdapterOptions
import app.ui3.applyShimmer
import app.tariffs.TariffCategoryAdapter
import app.tariffs.panel.CategoriesScreen
import app.model.FavoriteHeaderSection
import app.model.CalculateDataset
import app.model.PriceBlock
import app.model.TariffCategoriesDataset
import app.model.TariffSelectionDataset
import app.ui2.AppUtils
import app.ui2.ContextUtils
import app.ui2.SnackbarHelper

/**
 * Hosts three view models created with by viewModels() plus one for the rent-car agreement. It
 * also listens to a category sheet through CategoriesScreen.Listener. Only one of the two tariff
 * adapters is ever created per setupCategoriesAdapter call, so code that touches both relies on
 * null-safe calls.
 */
class EditTripActivity : EditTripActivityBase(), CategoriesScreen.Listener {

    /**
     * Public and nullable; a RESULT_OK from it makes the options be re-read from cache, and every
     * other result code is ignored.
     */
    var tripLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Passed into RoutePointsHelper in initPoints, so it must be registered before initViews runs;
     * unregistered again in onDestroy.
     */
    private var routeLauncher: ActivityResultLauncher<Intent>? = null
    lateinit var binding: EditTripBinding
    /**
     * Adapter for the list of route points that are not the fixed from and to views; it is
     * returned by RoutePointsHelper.setupNonRoutePoints.
     */
    private var routePointsAdapter: RouteAdapter? = null
    /**
     * Set only when AppUtils.isPriravikBrand() is true; fed by updateTariffList.
     */
    private var tariffsAdapter: TariffCategoryAdapter? = null
    /**
     * Set only when AppUtils.isPriravikBrand() is false; fed by updateTariffs, which also handles
     * the one-shot category auto-open.
     */
    private var legacyTariffsAdapter: CategoriesAdapter? = null
    val editTripViewModel: EditTripViewModel by viewModels()
    val tripRoutePointsViewModel: TripRoutePointsViewModel by viewModels()
    val tariffsViewModel: EditTripTariffsViewModel by viewModels()
    private val rentCarAgreementViewModel: RentCarAgreementViewModel by viewModels()

    /**
     * lateinit and read at the start of onCreate, so it must be assigned by the time
     * super.onCreate returns; otherwise UninitializedPropertyAccessException is thrown.
     */
    lateinit var analytics: EditTripListener
    lateinit var favoriteAnalytics: RoutePointListener

    /**
     * Turns the scroll offset into a toolbar shadow alpha, clamped to 1 once scrolled past one
     * toolbar height. With a 168 px toolbar, scrollY 84 gives 0.5, scrollY 300 gives 1, and
     * scrollY 0 hides the shadow. It is added in onResume, removed in onPause, and called directly
     * once the initial load ends.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        val toolbarHeight = resources.getDimension(R.dimen.toolbar_height)
        val ratio = when (binding.scrollView.scrollY < toolbarHeight) {
            true -> binding.scrollView.scrollY / toolbarHeight
            false -> 1f
        }
        updateToolbarShadow(
            visible = binding.scrollView.scrollY != 0,
            alpha = ratio
        )
    }

    /**
     * Constant false; nothing in this class reads it.
     */
    fun shouldShowX() = false

    /** Heard by a category sheet that the system recreated (it finds this screen in onAttach). */
    override fun onTariffSelected(useParams: MutableList<Tariff>, carrier: Carrier?) {
        // Forwards the chosen tariffs and carrier to the tariffs view model inside a coroutine.
        launch { tariffsViewModel.setTariffs(useParams, carrier) }
    }

    /**
     * Order matters here. Launchers must be registered while the activity is being created, and
     * the route views need routeLauncher. initViews also attaches every observer before either
     * view model is initialised.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditTripBinding.inflate(layoutInflater)
        // When setContentViewSafely returns false, the rest of setup is skipped: no analytics,
        // launchers, views or view model init.
        if (!setContentViewSafely(binding.root)) return

        analytics.screenOpened()

        initLaunchers()
        initViews()
        tariffsViewModel.init(this)
        editTripViewModel.init(this, intent)
    }

    private fun initLaunchers() {
        // registerForActivityResult is only legal before the activity is started, which is why
        // both launchers are created from onCreate.
        tripLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                launch {
                    editTripViewModel.readOptionsFromCache()
                }
            }
        }
        // Expects the picked address as a RoutePointResponse under "address" and the point index
        // under "point". A missing index defaults to -1, so the update runs only for index 0 or
        // above with a non-null address. For example, point 2 with an address updates the third
        // point, while a result without "point" is dropped.
        routeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val address = result.data?.getParcelableExtra<RoutePointResponse>("address")
                val point = result.data?.getIntExtra("point", -1) ?: -1
                if (point > -1 && address != null) {
                    launch {
                        RoutePointUpdateCoroutine(this@EditTripActivity, point, address)()
                    }
                }
            }
        }
    }

    /**
     * Builds the static parts of the screen; called from initViews after the favorite name field
     * is wired and before the observers are attached.
     */
    private fun initUi() {
        initPoints()
        initToolbar()
        initOptions()
        initFooter()
    }

    /**
     * Binds the fixed from and to point views and the list of other points to the same
     * TripRoutePointsViewModel. In both bindings, removing a point is forwarded to the trip view
     * model, while the other callbacks only report analytics.
     */
    private fun initPoints() {

        // init editable points
        RoutePointsHelper.bindRoutePoints(
            this,
            this,
            this,
            supportFragmentManager,
            routeLauncher,
            binding.fromPointView,
            binding.toPointView,
            tripRoutePointsViewModel,
            object : RoutePointsHelper.RoutePointsCallbacks {
                override fun onPointClick(section: Int) {
                    analytics.pointClick(section)
                }

                override fun onAddPointClick() {
                    analytics.addPointClick()
                }

                override fun onPointEdit(section: Int) {
                    analytics.pointEdit(section)
                }

                override fun onSwapPointsClick() {
                    analytics.swapPointsClick()
                }

                override fun onPointRemoved(section: Int) {
                    launch {
                        editTripViewModel.onPointRemoved(section)
                    }
                }

                override fun onCommentChanged(section: Int, comment: String) {
                    analytics.commentChanged(comment)
                }
            }
        )

        // init route points list
        routePointsAdapter = RoutePointsHelper.setupNonRoutePoints(
            this,
            this,
            this,
            supportFragmentManager,
            routeLauncher,
            binding.nonPointsRouteList,
            tripRoutePointsViewModel,
            object : RoutePointsHelper.RoutePointsCallbacks {
                override fun onPointRemoved(section: Int) {
                    launch {
                        editTripViewModel.onPointRemoved(section)
                    }
                }
                override fun onCommentChanged(section: Int, comment: String) {
                    analytics.commentChanged(comment)
                }
            }
        )
    }

    /**
     * The navigation icon and the home menu item both just finish the screen without setting a
     * result.
     */
    private fun initToolbar() {
        val toolbar = binding.toolbar.toolbar
        toolbar.setNavigationContentDescription(R.string.back)
        toolbar.setToolbarBackIcon(this)
        toolbar.setNavigationOnClickListener { finish() }
        this.setToolbar(toolbar)
        this.setSupportActionBar(toolbar)
    }

    /**
     * Each toggled required option is sent to the trip view model in its own coroutine.
     */
    private fun initOptions() {
        binding.requiredOptionsList.setOptionChangedListener(object : OptionsListView.OptionChangedListener {
            override fun onOptionChanged(option: Option) {
                launch {
                    editTripViewModel.changeOption(option)
                }
            }
        })
    }

    /**
     * Wires the footer: details, payment and time buttons, the shimmers, the tariff strip, the
     * order button and the agreement link. Each of the three buttons runs its command through a
     * DebouncedClickListener with a 1000 ms window, so fast repeated taps do not start the same
     * coroutine twice.
     */
    private fun initFooter() {
        binding.footerPanel.details.makeVisible()
        binding.footerPanel.details.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onThrottledClick(v: View?) {
                launch {
                    OpenAdditionalOptionsCoroutine(this@EditTripActivity)()
                }
            }
        })

        binding.footerPanel.payment.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onThrottledClick(v: View?) {
                launch {
                    PaymentMethodsCoroutine(this@EditTripActivity)()
                }
            }
        })

        binding.footerPanel.time.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onThrottledClick(v: View?) {
                launch {
                    DateDialogCoroutine(this@EditTripActivity)()
                }
            }
        })

        // Both shimmers are prepared here and then shown or faded by animateDetailsButton and
        // animatePaymentButton as the busy flags change.
        binding.footerPanel.detailsShimmer.applyShimmer(this)
        binding.footerPanel.paymentShimmer.applyShimmer(this)

        // Disable recycling of category views
        binding.footerPanel.categories.recycledViewPool.setMaxRecycledViews(0, 0)

        // Configure tariffs (categories)
        setupCategoriesAdapter(binding.footerPanel.categories)
        // The tariff strip scrolls horizontally; the decoration and placeholder calls below take
        // their numeric arguments as given.
        binding.footerPanel.categories.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.footerPanel.categories.addItemDecoration(
            PaddingItemDecoration(
                1,
                ContextUtils.dpToPx(this, 16),
                ContextUtils.dpToPx(this, 16)
            )
        )

        binding.footerPanel.categoriesShimmer.root.inflatePlaceholders(
            3,
            5,
            binding.footerPanel.categoriesShimmer.container
        )

        // The shimmer container takes the same horizontal orientation as the real strip, so
        // switching between them in showShimmer keeps the layout direction.
        binding.footerPanel.categoriesShimmer.container.setOrientation(LinearLayoutManager.HORIZONTAL)

        // Sets the order button text for an unknown flow until tariffsViewModel.orderFlow delivers
        // a value.
        updateModeUi(CreateOrderFlow.UNKNOWN)

        binding.footerPanel.order.setCallbacks(object : PriceTextAccentButton.PriceActionListener {
            override fun onSecondaryClicked() {
                // The trip is checked again (saveTripOrFavorite) before it is sent.
                // In the AGREEMENT_PANEL flow the save waits for confirmation in the agreement
                // dialog; every other flow saves at once. recheckTrip runs first in both cases.
                if (tariffsViewModel.orderFlow.value == CreateOrderFlow.AGREEMENT_PANEL) {
                    // The lambda runs only once the dialog confirms. Dismissing the dialog leaves
                    // the trip unsaved.
                    RentCarAgreementDialog.show(supportFragmentManager) {
                        launch {
                            editTripViewModel.saveTripOrFavorite()
                        }
                    }
                } else {
                    launch {
                        editTripViewModel.saveTripOrFavorite()
                    }
                }
            }

            // Tapping the price area opens the price breakdown through its own command object.
            override fun onPriceClicked() {
                launch {
                    ShowPriceDetailsAction(this@EditTripActivity)()
                }
            }
        })

        // Clearing the movement method sends taps on this text to the debounced click listener
        // below, and the view model then answers through openUrl.
        binding.footerPanel.rentCarAgreement.movementMethod = null
        binding.footerPanel.rentCarAgreement.setOnClickListener(object : DebouncedClickListener(1000L) {
            override fun onThrottledClick(v: View?) {
                rentCarAgreementViewModel.onAgreementClick()
            }
        })

        rentCarAgreementViewModel.openUrl.observe(this@EditTripActivity) { url ->
            OrderTexts.openUrl(url, this@EditTripActivity)
        }

        val footerRoot = binding.footerPanel.root
        // doOnPreDraw runs once, just before the next draw when the footer has its height. The
        // scroll view then gets bottom padding equal to that height, and later footer resizes do
        // not update it.
        footerRoot.doOnPreDraw {
            binding.scrollView.updatePadding(bottom = footerRoot.height)
        }
    }



    // Shimmer

    private fun showShimmer(show: Boolean) {
        // The shimmer and the real tariff strip are always set to opposite states, so exactly one
        // of them is shown.
        binding.footerPanel.categoriesShimmer.root.setVisibilityByState(show)
        binding.footerPanel.categories.setVisibilityByState(!show)
    }

    /**
     * Section 1 of the order button takes its title from the flow, treating null as UNKNOWN, and
     * from the screen mode. The agreement link is shown only for AGREEMENT_ON_MAIN when the mode
     * is "editTrip", which only createIntent sets. Favorite intents therefore never show it.
     */
    internal fun updateModeUi(flow: CreateOrderFlow?) = with(binding.footerPanel) {
        order.setSectionText(1, saveButtonTitle(flow ?: CreateOrderFlow.UNKNOWN, intent?.getStringExtra("extraMode"), this@EditTripActivity, remoteConfigManager))

        // Agreement
        rentCarAgreement.visibility = if (flow == CreateOrderFlow.AGREEMENT_ON_MAIN && "editTrip" == intent?.getStringExtra("extraMode")) View.VISIBLE else View.GONE
        // The agreement link text comes from the layout, as under the order panel's button.
    }

    /**
     * Most streams pass through distinctUntilChanged, so equal consecutive values do not
     * re-render. The streams observed without it are closeScreen, optionsCount, orderFlow, price,
     * tripChanging, tripState, tripCheck, deleteAvailable, favoriteRemoveEvents and citySelecting.
     * Those react to every emission, even a repeated one.
     */
    private fun initViewModels() {

        editTripViewModel.initLoading.distinctUntilChanged().observe(this) { isLoading ->
            animateContentIn(isLoading)
            if (!isLoading) {
                // animateContentIn(true) forces the shadow alpha to 1, so the listener is called
                // by hand to set the shadow for the real scroll position.
                scrollListener.onScrollChanged()
            }
        }

        editTripViewModel.closeScreen.observe(this) {
            finish()
        }

        editTripViewModel.title.distinctUntilChanged().observe(this) {
            setTitle(it)
        }

        editTripViewModel.favoriteForm.distinctUntilChanged().observe(this) {
            updateFavoriteForm(it)
        }

        editTripViewModel.routePoints.distinctUntilChanged().observe(this) {
            renderRoutes(it)
        }

        editTripViewModel.serviceOptions.distinctUntilChanged().observe(this) {
            updateOptions(it)
        }

        tariffsViewModel.busy.distinctUntilChanged().observe(this) { visible ->
            animateDetailsButton(visible)
        }

        editTripViewModel.optionsCountLiveData.observe(this) {
            setBadgeCount(it)
        }

        editTripViewModel.paymentsLoadingLiveData.distinctUntilChanged().observe(this) {
            animatePaymentButton(it)
        }

        editTripViewModel.paymentMethod.distinctUntilChanged().observe(this) {
            updatePaymentMethod(it)
        }

        editTripViewModel.time.distinctUntilChanged().observe(this) {
            updateTime(it.first, it.second)
        }

        tariffsViewModel.loading.distinctUntilChanged().observe(this) { show ->
            showShimmer(show)
        }

        tariffsViewModel.tariffsDatasetLiveData.distinctUntilChanged().observe(this) { dataset ->
            updateTariffs(dataset)
        }

        tariffsViewModel.priravikTariffs.distinctUntilChanged().observe(this) { dataset ->
            updateTariffList(dataset)
        }

        tariffsViewModel.orderFlow.observe(this) {
            updateModeUi(it)
        }

        editTripViewModel.allowedChanges.distinctUntilChanged().observe(this) {
            applyAllowedChanges(it)
        }

        editTripViewModel.calculating.distinctUntilChanged().observe(this) {
            setCalculatingVisible(it)
        }

        // Every price emission re-renders and logs priceShown, even when the value is unchanged.
        editTripViewModel.price.observe(this) {
            updateRoutePrice(it)
        }

        editTripViewModel.saveInProgressLiveData.distinctUntilChanged().observe(this) {
            binding.footerPanel.order.setLoading(it)
        }

        editTripViewModel.tripChanging.observe(this) { isLoading ->
            setChangingProgressVisible(isLoading)
        }

        // A null response and a response with success false are handled alike. Both log a failure
        // and show an alert with the message, or with the generic error text when there is none.
        // Only success sets RESULT_OK and closes the screen.
        editTripViewModel.tripStateLiveData.observe(this) { response ->
            when (response?.success == true) {
                true -> {
                    analytics.tripChanged()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                false -> {
                    analytics.tripChangeFailed()
                    showAlert(response?.message ?: getString(R.string.ProgramErrorMsg))
                }
            }
        }

        // EmptyState values are skipped, so only real check outcomes reach handleTripCheckResult.
        editTripViewModel.tripCheck.observe(this) {
            if (it !is PriceBlock.EmptyState) {
                handleTripCheckResult(it)
            }
        }

        // Favorites
        editTripViewModel.deleteAvailable.observe(this) {
            // Rebuilding the menu makes onCreateOptionsMenu read deleteAvailable again and show or
            // hide the delete item.
            invalidateOptionsMenu()
        }

        editTripViewModel.favoriteRemoveEventsLiveData.observe(this) {
            handleDeleteResponse(it)
        }

        editTripViewModel.citySelecting.observe(this) { loading ->
            setRouteProgressVisible(loading)
        }
    }

    override fun setSelectedCity(city: City, fromUser: Boolean) {
        // The fromUser flag is ignored; every selected city goes to the view model.
        editTripViewModel.changeCity(city)
    }

    override fun createSnackbar(message: String?, duration: Int): Snackbar? {
        // Anchors the snackbar to the order button and falls back to the base implementation when
        // the helper returns null.
        return SnackbarHelper.makeSnackbar(binding.footerPanel.order, message, duration)
            ?: super.createSnackbar(message, duration)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 991 is the Google Pay request code
        when (resultCode) {
            Activity.RESULT_OK -> {
                // PaymentData.getFromIntent may return null, in which case nothing is applied. A
                // successful result for other request codes is ignored here.
                if (requestCode == 991 && data != null) {
                    PaymentData.getFromIntent(data)?.let { paymentData ->
                        launch {
                            editTripViewModel.applyPaymentData(paymentData)
                        }
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
                if (requestCode == 991) {
                    editTripViewModel.onPaymentCanceled()
                }
            }
            // An error result hides the "changing order" progress that handleTripCheckResult
            // showed before starting Google Pay, but only when the intent carries a status.
            AutoResolveHelper.RESULT_ERROR -> {
                if (AutoResolveHelper.getStatusFromIntent(data) != null) {
                    setChangingProgressVisible(false)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_ride, menu)
        val item = menu.findItem(R.id.delete)
        // The delete item stays hidden until deleteAvailable is true; a null value hides it.
        item.isVisible = editTripViewModel.deleteAvailable.value ?: false
        AppUtils.tintMenuItem(item, ContextCompat.getColor(this, R.color.IconSecondary))
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both launchers are unregistered after super.onDestroy; each is skipped if it was never
        // created.
        tripLauncher?.unregister()
        routeLauncher?.unregister()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.delete -> {
                // Deletion needs confirmation. The analytics event fires on the menu tap, before
                // the user confirms or cancels.
                favoriteAnalytics.onRoutePointRemoveClicked()
                // AlertDialogFragment reports its positive button as a neutral click.
                showAlert(object : AlertDialogFragment.AlertDialogListenerAdapter() {
                    override fun onNeutralClick(listenerId: Int) {
                        launch {
                            RemoveFavoriteCoroutine(this@EditTripActivity)()
                        }
                    }
                }, 0, R.string.delete_ride_from_favorites, true, R.string.Ok, R.string.Cancel, 0, 0)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

    override fun onResume() {
        super.onResume()
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    // favorite
    private fun handleDeleteResponse(data: SuccessMessageResponse?) {
        when (data != null) {
            true -> {
                if (data!!.success) {
                    favoriteAnalytics.onAddressEntered("1")
                    val intent = Intent()
                        .putExtra("text", getString(R.string.deleted_ride_from_favorites))
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    showAlert(data.message)
                }
            }
            false -> {
                showAlert(getString(R.string.ProgramErrorMsg))
            }
        }
    }

    /**
     * Each flag defaults when the response or field is null. From-point editing defaults to
     * allowed, and every other flag defaults to denied, except the to-point.
     */
    private fun applyAllowedChanges(data: AllowedChangesResponse?) {
        val allowFromPoint = data?.canChangeFrom ?: true
        val allowAddressAdd = data?.canCommentFrom ?: false
        binding.fromPointView.isEnabled = allowFromPoint
        binding.fromPointView.setCommentEnabled(allowAddressAdd)

        // The to-point stays editable unless canChangeTo is explicitly false and the route has at
        // most one point. For example, canChangeTo false with 3 points keeps it enabled, while
        // canChangeTo false with 1 point disables it.
        val allowToPoint = data?.canChangeTo != false || (tripRoutePointsViewModel.pointCountLive.value ?: 0) > 1
        val allowFinishPointChangeComment = data?.canCommentTo ?: false
        binding.toPointView.isEnabled = allowToPoint
        binding.toPointView.setCommentEnabled(allowFinishPointChangeComment)

        val allowDetails = data?.canChangeDetails ?: false
        binding.footerPanel.details.setViewEnabledWithAlpha(allowDetails)

        val allowPaymentChange = data?.canChangePayment ?: false
        binding.footerPanel.payment.setViewEnabledWithAlpha(allowPaymentChange)

        val allowTimeChange = data?.canChangeTime ?: false
        binding.footerPanel.time.setViewEnabledWithAlpha(allowTimeChange)

        // Both adapters get the tariff flag, but only the one created by setupCategoriesAdapter is
        // non-null, so the other call does nothing.
        tariffsAdapter?.setEnabled(data?.canChangeTariff ?: false)
        legacyTariffsAdapter?.setItemsEnabled(data?.canChangeTariff ?: false)
    }

    /**
     * Disabled footer buttons are dimmed to half alpha as well as disabled, and enabling restores
     * full alpha.
     */
    private fun View.setViewEnabledWithAlpha(enabled: Boolean) {
        if (enabled) {
            alpha = 1f
            isEnabled = true
        } else {
            alpha = 0.5f
            isEnabled = false
        }
    }

    /**
     * The icon switches to the "later" variant whenever timeString is non-empty, while the text
     * shown is always the first value.
     */
    private fun updateTime(time: String?, timeString: String?) {
        binding.footerPanel.time.setIconResource(when {
            timeString.isNullOrEmpty() -> R.drawable.ic_time
            else -> R.drawable.ic_time_later
        })

        binding.footerPanel.time.setText(time)
    }

    /**
     * When the legacy adapter is empty and tariffs are still loading, the strip fades in over 400
     * ms from 64 dp to the right. If the adapter is null, itemCount is null and no branch runs.
     * The data is then applied, and the strip scrolls to the selection after 500 ms.
     */
    private fun updateTariffs(data: TariffCategoriesDataset) {
        when (legacyTariffsAdapter?.itemCount) {
            0 -> {
                if (tariffsViewModel.loading.value == true) {
                    binding.footerPanel.categories.animate().cancel()

                    binding.footerPanel.categories.alpha = 0f
                    binding.footerPanel.categories.translationX = ContextUtils.dpToPx(this, 64).toFloat()
                    binding.footerPanel.categories.animate()
                        .alpha(1f)
                        .translationX(0f)
                        .setDuration(400)
                        .start()
                }
            }
        }

        legacyTariffsAdapter?.updateList(data.categories ?: ArrayList(), data.isEnabled)

        val tariffs = data.selectedTariffsIds ?: emptyList()
        // The selected ids are copied into a new ArrayList before they are handed to the adapter.
        legacyTariffsAdapter?.setSelection(data.selectedCategory, ArrayList(tariffs))

        // The delayed scroll checks again that the screen is active and the strip visible, because
        // the view may be gone after 500 ms. A negative position means nothing is selected.
        binding.footerPanel.categories.postDelayed({
            if (isActive() && binding.footerPanel.categories.isVisible()) {
                val selected = legacyTariffsAdapter?.getSelectedPosition()
                selected?.let { position ->
                    if (position >= 0) {
                        binding.footerPanel.categories.smoothScrollToPosition(position)
                    }
                }
            }
        }, 500)

        // Auto-opening waits until loading is over. The extra is removed before it is used, so it
        // fires at most once per intent. When selectByCode does not return true, the adapter's
        // callback is invoked with its current selection instead.
        if (tariffsViewModel.loading.value != true) {
            when (intent?.getStringExtra("extraOpenTariffCategory").isNullOrEmpty()) {
                false -> {
                    val category = intent?.getStringExtra("extraOpenTariffCategory")
                    intent?.removeExtra("extraOpenTariffCategory")
                    if (legacyTariffsAdapter?.selectByCode(category) != true) {
                        legacyTariffsAdapter?.callback?.onCategoryClicked(legacyTariffsAdapter?.getSelection())
                    }
                }
                true -> Unit
            }
        }
    }

    /**
     * Same entry animation and delayed scroll as updateTariffs, for the brand adapter; this path
     * has no category auto-open.
     */
    private fun updateTariffList(data: TariffSelectionDataset) {
        when (tariffsAdapter?.itemCount) {
            0 -> {
                if (tariffsViewModel.loading.value == true) {
                    binding.footerPanel.categories.animate().cancel()

                    binding.footerPanel.categories.alpha = 0f
                    binding.footerPanel.categories.translationX = ContextUtils.dpToPx(this, 64).toFloat()
                    binding.footerPanel.categories.animate()
                        .alpha(1f)
                        .translationX(0f)
                        .setDuration(400)
                        .start()
                }
            }
        }

        // A null tariff list is replaced by an empty list, so the adapter is cleared rather than
        // left with stale items.
        tariffsAdapter?.setTariffs(data.tariffs?.toMutableList() ?: ArrayList(), data.isEnabled)
        tariffsAdapter?.setSelection(data.selectedTariff, data.selectedCarrier)

        binding.footerPanel.categories.postDelayed({
            if (isActive() && binding.footerPanel.categories.isVisible()) {
                val selected = tariffsAdapter?.getSelectedTariffIndex()
                selected?.let { position ->
                    if (position >= 0) {
                        binding.footerPanel.categories.smoothScrollToPosition(position)
                    }
                }
            }
        }, 500)
    }

    /**
     * Hides the shadow with GONE rather than alpha 0, so any alpha passed with visible false is
     * ignored.
     */
    private fun updateToolbarShadow(visible: Boolean, alpha: Float) = when (visible) {
            true -> {
                binding.toolbarShadow.alpha = alpha
                binding.toolbarShadow.makeVisible()
            }
            false -> binding.toolbarShadow.setGone()
    }

    private fun updatePaymentMethod(method: PaymentMethod?) {
        binding.footerPanel.payment.setIconResource(PaymentMethodHelper.getPaymentIcon(method))
        binding.footerPanel.payment.setText(PaymentMethodHelper.getPaymentTitle(method, this))

        // One-shot auto-open. The extra is removed before the click, so later payment method
        // emissions do not reopen the picker. callOnClick runs the payment listener as if the user
        // had tapped it.
        val autoOpen = intent?.getBooleanExtra("extraOpenPaymentMethods", false) ?: false
        if (autoOpen) {
            intent?.removeExtra("extraOpenPaymentMethods")
            binding.footerPanel.payment.callOnClick()
        }
    }

    private fun setBadgeCount(count: Int) {
        binding.footerPanel.details.setCount(count)
    }

    private fun updateRoutePrice(block: CalculateDataset?) {
        // A null block clears the remaining trip to 0 time and 0 distance.
        binding.toPointView.setRemainingTrip(block?.timeToArrival ?: 0, block?.orderDistance ?: 0f)

        binding.footerPanel.order.setSectionActive(0, true)
        block?.let {
            // priceTitle is a function of the context and may be null; an em dash is shown in that
            // case and whenever the whole block is null.
            val priceTitle = it.priceTitle?.invoke(this) ?: getString(R.string.mdash)
            binding.footerPanel.order.priceTitleText = priceTitle
            binding.footerPanel.order.priceSubtitleText = it.priceSubtitle
            binding.footerPanel.order.setPaddingEnabled(!it.priceDetails.isNullOrEmpty())
        } ?: kotlin.run {
            binding.footerPanel.order.priceTitleText = getString(R.string.mdash)
            binding.footerPanel.order.priceSubtitleText = null
        }

        // Logs the price exactly as displayed, so the em dash is logged when no price is known.
        launch {
            analytics.priceShown(
                editTripViewModel.tripIdProvider.getTripId(),
                binding.footerPanel.order.priceTitleText.toString()
            )
        }
    }

    private fun setCalculatingVisible(isVisible: Boolean) {
        binding.footerPanel.order.setLoading(isVisible)
        // Showing the spinner also activates section 0, and hiding it leaves the section state
        // unchanged.
        if (isVisible) binding.footerPanel.order.setSectionActive(0, true)
    }

    /**
     * A payment type starts Google Pay behind the "changing order" progress. The three text
     * variants are resolved with this context and shown as an alert, and any other state is
     * ignored.
     */
    private fun handleTripCheckResult(state: PriceBlock?) {
        when (state) {
            is PriceBlock.PaymentType -> {
                setChangingProgressVisible(true)

                launch {
                    startGooglePay(state.paymentType, state.country)
                }
            }
            is PriceBlock.SubtitleText -> {
                showAlert(state.text(this).toString())
            }
            is PriceBlock.HintText -> {
                showAlert(state.text(this).toString())
            }
            is PriceBlock.TitleText -> {
                showAlert(state.text(this).toString())
            }
            else -> Unit
        }
    }

    /**
     * Only the exact string "GooglePay" starts a payment request. A null country sends empty ISO
     * and currency codes. resolveTask delivers the outcome to onActivityResult under request code
     * 991.
     */
    private fun startGooglePay(onlinePayment: String?, country: Country?) {
        when (onlinePayment == "GooglePay") {
            true -> {
                AutoResolveHelper.resolveTask(
                    GooglePayClient.getInstance(this@EditTripActivity).loadPaymentData(country?.isoCode.orEmpty(), country?.currencyCode.orEmpty()),
                    this@EditTripActivity,
                    991
                )
            }
            false -> Unit
        }
    }

    /**
     * AutoResolveHelper-independent choice of tariff UI by brand. An existing adapter is reused
     * instead of rebuilt, and each call creates or reuses only one of the two adapters and
     * attaches it to the strip.
     */
    private fun setupCategoriesAdapter(view: RecyclerView) {
        val betaViewTypeEnabled = AppUtils.isPriravikBrand()
        when (betaViewTypeEnabled) {
            true -> {
                val adapter = tariffsAdapter ?: TariffCategoryAdapter(object : TariffCategoryAdapter.OnTariffClickListener {
                    override fun onTariffClick(tariff: Tariff) {
                        launch {
                            tariff?.let { TariffClickCoroutine(this@EditTripActivity, it)() }
                        }
                    }
                }).also {
                    tariffsAdapter = it
                }
                view.adapter = adapter
            }
            false -> {
                val adapter = legacyTariffsAdapter ?: CategoriesAdapter(object : CategoriesAdapter.CategoryClickListener {
                    override fun onCategoryClicked(category: TariffCategory?) {
                        launch {
                            category?.let { CategoryTariffsCoroutine(this@EditTripActivity, it)() }
                        }
                    }
                }).also {
                    legacyTariffsAdapter = it
                }
                view.adapter = adapter
            }
        }
    }

    private fun setTitle(title: String?) {
        supportActionBar?.title = title
    }

    /**
     * Runs a fade transition when the adapter is still null or when whether any item is visible
     * changes. For example, going from some visible points to none fades, while editing one
     * visible point among several does not.
     */
    private fun renderRoutes(routes: Pair<List<RouteAdapterItem>, RouteAdapterOptions>) {
        val adapter = routePointsAdapter
        // Animate only when the editable state of the list changes
        val sameEditableState = adapter != null && adapter.hasVisibleItems() == routes.first.any { it.isVisible }
        if (!sameEditableState) {
            updateTransitionHost(binding.scrollContainer)
        }

        routePointsAdapter?.setItems(routes.first, routes.second)
    }

    private fun updateOptions(options: OptionsState) {
        // The options are copied to a mutable list before they are passed to the list view.
        binding.requiredOptionsList.setOptions(options.options?.toMutableList(), options.values, false)
    }

    /**
     * Starts a 150 ms fade on the container so the next layout change animates. A null container
     * does nothing, and any throwable from the transition is swallowed.
     */
    private fun updateTransitionHost(transitionsContainer: ViewGroup?) {
        try {
            transitionsContainer?.let { root ->
                TransitionManager.beginDelayedTransition(root, Fade().apply {
                    duration = 150
                })
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * With true, every content child is hidden and shifted left by (index + 1) × 32 dp, so child 0
     * starts at -32 dp and child 2 at -96 dp. The footer content drops below view by its measured
     * height, or by 160 dp before it has been measured. With false, children slide back over 500
     * ms, each starting 50 ms after the previous one, so child 3 starts after 150 ms. The footer
     * rises over 350 ms.
     */
    private fun animateContentIn(show: Boolean) {
        when (show) {
            true -> {
                var index = 0
                while (index < binding.scrollContainer.childCount) {
                    binding.scrollContainer.getChildAt(index)?.alpha = 0f
                    binding.scrollContainer.getChildAt(index)?.translationX = ContextUtils.dpToPx(this, (index + 1) * 32) * -1f
                    index++
                }

                binding.initLoader.makeVisible()

                binding.toolbarShadow.alpha = 1f

                // Pre-init footer before PriceBlock will come
                binding.footerPanel.contentLayout.alpha = 0f
                when (binding.footerPanel.contentLayout.measuredHeight > 0) {
                    true -> binding.footerPanel.contentLayout.translationY = binding.footerPanel.contentLayout.measuredHeight.toFloat()
                    false -> binding.footerPanel.contentLayout.translationY = ContextUtils.dpToPx(this, 160).toFloat()
                }
            }
            false -> {
                var index = 0
                while (index < binding.scrollContainer.childCount) {
                    binding.scrollContainer.getChildAt(index)?.animate()?.cancel()
                    binding.scrollContainer.getChildAt(index)?.animate()?.setInterpolator(MarkerHideInterpolator())?.alpha(1f)?.translationX(0f)?.setDuration(500)?.setStartDelay(index * 50L)?.start()
                    index++
                }

                binding.initLoader.setInvisible()

                binding.footerPanel.contentLayout.animate().cancel()
                binding.footerPanel.contentLayout.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(350)
                    .setInterpolator(MarkerHideInterpolator())
                    .start()
            }
        }
    }

    private fun setRouteProgressVisible(visible: Boolean) {
        when (visible) {
            true -> {
                // The blur is enabled only once the initial load has finished. Both progress
                // methods share this bar, so hiding one hides whichever message is shown.
                binding.loaderView.progressBar.setBlurEnabled(editTripViewModel.initLoading.value != true)
                binding.loaderView.progressBar.show(this@EditTripActivity, getString(R.string.SelectingCity), false)
            }
            false -> binding.loaderView.progressBar.hide(this@EditTripActivity)
        }
    }

    private fun setChangingProgressVisible(visible: Boolean) {
        when (visible) {
            true -> {
                binding.loaderView.progressBar.setBlurEnabled(editTripViewModel.initLoading.value != true)
                binding.loaderView.progressBar.show(this@EditTripActivity, getString(R.string.changing_order), false)
            }
            false -> binding.loaderView.progressBar.hide(this@EditTripActivity)
        }
    }

    /**
     * While busy, the details button is invisible and disabled under a fully opaque shimmer. When
     * busy ends, the shimmer fades over 250 ms and the button is re-enabled directly, regardless
     * of its allowed-changes state.
     */
    private fun animateDetailsButton(isVisible: Boolean) {
        when (isVisible) {
            true -> {
                binding.footerPanel.details.alpha = 0f
                binding.footerPanel.details.isEnabled = false
                binding.footerPanel.detailsShimmer.animate().cancel()
                binding.footerPanel.detailsShimmer.alpha = 1f
            }
            false -> {
                binding.footerPanel.detailsShimmer.animate().cancel()
                binding.footerPanel.detailsShimmer.animate().alpha(0f).setDuration(250).start()
                binding.footerPanel.details.alpha = 1f
                binding.footerPanel.details.isEnabled = true
            }
        }
    }

    /**
     * Same shimmer swap as animateDetailsButton, for the payment button and its shimmer.
     */
    private fun animatePaymentButton(isVisible: Boolean) {
        when (isVisible) {
            true -> {
                binding.footerPanel.payment.alpha = 0f
                binding.footerPanel.payment.isEnabled = false
                binding.footerPanel.paymentShimmer.animate().cancel()
                binding.footerPanel.paymentShimmer.alpha = 1f
            }
            false -> {
                binding.footerPanel.paymentShimmer.animate().cancel()
                binding.footerPanel.paymentShimmer.animate().alpha(0f).setDuration(250).start()
                binding.footerPanel.payment.alpha = 1f
                binding.footerPanel.payment.isEnabled = true
            }
        }
    }

    // Favorite
    private fun updateFavoriteForm(data: FavoriteHeaderSection?) {
        when (data?.isVisible == true) {
            true -> {
                binding.favoriteName.root.makeVisible()
                binding.favoriteName.etName.setText(data?.name)

                val layoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

                val space = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    binding.favoriteName.rvColorCircles.resources.displayMetrics
                ).toInt()

                val scopedRecyclerAdapter = ColorAdapter(
                    data?.colors?.filterNotNull(),
                    data?.selectedColor,
                    object : ColorAdapter.ColorSelectListener {
                        override fun onColorSelected(color: String?) {
                            launch {
                                ColorSelectedContinuation(this@EditTripActivity, color.orEmpty())(this)
                            }
                        }
                    }
                )

                // The index of the selected color falls back to 0 when it is absent. With colors
                // [a, b, c], selecting c gives 2, and an unknown color gives 0.
                var selectedIndex = 0
                data?.colors?.let {
                    selectedIndex = it.indexOf(data.selectedColor).takeIf { index -> index >= 0 } ?: 0
                }

                binding.favoriteName.rvColorCircles.apply {
                    setLayoutManager(layoutManager)
                    // The decoration is added only once, since each call would otherwise stack
                    // more padding between circles.
                    if (itemDecorationCount == 0) addItemDecoration(PaddingItemDecoration(1, space, space))
                    setAdapter(scopedRecyclerAdapter)
                    scrollToPosition(selectedIndex)
                }
            }
            false -> {
                binding.favoriteName.root.setGone()
            }
        }
    }

    /**
     * Called from onCreate after the launchers exist. It wires the favorite name field and the
     * layout-change transitions, then builds the static UI and attaches every observer, in that
     * order.
     */
    override fun initViews() {
        super.initViews()

        binding.favoriteName.tilName.hint = getString(R.string.TitleRide)

        // Each edit launches setFavoriteName, including edits made by setText in
        // updateFavoriteForm.
        binding.favoriteName.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                launch {
                    editTripViewModel.setFavoriteName(s?.toString())
                }
            }
        })

        binding.fromPointView.setPreLayoutChangesListener {
            updateTransitionHost(binding.scrollContainer)
        }

        binding.toPointView.setPreLayoutChangesListener {
            updateTransitionHost(binding.scrollContainer)
        }

        initUi()
        initViewModels()
    }



    companion object {
        /**
         * Builds an intent for editing a trip. The mode "editTrip" enables the agreement link, and
         * the tariff category and payment extras are consumed once by updateTariffs and
         * updatePaymentMethod.
         */
        fun createIntent(context: Context, tripId: Long, openTariffsCategory: String?, openPayments: Boolean): Intent {
            return Intent(context, EditTripActivity::class.java).apply {
                putExtra("extraTripId", tripId)
                putExtra("extraMode", "editTrip")
                putExtra("extraOpenTariffCategory", openTariffsCategory)
                putExtra("extraOpenPaymentMethods", openPayments)
            }
        }

        /**
         * A null id selects "addFavorite" and any id selects "editFavorite"; the id extra is
         * written in both cases.
         */
        fun createFavoriteIntent(context: Context, favoriteId: Long?): Intent {
            return Intent(context, EditTripActivity::class.java).apply {
                putExtra("extraFavoriteId", favoriteId)
                favoriteId?.let { putExtra("extraMode", "editFavorite") } ?: putExtra("extraMode", "addFavorite")
            }
        }
    }
}
