/*
 * Drives a screen that edits either an active trip or a saved favorite built from a trip. init
 * reads the mode and ids from the intent and loads a Status, either from the trips or from a
 * template. It then hands the Status to InitLoadCoroutine, which publishes it to the shared
 * StateHolder. Later edits (option, date, payment method, cached options) each take a clone from
 * getTripCopy, change it and write it back through saveTrip, so the holder owns the edited trip.
 * handleTrip renders a trip into the LiveData fields, calculate prices it in a cancellable delayed
 * job, and saveTripOrFavorite checks the edit against the loaded trip before sending it as a trip
 * update or a favorite.
 */
package com.priravik.priravik.feature.edittrip

import app.analytics3.RoutePointListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cache.MemoryCache
import app.hilt.fragment2.PriceDetailsBottomSheet
import com.google.android.gms.wallet.PaymentData
import com.priravik.base.R
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.feature.options.extra.ExtraOptionsActivity
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.status.AllowedChangesResponse
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.remoteconfig.RemoteConfigManager
import app.common.withExceptionHandler
import app.dialog.PreOrderTimeDialog
import googlepay.extractGooglePayToken
import app.interactor.AuthInteractor
import app.interactor.TripPriceCalculator
import app.interactor.CityResolver
import app.interactor.TripInteractor
import app.interactor.FavoritesTemplatesInteractor
import app.interactor.PaymentsInteractor
import app.interactor.TripsInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.misc.ObserverTrackingLiveData
import timber.log.Timber
import app.model.CalculateDataset
import app.model.FavoriteHeaderSection
import app.model.PriceBlock
import app.model.CalculateItem
import app.model.Visibility
import app.adapter.RouteAdapterItem
import app.hilt.fragment.PaymentMethodsPanel
import app.data.CalculateRepository
import app.data.StateHolder
import app.adapter.RouteAdapterOptions
import app.ui2.AppUtils
import app.ui2.DateFormats
import java.util.Calendar
import java.util.Date

/**
 * Dependencies are passed in through the constructor, and editableTripRepository is the only
 * public one. Its state is the trip that every method reads through getTripCopy and writes through
 * saveTrip.
 */
