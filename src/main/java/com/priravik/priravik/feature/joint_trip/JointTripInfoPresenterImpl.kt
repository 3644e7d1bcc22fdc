/*
 * Presenter for the joint-trip screen, built around one shared JointTripInfo that every getter
 * reads and several coroutines replace. bindView takes the trip from the intent extra, or loads it
 * on the IO dispatcher from a deep link, and then has the view show it. User actions (booking
 * seats, cancelling, contacting the driver, saving profile names) run inside launchWithView and
 * report back through the view's loading, empty and message states. startTripUpdates runs a
 * polling loop that reloads the trip until the view stops being active. showContent and destroy
 * cancel that loop, and the exception handler starts a new one after a failure.
 */
package com.priravik.priravik.feature.joint_trip

import kotlinx.coroutines.Dispatchers
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.text.SpannableString
import com.priravik.base.R
import com.priravik.priravik.feature.core.Presenter
import com.priravik.priravik.feature.feedback.FeedBackActivity
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.struct.FormField
import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.JointTripPoint
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.RequiredProfileField
import com.priravik.priravik.struct.status.Plate
import com.priravik.tools.StringExtension
import debug.DebugKey
import debug.DebugManager
import app.map.utils.MapUtils
import app.interactor.CallContactsInteractor
import app.interactor.JointTripsInteractor
import app.interactor.OnboardingInteractor
import app.interactor.ProfileInteractor
import app.interactor.ScreenNavigator
import app.interactor.TicketTypesInteractor
import app.interactor.TripsApi
import app.tariffs.widget.PanelStateListener
import cache.PictureCache
import pictures.PictureType
import app.ui2.AppUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class JointTripInfoPresenterImpl(private val context: Context,
                                 private val pictureCache: PictureCache,
                                 private val onboardingInteractor: OnboardingInteractor,
                                 private val tripsInteractor: TripsApi,
                                 private val jointTripInteractor: JointTripsInteractor,
                                 private val profileInteractor: ProfileInteractor,
                                 private val navigateInteractor: ScreenNavigator,
                                 private val tripContactsInteractor: CallContactsInteractor,
                                 private val ticketsInteractor: TicketTypesInteractor,
                                 private val debugManager: DebugManager
) : Presenter<JointTripFormView>(), JointTripView, PanelStateListener {
    /**
     * Volatile because IO coroutines write the trip while view getters read it from other threads;
     * null until bindView or a reload supplies one.
     */
    @Volatile
    private var jointTripInfo: JointTripInfo? = null

    /**
     * False while no trip is loaded.
     */
    override fun isTripStarted(): Boolean {
        return jointTripInfo?.isStarted ?: false
    }

    override fun bindView(view: JointTripFormView, intent: Intent?) {
        // Finishes binding: a loaded trip closes any dialog, shows the trip and may show
        // onboarding, while a null trip only hides the progress indicator.
        fun showTripInfo(view: JointTripFormView, jointTripInfo: JointTripInfo?) {
            if (jointTripInfo != null) {
                view.showDialogClosed()
                view.showTripInfo()
                tryToShowOnboarding()
            } else {
                view.hideProgress()
            }
        }
        val tripInfo = intent?.let { it.getParcelableExtra<JointTripInfo?>("extraJointTripInfo") }
        if (tripInfo != null) {
            jointTripInfo = tripInfo
            // The loaded trip's updatedAt is overwritten with the interactor's external-options
            // timestamp, or with null when that has none.
            jointTripInfo?.updatedAt = jointTripInteractor.getExternalOptions().timestamp?.toString()
            showTripInfo(view, jointTripInfo)
        } else {
            // The button is enabled only when no trip is held yet.
            view.setButtonEnabled(jointTripInfo == null)
            view.showLoading()
            // Only a deep link whose action query parameter is "openintercityorder" and whose id
            // parses as a Long triggers a load. Any other intent leaves jointTripInfo unchanged.
            val job = scope.launch(Dispatchers.IO) {
                try {
                    intent?.data?.also { data ->
                        if (data.getQueryParameter("action") == "openintercityorder") {
                            data.getQueryParameter("id")?.toLongOrNull()?.let { newTripId ->
                                if (newTripId != jointTripInfo?.id) {
                                    jointTripInfo = jointTripInteractor.getJointTripInfo(newTripId)
                                }
                            }
                        }
                    }
                } catch (th: Throwable) {
                    // Cancellation is rethrown so that cancelling the job is not reported to the
                    // user as an error.
                    if (th is CancellationException) throw th
                    // a failed deep-link load keeps the current trip info and tells the user
                    launchWithView(scope) {
                        it.showMessage(getString(R.string.ProgramErrorMsg))
                    }
                }
            }
            // Kept in the inherited job property.
            this.job = job
            // Runs whether the load succeeded, failed or was cancelled, so the view always leaves
            // its loading state. With a null trip, showTripInfo just hides progress.
            job.invokeOnCompletion {
                launchWithView(scope) {
                    it.showEmptyState()
                    it.setButtonEnabled(false)
                    showTripInfo(it, jointTripInfo)
                }
            }
        }
    }

    /**
     * Offers the "SHARED_DETAILS" onboarding title only for shared trips, and only while the
     * onboarding interactor reports it as not yet shown.
     */
    private fun tryToShowOnboarding() {
        launchWithView(scope) {
            if (jointTripInfo?.isShared != true) {
                return@launchWithView
            }
            val isOnboardingShown = onboardingInteractor.isShown("SHARED_DETAILS")
            if (isOnboardingShown) {
                return@launchWithView
            }
            it.showTitle("SHARED_DETAILS")
        }
    }

    /**
     * Reloads the trip by its current id. A null result keeps the old trip, and the view redraws
     * only while it is active.
     */
    private suspend fun updateJointTripInfo() {
        jointTripInteractor.getJointTripInfo(jointTripInfo?.id)?.also {
            jointTripInfo = it
            withView(scope) {
                if (it.isActive()) {
                    it.showTripInfo()
                }
            }
        }
    }

    override fun getDriverName(): String? {
        return jointTripInfo?.driver?.name
    }

    /**
     * Returns the route's own list, not a copy, or a fresh empty list when there is no route.
     */
    override fun getTripPoints(): MutableList<JointTripPoint> {
        return jointTripInfo?.route?.points ?: mutableListOf()
    }

    /**
     * Books count seats. A failed or missing result restores the empty state and shows the server
     * message or the generic error.
     */
    override fun setPassengerCount(count: Int) {
        launchWithView(scope) {
            it.showLoading()
            val result = jointTripInteractor.bookJointTripSeats(jointTripInfo?.id, count)
            if (result?.success != true) {
                it.showEmptyState()
                if (result?.message != null) {
                    it.showMessage(result.message)
                } else {
                    it.showMessage(getString(R.string.ProgramErrorMsg))
                }
                return@launchWithView
            }
            // After a successful booking, the trip is fetched again with the true flag.
            jointTripInfo?.id?.let { tripId ->
                tripsInteractor.getTrip(tripId, true)
            }
            val message: String? = result.message
            // With no message, the count is applied and MAIN opens at once. Otherwise the message
            // shows with its icon and 3000, and the same two steps run only on confirm.
            if (message.isNullOrEmpty()) {
                it.setPassengersCount(count)
                navigateInteractor.openScreen("MAIN", Bundle())
            } else {
                it.showLoading(
                    message,
                    pictureCache.getBitmap(result.iconUrl, PictureType.PRIMARY),
                    3000,
                    confirmAction = {
                        it.setPassengersCount(count)
                        navigateInteractor.openScreen("MAIN", Bundle())
                    }
                )
            }
        }
    }

    @Volatile
    private var updateJob: Job? = null
    /**
     * Any running loop is cancelled first through showContent, so at most one polling job is
     * tracked in updateJob.
     */
    override fun startTripUpdates(skipFirstDelay: Boolean) {
        showContent()
        updateJob = scope.launch(Dispatchers.IO + TripInfoCoroutineExceptionHandler()) {
            val active = AtomicBoolean(true)
            var skipDelay = skipFirstDelay
            // The first reload happens immediately only when skipFirstDelay is true. Later rounds
            // wait between reloads.
            while (active.get()) {
                if (skipDelay) {
                    skipDelay = false
                } else {
                    // The debug interval is in seconds and defaults to 10. For example, a value of
                    // 5 gives delay(5000).
                    delay((debugManager.getLong(DebugKey.TRIP_UPDATE_INTERVAL) ?: 10) * 1000)
                }
                updateJointTripInfo()
                // The loop ends once the view reports it is no longer active.
                withView(this) {
                    active.set(it.isActive())
                }
            }
        }
    }

    override fun clearState() {
        tripContactsInteractor.removeCallContacts(jointTripInfo?.id)
    }

    /**
     * Does nothing until the inherited job has completed. After that it refreshes the photo bitmap
     * and the car text.
     */
    override fun onReset() {
        if (!isJobCompleted) {
            return
        }
        launchWithView(scope) {
            it.showQrCode(getQrCode())
            it.showSubtitle(getButtonText().toString())
        }
    }

    /**
     * Returns the trip's isShared flag, and false with no trip.
     */
    override fun isLoading(): Boolean {
        return jointTripInfo?.isShared ?: false
    }

    override fun getSubtitle(): CharSequence {
        return StringExtension.fromHtml(jointTripInfo?.priceDetails?.priceText ?: "")
    }

    /**
     * For ticket key "6", when no call contacts are stored for this trip and the trip has started
     * or has a driver, the contact-method picker is shown instead of a ticket.
     */
    override fun shareKeyValue(context: Context?, ticket: KeyValue) {
        if (ticket.key == "6" && !tripContactsInteractor.hasCallContacts(jointTripInfo?.id) && (isTripStarted() || hasDriver())) {
            launchWithView(scope) {
                val tripId = jointTripInfo?.id
                val types = ticketsInteractor.getTicketTypes()
                it.showContactMethods(tripId, types)
            }
            return
        }
        context?.let {
            // A missing trip id is passed as -1. Nothing opens when context is null.
            TicketActivity.showNewTicket(it, jointTripInfo?.id ?: -1, ticket, fromTrip = true)
        }
    }

    override fun getPhone(): String? {
        return jointTripInfo?.driver?.photo?.phone
    }

    /**
     * Cancels the polling loop. It is safe to call repeatedly, since a null updateJob is skipped.
     */
    override fun showContent() {
        updateJob?.cancel()
        updateJob = null
    }

    override fun getTripId(): Long? {
        return jointTripInfo?.id
    }

    override fun getStatusText(): String? {
        return jointTripInfo?.route?.status
    }

    /**
     * Cancels the joint trip and uses the same failure and message handling as setPassengerCount.
     * On success the local trip is reset and the view is told of the cancellation before
     * navigating.
     */
    override fun refresh() {
        launchWithView(scope) {
            it.showLoading()
            val result = jointTripInteractor.cancelJointTrip(jointTripInfo?.id)
            if (result?.success != true) {
                it.showEmptyState()
                if (result?.message != null) {
                    it.showMessage(result.message)
                } else {
                    it.showMessage(getString(R.string.ProgramErrorMsg))
                }
                return@launchWithView
            }
            jointTripInfo?.id?.let { tripId ->
                tripsInteractor.resetTrip(tripId)
            }
            it.showTripCancelled()
            val message: String? = result.message
            if (message.isNullOrEmpty()) {
                it.showEmptyState()
                navigateInteractor.openScreen("MAIN", Bundle())
            } else {
                it.showLoading(
                    message,
                    pictureCache.getBitmap(result.iconUrl, PictureType.PRIMARY),
                    3000,
                    confirmAction = {
                        navigateInteractor.openScreen("MAIN", Bundle())
                    }
                )
            }
        }
    }

    /**
     * With client info, returns the size of clientInfo. Otherwise it returns the trip's count, and
     * 0 with no trip.
     */
    override fun getCount(): Int {
        return if (jointTripInfo?.hasClientInfo() == true) {
            jointTripInfo?.clientInfo?.count() ?: 0
        } else {
            jointTripInfo?.count ?: 0
        }
    }

    override fun getCountMy(): Int {
        return jointTripInfo?.count ?: 0
    }

    override fun onInfo(message: String?) {
        // Both overrides forward to the PanelStateListener defaults, which Kotlin requires to be
        // named explicitly when several supertypes supply the member.
        super<PanelStateListener>.onInfo(message)
    }

    /**
     * Detaches from the picture cache and stops polling.
     */
    override fun destroy() {
        pictureCache.removeListener(this)
        showContent()
    }

    override fun onError(message: String?) {
        super<PanelStateListener>.onError(message)
    }

    override fun getTripInfo(): JointTripInfo? {
        return jointTripInfo
    }

    override fun isOwner(): Boolean {
        // True when the driver's photo URL is non-empty.
        return !jointTripInfo?.driver?.photo?.url.isNullOrEmpty()
    }

    /**
     * Keeps the route points that have a location and drops those MapUtils counts as empty.
     */
    override fun getLocations(): List<Location> {
        return jointTripInfo?.route?.points?.mapNotNull { point ->
            point.location
        }?.filterNot {
            MapUtils.isEmptyLocation(it)
        } ?: mutableListOf()
    }

    override fun getFooter(): CharSequence {
        return StringExtension.fromHtml(jointTripInfo?.priceDetails?.footer ?: "")
    }

    /**
     * Hides the form while the driver call request runs and shows it again afterwards. When there
     * is no trip id, it only toggles the form.
     */
    override fun saveContact(typeContact: String, typeMethod: String) {
        launchWithView(scope) {
            it.setFormVisible(false)
            jointTripInfo?.id?.apply {
                val contact = tripsInteractor.callDriver(this, typeContact, typeMethod)
                it.showMessage(contact?.message)
            }
            it.setFormVisible(true)
        }
    }

    override fun handleIntent(intent: Intent?) {
        launchWithView(scope) {
            bindView(it, intent)
        }
    }

    /**
     * With no tickets for this trip, ticket types are offered if any exist. Otherwise the first
     * ticket opens, or feedback when that entry is null. The refresh indicator is cleared on every
     * path.
     */
    override fun openMap(context: Context?) {
        launchWithView(scope) {
            it.setRefreshing(true)
            val tickets = ticketsInteractor.getTicketsByTrip(jointTripInfo?.id)
            if (tickets.isNullOrEmpty()) {
                val ticketTypes = ticketsInteractor.getTicketTypes()
                if (!ticketTypes.isNullOrEmpty()) {
                    it.showTicketTypes()
                }
                it.setRefreshing(false)
                return@launchWithView
            }
            context?.let { ctx ->
                val ticket = tickets.firstOrNull()
                if (ticket != null) {
                    TicketActivity.showTicket(ctx, ticket)
                } else {
                    FeedBackActivity.start(ctx, jointTripInfo?.id ?: -1)
                }
            }
            it.setRefreshing(false)
        }
    }

    override fun getCallPhone(): String? {
        // Returns the driver's rating value as text, or null when any link in the chain is absent.
        return jointTripInfo?.driver?.rating?.value?.toString()
    }

    /**
     * The trip info carries no unread chat count, so the chat badge stays hidden.
     */
    override fun getUnreadCount(): Int = 0

    /** The extra info block shows the price details footer, so it is visible when there is one. */
    override fun isExtraInfoVisible(): Boolean = getFooter().isNotBlank()

    /**
     * Always false.
     */
    override fun hasPhotoPlaceholder(): Boolean {
        return false
    }

    /**
     * When the trip requires a NAME field, the name form is filled. The name entry has both flags
     * true, and the surname and patronymic entries take their flags from whether each field is
     * required and whether its value is "strict". Otherwise a positive count requests a token for
     * that many seats, and a count of 0 shows the generic error.
     */
    override fun finishScreen() {
        launchWithView(scope) {
            val nameField = jointTripInfo?.requiredFields?.find { it.type == RequiredProfileField.FieldType.NAME }
            if (nameField != null) {
                it.fillForm(
                    FormField("", true, true),
                    FormField(
                        "",
                        jointTripInfo?.requiredFields?.find { it.type == RequiredProfileField.FieldType.SURNAME } != null,
                        jointTripInfo?.requiredFields?.find { it.type == RequiredProfileField.FieldType.SURNAME }?.value == "strict"
                    ),
                    FormField(
                        "",
                        jointTripInfo?.requiredFields?.find { it.type == RequiredProfileField.FieldType.PATRONYMIC } != null,
                        jointTripInfo?.requiredFields?.find { it.type == RequiredProfileField.FieldType.PATRONYMIC }?.value == "strict"
                    )
                )
            } else {
                val count = jointTripInfo?.count ?: 0
                if (count > 0) {
                    it.requestToken(count)
                } else {
                    it.showMessage(getString(R.string.ProgramErrorMsg))
                }
            }
        }
    }

    /**
     * A missing latitude or longitude becomes 0.0 before the empty-location filter runs.
     */
    override fun getRouteLocations(): List<Location> {
        return jointTripInfo?.route?.geometry?.map {
            MapUtils.createLocation(it.latitude ?: 0.0, it.longitude ?: 0.0)
        }?.toMutableList()?.filterNot {
            MapUtils.isEmptyLocation(it)
        } ?: mutableListOf()
    }

    override fun getDescription(): CharSequence {
        return StringExtension.fromHtml(jointTripInfo?.details?.description ?: "")
    }

    /**
     * Returns null with no photo URL. An uncached URL registers this presenter as a cache listener
     * so a later load can notify it, and the bitmap returned may still be null.
     */
    override fun getQrCode(): Bitmap? {
        val url = jointTripInfo?.driver?.photo?.url ?: return null
        if (url.isNotEmpty() && !pictureCache.isCached(url)) {
            pictureCache.addListener(this)
        }
        return pictureCache.getBitmap(url, PictureType.TEMP)
    }

    override fun isEditable(): Boolean {
        return jointTripInfo?.isEditable ?: false
    }

    override fun isRequestPending(): Boolean {
        return false
    }

    override fun getTitle(): CharSequence {
        return StringExtension.fromHtml(jointTripInfo?.details?.title ?: "")
    }

    override fun isCancelable(): Boolean {
        return jointTripInfo?.isCancelable ?: false
    }

    /**
     * Saves the three name parts and validates required profile fields without forcing them. On
     * success it reloads the trip, and runs finishScreen when isLoading (the shared flag) is true.
     */
    override fun showDialog(surname: String?, name: String?, patronymic: String?) {
        launchWithView(scope) {
            it.showLoading()
            profileInteractor.saveProfileAddress(surname, name, patronymic)

            val result = profileInteractor.validateRequiredFields(forceRequiredFields = false)
            if (result?.success != true) {
                it.showEmptyState()
                if (result?.message != null) {
                    it.showMessage(result.message)
                } else {
                    it.showMessage(getString(R.string.ProgramErrorMsg))
                }
                return@launchWithView
            }
            updateJointTripInfo()
            it.showEmptyState()
            if (isLoading()) {
                finishScreen()
            }
        }
    }

    /**
     * With a plate, returns the car name with the plate image inserted, registering for a cache
     * callback if that image is not cached yet. Without a plate, returns the car name as HTML.
     */
    override fun getButtonText(): CharSequence {
        val plate = jointTripInfo?.driver?.auto?.plate
        return if (plate != null) {
            val number = plate.number
            if (!number.isNullOrEmpty() && !pictureCache.isCached(number)) {
                pictureCache.addListener(this)
            }
            SpannableString.valueOf(
                AppUtils.insertPlateImage(
                    context,
                    jointTripInfo?.carName ?: "",
                    pictureCache.getBitmap(number, PictureType.PRIMARY),
                    Plate(number, plate.region)
                )
            )
        } else {
            StringExtension.fromHtml(jointTripInfo?.carName ?: "")
        }
    }

    /** The user has seats booked on this trip (its client info; JointTripInfo carries no separate paid flag). */
    override fun isPaid(): Boolean = jointTripInfo?.hasClientInfo() == true

    override fun hasDriver(): Boolean {
        return jointTripInfo?.hasDriver ?: false
    }

    /**
     * Always 0.
     */
    override fun getMaxPassengers(): Int {
        return 0
    }

    // restarts the polling loop after a failure
    private inner class TripInfoCoroutineExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * The failed loop has ended at this point. The call starts a fresh one with the default
         * argument, and that call also cancels and replaces the failed job in updateJob.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            startTripUpdates()
        }
    }
}