class EditTripViewModel(
    private val authInteractor: AuthInteractor,
    val editableTripRepository: StateHolder,
    private val calculateRepository: CalculateRepository,
    private val favoritesInteractor: FavoritesTemplatesInteractor,
    private val calculateInteractor: TripPriceCalculator,
    private val editableTripInteractor: TripInteractor,
    private val cityInteractor: CityResolver,
    private val tripsInteractor: TripsInteractor,
    private val paymentsInteractor: PaymentsInteractor,
    private val memoryCache: MemoryCache,
    private val favoritesAnalytics: RoutePointListener,
    private val remoteConfig: RemoteConfigManager
) : ScopedViewModel() {

    /**
     * Holds the latest price calculation. calculate cancels it before starting another, so only
     * the newest edit reaches the price fields.
     */
    private var calculateJob: Job? = null

    /**
     * A read-only view of the current trip for callers outside this class. Each call reads a fresh
     * clone, so it reflects edits made after the object was created.
     */
    interface RouteSource {
        suspend fun getTripId(): Long?

        suspend fun getRoutePoints(): List<RoutePointResponse>
    }

    /**
     * Set true when init starts; nothing in this class sets it back to false.
     */
    val initLoading = MutableLiveData<Boolean>()
    val initLoadingLiveData: LiveData<Boolean> = initLoading
    private val dismissEvents = ObserverTrackingLiveData<Boolean>()
    val dismissEventsLiveData: LiveData<Boolean> = dismissEvents
    private val cityChangeEvents = ObserverTrackingLiveData<Unit>()
    val cityChangeEventsLiveData: LiveData<Unit> = cityChangeEvents
    val title = MutableLiveData<String?>()
    val titleLiveData: LiveData<String?> = title
    /**
     * Holds the favorite header built by updateFavoriteSection. It is null whenever the mode is
     * not a favorite mode.
     */
    private val calculateResult = MutableLiveData<FavoriteHeaderSection?>()
    val calculateResultLiveData: LiveData<FavoriteHeaderSection?> = calculateResult
    /**
     * Route point items from updateRoute. They are posted, so they arrive after the fields set
     * directly in the same handleTrip pass.
     */
    private val tariffSection = MutableLiveData<Pair<List<RouteAdapterItem>, RouteAdapterOptions>>()
    val tariffSectionLiveData: LiveData<Pair<List<RouteAdapterItem>, RouteAdapterOptions>> = tariffSection
    private val options = MutableLiveData<OptionsState>()
    val optionsLiveData: LiveData<OptionsState> = options
    /**
     * Number of filled extras (visible options with a value, comment, other phone), computed by
     * updateOptionsCount.
     */
    private val optionsCount = MutableLiveData<Int>()
    val optionsCountLiveData: LiveData<Int> = optionsCount
    private val routeText = MutableLiveData<Pair<String, String?>>()
    val routeTextLiveData: LiveData<Pair<String, String?>> = routeText
    /**
     * True only while payment methods are first loaded for an existing trip in
     * updatePaymentMethods.
     */
    private val paymentsLoading = MutableLiveData<Boolean>()
    val paymentsLoadingLiveData: LiveData<Boolean> = paymentsLoading
    /**
     * Public and mutable. updatePaymentMethods treats null here as "not loaded yet" and fetches
     * the method list in that case.
     */
    val paymentMethod = MutableLiveData<PaymentMethod?>()
    val paymentMethodLiveData: LiveData<PaymentMethod?> = paymentMethod
    /**
     * The allowed changes of the last rendered trip, copied as they are by
     * applyStatusAllowedChanges.
     */
    val allowedChanges = MutableLiveData<AllowedChangesResponse?>()
    val allowedChangesLiveData: LiveData<AllowedChangesResponse?> = allowedChanges
    private val calculateData = MutableLiveData<CalculateDataset?>()
    val calculateDataLiveData: LiveData<CalculateDataset?> = calculateData
    /**
     * False in both favorite modes, true otherwise; set by updateButtonsState.
     */
    private val favoriteButtonsEnabled = MutableLiveData<Boolean>()
    val favoriteButtonsEnabledLiveData: LiveData<Boolean> = favoriteButtonsEnabled
    /**
     * Brackets the favorite save, the trip update and the favorite delete. applyPaymentData also
     * clears it when there is no token or trip.
     */
    private val saveInProgress = MutableLiveData<Boolean>()
    val saveInProgressLiveData: LiveData<Boolean> = saveInProgress
    private val saveEnabled = MutableLiveData<Boolean>()
    val saveEnabledStateLiveData: LiveData<Boolean> = saveEnabled
    private val saveError = MutableLiveData<PriceBlock>()
    val saveErrorLiveData: LiveData<PriceBlock> = saveError
    /**
     * The server answer of the last trip or favorite save, which can be null.
     */
    private val saveResult = MutableLiveData<SuccessMessageResponse>()
    val tripStateLiveData: LiveData<SuccessMessageResponse> = saveResult
    /**
     * True only in editFavorite mode; set in updateTitle before the trip has loaded.
     */
    private val buttonLoading = MutableLiveData<Boolean>()
    val buttonLoadingLiveData: LiveData<Boolean> = buttonLoading
    /**
     * Receives the (possibly null) answer of removeFavorite.
     */
    val favoriteRemoveEvents = ObserverTrackingLiveData<SuccessMessageResponse?>()
    val favoriteRemoveEventsLiveData: LiveData<SuccessMessageResponse?> = favoriteRemoveEvents
    /**
     * Cleared after a trip update, a cancelled payment, and a payment without a usable token or
     * trip.
     */
    private val tripChangingState = MutableLiveData<Boolean>()
    /**
     * True only in editFavorite mode.
     */
    private val deleteAvailableState = MutableLiveData<Boolean>()

    // The screen's view of this state (EditTripActivity reads these names)
    val favoriteForm: LiveData<FavoriteHeaderSection?> = calculateResult
    val routePoints: LiveData<Pair<List<RouteAdapterItem>, RouteAdapterOptions>> = tariffSection
    val serviceOptions: LiveData<OptionsState> = options
    /** Formatted start time and the raw start time (null or empty for "now"). */
    val time: LiveData<Pair<String, String?>> = routeText
    val price: LiveData<CalculateDataset?> = calculateData
    /**
     * Result of the check before saving (TripInteractor.mergeTripSources): EmptyState lets the
     * save go on, PaymentType asks for Google Pay first, the text blocks explain why it cannot.
     */
    val tripCheck: LiveData<PriceBlock> = saveError
    /** The "changing order" progress while a Google Pay payment is taken and the change saved. */
    val tripChanging: LiveData<Boolean> = tripChangingState
    /** Progress of a city change (changeCity sets dismissEvents true, then false). */
    val citySelecting: LiveData<Boolean> = dismissEvents
    /** Fires when there is no trip to edit, which closes the screen. */
    val closeScreen: LiveData<Unit> = cityChangeEvents
    /**
     * A mutable handle on the same ObserverTrackingLiveData as closeScreen, so code in this
     * package can fire the close event.
     */
    internal val closeScreenEvents: MutableLiveData<Unit>
        get() = cityChangeEvents

    /**
     * Each read builds a new RouteSource object.
     */
    val tripIdProvider: RouteSource
        get() = getRouteSource()
    /**
     * Null unless a favorite mode loaded a template.
     */
    val template: Template?
        get() = favorite
    /** Whether the favorite can be deleted here (only an existing favorite is edited). */
    val deleteAvailable: LiveData<Boolean> = deleteAvailableState
    /** True while the price of the edited trip is being calculated (calculate sets saveEnabled). */
    val calculating: LiveData<Boolean> = saveEnabled

    /** Token of the Google Pay payment made for this change; sent with the next save. */
    private var googlePayToken: String? = null

    /**
     * The trip as loaded by init, which this class assigns only there. checkTrip compares edits
     * against it, while the edits themselves live in the state holder.
     */
    var trip: Status? = null
    /**
     * Set only in the favorite modes. A non-null value routes saves to tryToSaveFavorite and makes
     * the options screen read-only. The name and color setters change it in place.
     */
    private var favorite: Template? = null

    /**
     * Reads the mode and ids, sets the title synchronously, then loads the trip inside the view
     * model's coroutine scope. For example, mode "editFavorite" with extraFavoriteId 12 loads
     * template 12 and builds a trip from it.
     */
    fun init(context: Context, intent: Intent?) {
        val favoriteId: Long
        val tripId: Long
        val mode: String?
        val extraMode: String? = intent?.getStringExtra("extraMode")
        // -1 means the extra is absent; editTrip then leaves the trip null, which closes the
        // screen.
        tripId = intent?.getLongExtra("extraTripId", -1L) ?: -1L
        favoriteId = intent?.getLongExtra("extraFavoriteId", -1L) ?: -1L
        mode = extraMode
        initLoading.value = true
        updateTitle(context, mode)
        launch {
            // A missing or unknown mode gives a null trip.
            val trip = when (mode) {
                "editTrip" -> if (tripId != -1L) {
                    // as? Status turns any other kind of result into null, which closes the
                    // screen.
                    tripsInteractor.getTrip(tripId, true) as? Status
                } else null
                "editFavorite" -> if (favoriteId > 0) {
                    // A lookup that throws or returns null falls back to the default template.
                    favorite = runCatching { favoritesInteractor.getTemplate(favoriteId) }.getOrNull()
                        ?: favoritesInteractor.getDefaultTemplate()
                    tripsInteractor.getTripFromTemplate(favorite)
                } else {
                    favorite = favoritesInteractor.getDefaultTemplate()
                    tripsInteractor.getTripFromTemplate(favorite)
                }
                "addFavorite" -> {
                    favorite = favoritesInteractor.getDefaultTemplate()
                    tripsInteractor.getTripFromTemplate(favorite)
                }
                else -> null
            }
            // Stored before the hand-off, so checkTrip already has its baseline when edits start
            // arriving. The value may be null.
            this@EditTripViewModel.trip = trip
            withContext(Dispatchers.Main) {
                // Publishes the trip to the shared editable trip and renders every later change
                // of it (TemplateLoadCoroutine); no trip closes the screen.
                InitLoadCoroutine(this@EditTripViewModel, context, mode.orEmpty()).load()
            }
        }
    }

    /**
     * Renders one trip into the screen fields, and does nothing when the input is null or not a
     * Status. It uses value setters, which LiveData only accepts on the main thread.
     */
    internal suspend fun handleTrip(context: Context, mode: String?, favorite: Template?, trip: Status?) {
        if (trip !is Status) return
        updateFavoriteSection(mode, favorite)
        updateRoute(context, trip)
        updateOptionsState(trip)
        updateOptionsCount(trip)
        updateTripTitle(context, trip)
        updatePaymentMethods(trip, mode)
        applyStatusAllowedChanges(trip)
        updateButtonsState(mode)
    }

    /**
     * Example: editFavorite turns the favorite buttons off and delete on. addFavorite turns both
     * off. editTrip turns the buttons on and delete off.
     */
    private fun updateButtonsState(mode: String?) {
        favoriteButtonsEnabled.value = mode != "editFavorite" && mode != "addFavorite"
        deleteAvailableState.value = mode == "editFavorite"
    }

    /**
     * Loads the list while paymentMethod is still null. If getPaymentMethodById below returns
     * null, the list is loaded again on the next render.
     */
    private suspend fun updatePaymentMethods(trip: Status, mode: String?) {
        // Payment methods are loaded only once, when an existing trip is edited
        if (mode == "editTrip" && this.paymentMethod.value == null) {
            paymentsLoading.value = true

            val tripId = trip.getId()
            // The list is requested for the trip id and the ids of the trip's tariffs.
            val tripTariffs = editableTripInteractor.getTripTariffs(trip).orEmpty()
            paymentsInteractor.getPaymentMethods(tripId, tripTariffs.map { it.id })

            paymentsLoading.value = false
        }
        // Runs in every mode, after the optional load, so the shown method follows the trip's
        // current account and payment type.
        this.paymentMethod.value =
            paymentsInteractor.getPaymentMethodById(trip.getPaymentAccount(), trip.getPaymentType())
    }

    /**
     * postValue delivers later on the main thread, so observers can see this after the fields set
     * directly in the same pass.
     */
    private suspend fun updateOptionsState(trip: Status) {
        // The ids the trip's allowed changes block are shown disabled.
        options.postValue(OptionsState(trip.buildOptions(), editableTripInteractor.getTripTariffIds(trip), trip))
    }

    private fun applyStatusAllowedChanges(trip: Status) {
        allowedChanges.value = trip.getAllowedChanges()
    }

    /**
     * Example: option A with value "x" that is visible, option B with value "y" that is hidden,
     * option C with no value, and comment "call me" with no other phone. That gives 1 + 1 = 2.
     */
    private fun updateOptionsCount(status: Status) {
        var count = 0
        val extraOptions = status.options.orEmpty()
        count += extraOptions.count { option ->
            option.value.isNullOrEmpty().not() && option.getVisibility(status) == Visibility.VISIBLE
        }
        count += if (status.comment.isNullOrEmpty().not()) 1 else 0
        count += if (status.getOtherPhone().isNullOrEmpty().not()) 1 else 0
        optionsCount.value = count
    }

    /**
     * The start time is parsed and formatted in the configured time zone name; with no config,
     * null is passed to both calls. The raw start time is kept next to the text.
     */
    private fun updateTripTitle(context: Context, status: Status) {
        val cityName = authInteractor.getConfig()?.timeZoneName
        val roundedStartDate = AppUtils.parseDate(status.getStartTime(), cityName)
        val formattedText = AppUtils.formatOrderTime(context, roundedStartDate, cityName)
        routeText.value = Pair(formattedText, status.getStartTime())
    }

    /**
     * editFavorite gets the existing name and color. addFavorite gets only the color list, leaving
     * the other header fields at their defaults. Every other mode clears the header.
     */
    private suspend fun updateFavoriteSection(mode: String?, favorite: Template?) {
        when (mode) {
            "editFavorite" -> {
                val favoriteName = favorite?.name
                // The marker colors a favorite can take, and the favorite's own color
                val tripTemplates = favoritesInteractor.getTemplateNames().orEmpty().toMutableList<String?>()
                val templateName = favorite?.color
                calculateResult.value = FavoriteHeaderSection(true, favoriteName, tripTemplates, templateName)
            }
            "addFavorite" -> {
                val tripTemplates = favoritesInteractor.getTemplateNames().orEmpty().toMutableList<String?>()
                calculateResult.value = FavoriteHeaderSection(true, colors = tripTemplates)
            }
            else -> {
                calculateResult.value = null
            }
        }
    }

    /**
     * Returns with no change when there is no favorite or it has no id. Otherwise saveInProgress
     * brackets the delete, and the answer goes to favoriteRemoveEvents.
     */
    suspend fun removeFavorite() {
        val id = favorite?.id ?: return
        saveInProgress.value = true
        val response = favoritesInteractor.deleteTemplates(listOf(id.toLong()))
        favoriteRemoveEvents.setValue(response)
        saveInProgress.value = false
    }

    /**
     * Called synchronously in init before loading starts, so the title and the button loading
     * state show at once. A null context leaves the title null.
     */
    private fun updateTitle(context: Context?, mode: String?) {
        when (mode) {
            "editFavorite" -> {
                title.value = context?.getString(R.string.EditRide)
                buttonLoading.value = true
            }
            "addFavorite" -> {
                title.value = context?.getString(R.string.AddRide)
                buttonLoading.value = false
            }
            else -> {
                title.value = context?.getString(R.string.editing_order)
                buttonLoading.value = false
            }
        }
    }

    /**
     * Builds route items from the trip's allowed changes, its route points, the current city id
     * and its delivery info. When no city is selected, a null id is passed.
     */
    private suspend fun updateRoute(context: Context, trip: Status?) {
        if (trip !is Status) return

        val allowedChanges = trip.getAllowedChanges()
        val tripRoutePoints = editableTripInteractor.getTripRoutePoints(trip).orEmpty()
        val selectedCity = cityInteractor.getCurrentCity()
        val routePoints = AppUtils.buildRoutePointItems(
            context,
            allowedChanges,
            tripRoutePoints,
            selectedCity?.getId(),
            trip.getDeliveryInfo(),
            null
        )
        tariffSection.postValue(routePoints)
    }

    /**
     * Saves a clone of the held trip: a loaded favorite makes this a favorite save, otherwise it
     * is a trip update. With no trip in the holder nothing happens and no field changes.
     */
    suspend fun saveTripOrFavorite() {
        val trip = getTripCopy()
        val template = favorite
        if (trip is Status) {
            if (template != null) {
                tryToSaveFavorite(trip, template)
            } else {
                tryToSaveTrip(trip)
            }
        }
    }

    /**
     * The template is rebuilt from the edited trip but keeps the favorite's id, name and color,
     * and an empty name is filled by fillDefaultName. It is sent only when the check returns
     * EmptyState; any other result goes to saveError.
     */
    private suspend fun tryToSaveFavorite(status: Status, template: Template) {
        val updatedTemplate = status.toTemplate()
            .apply {
                id = template.id
                name = template.name
                if (name.isNullOrEmpty()) {
                    fillDefaultName()
                }
                color = template.color
            }

        when (val calculateState = checkTrip(status)) {
            is PriceBlock.EmptyState -> {
                saveInProgress.value = true
                val saveResponse = favoritesInteractor.saveFavoriteTemplate(updatedTemplate.toFavoriteRequest())
                if (saveResponse?.success == true) {
                    // Called only on a successful save.
                    favoritesAnalytics.onMapReady()
                    // Forces a refresh of the templates; a failure is swallowed so the save result
                    // is still posted.
                    runCatching { favoritesInteractor.getTemplates(true) }
                }
                saveInProgress.value = false
                saveResult.value = saveResponse
            }

            else -> {
                saveError.value = calculateState
            }
        }
    }

    /**
     * What stands in the way of saving [status] (TripInteractor.mergeTripSources against the trip
     * as loaded); once a Google Pay payment was taken, the switch to Google Pay no longer stops it.
     */
    private suspend fun checkTrip(status: Status): PriceBlock {
        // trip is the baseline from init, and a null result means nothing blocks the save.
        // Example: PaymentType with a stored token becomes EmptyState and the save goes on;
        // without a token it reaches saveError and the screen asks for Google Pay.
        val check: PriceBlock = editableTripInteractor.mergeTripSources(trip, status) ?: PriceBlock.EmptyState
        return if (check is PriceBlock.PaymentType && googlePayToken != null) PriceBlock.EmptyState else check
    }

    /** A trip can be changed (and priced again) while it is active and carries its allowed changes. */
    private fun isEditable(status: Status): Boolean = status.getAllowedChanges() != null && status.isActive()

    /**
     * The request carries the payment method resolved from the edited trip's account and type. A
     * stored Google Pay token is added to the existing extras under paymentToken, so extras {a=b}
     * become {a=b, paymentToken=token}.
     */
    private suspend fun tryToSaveTrip(status: Status) {
        when (val calculateState = checkTrip(status)) {
            is PriceBlock.EmptyState -> {
                saveInProgress.value = true
                val result = tripsInteractor.updateTrip(
                    status.getId(),
                    status.toRequestWithPayment(
                        paymentsInteractor.getPaymentMethodById(status.getPaymentAccount(), status.getPaymentType())
                    ).also { request ->
                        googlePayToken?.let { token -> request.extras = request.extras.orEmpty() + ("paymentToken" to token) }
                    }
                )
                saveInProgress.value = false
                // Ends the changing-order progress whether or not the server accepted the change.
                tripChangingState.value = false


                saveResult.value = result
            }

            else -> {
                saveError.value = calculateState
            }
        }
    }

    /**
     * Only the newest calculation runs, because the previous job is cancelled first. With no trip,
     * or a trip that isEditable rejects, saveEnabled is posted false at once and no request is
     * made.
     */
    fun calculate() {
        calculateJob?.cancel()
        calculateJob = launch {
            val status = getTripCopy()
            if (status !is Status) {
                saveEnabled.postValue(false)
                return@launch
            }
            if (isEditable(status).not()) {
                saveEnabled.postValue(false)
                return@launch
            }
            saveEnabled.postValue(true)
            // The tariff is taken from the same clone that is priced, before the delay.
            val selectedTariff = editableTripInteractor.getTripTariffs(status)?.firstOrNull()
            // Gives quick successive changes time to cancel this job before the request
            delay(500)
            // A null response posts a null price, which clears the shown price.
            val response = calculateInteractor.calculate(status.getId(), status.toRequest())
            // Kept for the price details panel (getPriceDetailsPanel)
            response?.let { calculateRepository.emit(CalculateItem(status.getId(), it)) }
            calculateData.postValue(
                response?.let { calculated ->
                    val priceTitle = TariffPriceLabel(selectedTariff, calculated)
                    // The title is a function of Context, so it is resolved only when the view
                    // calls it. The fourth argument is true only when a price came back, and the
                    // subtitle falls back to the discount.
                    CalculateDataset(
                        { context -> priceTitle(context) ?: calculated.priceText().orEmpty() },
                        calculated.subtitle ?: calculated.getDiscount(),
                        calculated.priceDetails,
                        calculated.price != null,
                        calculated.timeToArrival,
                        calculated.orderDistance
                    )
                }
            )
            // Reached only when the job finishes. A cancelled job leaves the flag to the job that
            // replaced it, and that job posts true and then false.
            saveEnabled.postValue(false)
        }
    }

    /**
     * Runs on Dispatchers.IO, so it uses postValue throughout. It waits for the city switch job to
     * finish, then reloads payment methods for the trip's id and tariff ids, passing nulls when
     * there is no trip. Any exception is logged, and finally always clears the progress.
     */
    fun changeCity(newCity: City) {
        launch(Dispatchers.IO) {
            dismissEvents.postValue(true)
            try {
                authInteractor.switchCity(newCity).join()
                val trip = getTripCopy()
                val status = if (trip != null) {
                    runCatching { trip as? Status }.getOrNull()
                } else {
                    null
                }
                paymentsInteractor.getPaymentMethods(
                    status?.getId(),
                    status?.tariffIds?.toList()
                )
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                dismissEvents.postValue(false)
            }
        }
    }

    /**
     * Finds the option by id in the clone and copies only its value. An unknown id leaves the
     * options as they are, and a trip without options passes null to updateOptions.
     */
    suspend fun changeOption(option: Option) {
        val status = getTripCopy()
        if (status !is Status) return

        val newOptions = status.options?.let { items ->
            items.find { extraOption -> extraOption.id == option.id }?.apply {
                value = option.value
            }
            items
        }
        status.updateOptions(newOptions)
        saveTrip(status, false)
    }

    /**
     * A null date clears the start time, which means "now". Otherwise the date is formatted in the
     * time zone of start rather than the device default.
     */
    suspend fun changeDate(start: Calendar, date: Date?) {
        val status = getTripCopy()
        if (status !is Status) return
        if (date != null) {
            val sdf = DateFormats.getDateFormat()
            sdf.timeZone = start.timeZone
            status.setStartTime(sdf.format(date))
        } else {
            status.setStartTime(null)
        }
        saveTrip(status, false)
    }

    /**
     * Passes a clone to the options screen through the memory cache under ORDER_OBJECT, and
     * readOptionsFromCache reads the results back. With no trip, the old screen opens read-only
     * and nothing is cached.
     */
    suspend fun getAdditionalOptionsIntent(activity: Activity): Intent {
        val status = getTripCopy() as? Status
            ?: return AdditionalOptionsActivity.createIntent(activity, false)
        // Remote flag that switches to the new options screen
        val newDesignOrderOptions =
            remoteConfig.getCachedString("newDesignOrderOptions")?.lowercase() in listOf(
                "1",
                "yes",
                "true"
            )

        memoryCache.put("ORDER_OBJECT", status.clone())
        return if (newDesignOrderOptions == false) {
            // With a favorite loaded the options are always read-only; otherwise isEditable
            // decides.
            val editable = if (favorite == null) isEditable(status) else false
            AdditionalOptionsActivity.createIntent(
                activity,
                editable, editableTripInteractor.getTripTariffIds(status) ?: ArrayList()
            )
        } else {
            val editable = if (favorite == null) isEditable(status) else false
            ExtraOptionsActivity.newIntent(
                activity, editable, editableTripInteractor.getTripTariffIds(status) ?: ArrayList()
            )
        }
    }

    /** The favorite's marker color (picked in the color row). */
    fun setFavoriteComment(favoriteComment: String?) {
        // Has no effect until a favorite is loaded; the color is saved with the favorite in
        // tryToSaveFavorite.
        favorite?.color = favoriteComment
    }

    /** A route point was removed (the route view model has already changed the trip): price it again. */
    fun onPointRemoved(section: Int) {
        calculate()
    }

    /** The Google Pay sheet was closed without paying: the change is not saved. */
    fun onPaymentCanceled() {
        tripChangingState.value = false
    }

    fun setFavoriteName(favoriteName: String?) {
        // Has no effect without a loaded favorite; an empty name is replaced by fillDefaultName at
        // save time.
        favorite?.name = favoriteName
    }

    /**
     * Both methods read a new clone on every call, so they follow the holder rather than a
     * snapshot.
     */
    fun getRouteSource(): RouteSource {
        return object : RouteSource {
            override suspend fun getTripId(): Long? {
                return getTripCopy()?.getId()
            }

            override suspend fun getRoutePoints(): List<RoutePointResponse> {
                val trip = getTripCopy()
                return if (trip is Status) trip.getRoute() else emptyList()
            }
        }
    }

    /**
     * A usable token is stored, where checkTrip and tryToSaveTrip pick it up, and then the save is
     * retried. A blank or missing token, or no trip, ends both progress flags without saving.
     */
    suspend fun applyPaymentData(paymentData: PaymentData) {
        val status = getTripCopy()
        if (status is Status) {
            val googlePayToken = paymentData.extractGooglePayToken()
            if (!googlePayToken.isNullOrBlank()) {
                this.googlePayToken = googlePayToken
                saveTripOrFavorite()
            } else {
                saveInProgress.value = false
                tripChangingState.value = false
            }
        } else {
            saveInProgress.value = false
            tripChangingState.value = false
        }
    }

    /**
     * A null method sets payment type 0 and a null account.
     */
    suspend fun changePaymentMethod(method: PaymentMethod?) {
        val order = getTripCopy() as? Status ?: return
        order.setPaymentType(method?.typeId ?: 0)
        order.setPaymentAccount(method?.accountId)
        saveTrip(order, false)
    }

    /**
     * Every edit ends here. The route is prepared against the trip's tariffs, and then the trip
     * becomes the shared state; a null or non-Status input does nothing.
     */
    private suspend fun saveTrip(trip: Status?, resizeRoute: Boolean = false) {
        if (trip !is Status) return
        val tripTariffs = editableTripInteractor.getTripTariffs(trip).orEmpty()
        tripsInteractor.prepareRoute(trip, tripTariffs.toMutableList(), resizeRoute)
        editableTripRepository.setState(trip)
    }

    // Applies the values the options screen left in the memory cache
    @Suppress("UNCHECKED_CAST")
    suspend fun readOptionsFromCache() {
        // The flag is removed before the values are read, so they are applied once. A missing or
        // mistyped OPTIONS entry leaves the options unchanged, but the comment and other phone are
        // always overwritten, with null when absent.
        val status = getTripCopy()
        if (status is Status && memoryCache.get("NEED_READ_OPTIONS") == true) {
            memoryCache.remove("NEED_READ_OPTIONS")
            (memoryCache.get("OPTIONS") as? MutableList<Option>)?.let { status.setOptions(it, true) }
            status.comment = memoryCache.get("COMMENT") as String?
            status.setOtherPhone(memoryCache.get("OTHER_PHONE") as String?)
            saveTrip(status, false)
        }
    }

    /**
     * With no trip, the panel gets a null id, a null method and an empty list.
     */
    suspend fun getPaymentMethodsPanel(callbacks: PaymentMethodsPanel.Callback?): PaymentMethodsPanel? {
        val status = getTripCopy() as? Status ?: return PaymentMethodsPanel.newInstance(
            callbacks,
            null,
            null,
            ArrayList()
        )
        val tripId = status.getId()
        val paymentMethod = paymentsInteractor.getPaymentMethodById(status.getPaymentAccount(), status.getPaymentType())
        // Holds the tariff ids of the trip, the same ids updatePaymentMethods sends.
        val paymentMethods = editableTripInteractor.getTripTariffs(status).orEmpty().map { it.id }
        return PaymentMethodsPanel.newInstance(callbacks, tripId, paymentMethod, ArrayList(paymentMethods))
    }

    /**
     * Returns a panel only when the last emitted calculation belongs to the same trip id and has
     * details. Otherwise it returns null, so details from another trip's calculation are never
     * shown.
     */
    fun getPriceDetailsPanel(callbacks: PriceDetailsBottomSheet.Listener?, buttonName: String?): PriceDetailsBottomSheet? {
        val status = getTripCopy() as? Status ?: return null
        val data = calculateRepository.get().value
        val dataTripId = data.id
        val orderTripId = status.getId()
        val detailedCalculateResponse = if (dataTripId == orderTripId) data.response else null
        return if (detailedCalculateResponse?.hasDetails() == true) {
            PriceDetailsBottomSheet.newInstance(callbacks, detailedCalculateResponse, buttonName)
        } else {
            null
        }
    }

    /**
     * The start time is parsed in the configured time zone. With no trip the dialog opens without
     * a date, and the time zone, city name and minimum pre-order time all come from the auth
     * interactor.
     */
    fun getDateTimePicker(callbacks: PreOrderTimeDialog.Callback?): PreOrderTimeDialog {
        val status = getTripCopy()
        val roundedStartDate: Date? = if (status is Status) {
            val startDate = status.getStartTime()
            val cityName = authInteractor.getConfig()?.timeZoneName
            AppUtils.parseDate(startDate, cityName)
        } else {
            null
        }
        return PreOrderTimeDialog.newInstance(
            callbacks,
            null,
            roundedStartDate,
            true,
            authInteractor.getConfig()?.timeZoneName,
            authInteractor.getCity()?.name,
            authInteractor.getConfig()?.minPreOrderTime
        )
    }

    /**
     * Every reader works on a clone, so changes stay out of the holder until saveTrip sets them. A
     * state that is not a Status reads as null.
     */
    private fun getTripCopy(): Status? {
        return editableTripRepository.get().value?.let { trip ->
            if (trip is Status) trip.clone() else null
        }
    }

    /**
     * The shared trip is cleared in a new scope on Dispatchers.Default with an exception handler,
     * not in the view model's own scope.
     */
    override fun onCleared() {
        super.onCleared()
        CoroutineScope(Dispatchers.Default.withExceptionHandler()).launch { editableTripRepository.setState(null) }
    }
}
