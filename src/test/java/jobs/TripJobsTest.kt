package jobs

import app.map.utils.MapUtils
import com.priravik.backend.Data
import com.priravik.backend.Driver
import com.priravik.backend.Hub
import com.priravik.backend.Offer
import com.priravik.backend.Order
import com.priravik.backend.Point
import com.priravik.backend.Pricing
import com.priravik.backend.RemoteConfig
import com.priravik.backend.Store
import com.priravik.backend.TripState
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.ui.widgets.PriceTextAccentButton
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.rallevia.datasources.LocalVectorDataSource
import com.rallevia.layers.VectorLayer
import com.rallevia.ui.MapView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.rallevia.vectorelements.Marker
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import com.priravik.voiplib.VoIpService
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.PriravikApplication
import org.junit.After
import app.di.RootComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Phone

/** Following a trip, offers, speeding up the search, the driver-waiting alert, editing and cancelling a trip. */
@RunWith(RobolectricTestRunner::class)
class TripJobsTest {


    /**
     * An order placed on the stand-in as the app's ORDER call places it (Trips.create), for the logged-in phone, already in
     * [state] when the app hears of it (one status push: pushes a moment apart are saved by the app side by side).
     */
    private fun order(number: String, state: TripState = TripState.SEARCH, tariffId: Int = 1): Order {
        Store.tripStepMs = 0
        val u = Store.users.values.first { it.phone.endsWith(number) }
        val pts = listOf(Point(55.7961, 49.1064, "Kremlyovskaya 1"), Point(55.7887, 49.1221, "Baumana 40"))
        val o = Order(Store.newId(), u.phone, Data.nearestCity(pts[0].lat, pts[0].lon)?.id, pts, emptyList(), tariffId, mutableSetOf(), null, 1, null)
        o.price = Pricing.price(Data.tariff(tariffId)!!, pts)
        o.manual = true
        Store.setState(o, state, "test")
        synchronized(Store) { Store.orders[o.id] = o }
        Hub.tripChanged(o)
        return o
    }

    /**
     * The SIP service binds the way a phone binds it: to the binder its onBind returns, or not at all when it has none
     * (Robolectric would otherwise hand the connection a null binder, which a phone never does).
     */
    private fun bindVoIp(phone: Phone) {
        val name = ComponentName(phone.app, VoIpService::class.java)
        val binder = runCatching { Robolectric.buildService(VoIpService::class.java).create().get().onBind(Intent()) }.getOrNull()
        if (binder != null) shadowOf(phone.app).setComponentNameAndServiceForBindService(name, binder)
        else shadowOf(phone.app).declareComponentUnbindable(name)
        // The "driver is waiting" alert asks to dismiss the lock screen: Robolectric's keyguard takes the request only while locked.
        shadowOf(phone.app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
    }

    /**
     * The tracking service runs as the app starts it on a phone: the main screen starts it once the trips it loads hold a
     * visible one (MainPresenterImpl.onTripsLoaded), here the order just made (the phone runs it and ends it with the test).
     */
    private fun track(phone: Phone) {
        this.phone = phone
        phone.settle(15000) { TrackingService.isRunning(phone.app) }
        assertTrue(phone.screen(), TrackingService.isRunning(phone.app))
    }

    private var phone: Phone? = null

    /** Nothing of a test's phone (its screens, the tracking service) runs on into the next test. */
    @After
    fun putAway() {
        phone?.close()
    }

    /** The trip screen of an order, opened as the trips list opens it. */
    private fun openTrip(phone: Phone, o: Order) {
        (phone.current as MainActivityV2).openTrip(o.id)
        phone.settle(10000) { phone.current is TripActivity }
        // The trip's buttons get their actions with its first status; a finished trip has no cancel button.
        if (!o.state.finished) phone.settle(10000) { phone.find("fabCancel")?.isShown == true }
    }

    private fun status(phone: Phone) = (phone.find("trip_status") as TextView).text.toString()

    /** Whether the trip map (the map stand-in keeps its markers as plain state) shows a drawn marker at the driver's position. */
    private fun carShown(phone: Phone, d: Driver): Boolean {
        val at = MapUtils.locationToMapPos(MapUtils.createLocation(d.lon, d.lat))
        fun views(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)
        return views(phone.current!!.window.decorView).filterIsInstance<MapView>().flatMap { it.layers.all }
            .mapNotNull { ((it as? VectorLayer)?.dataSource as? LocalVectorDataSource)?.all }
            .flatMap { v -> (0 until v.size().toInt()).map { v.get(it) } }
            .any { it is Marker && it.isVisible && it.style.size > 0f && it.pos == at }
    }

    /** The ongoing notification's text (the tracking service's), or null when there is none. */
    private fun ongoing(phone: Phone) = shadowOf(phone.app.getSystemService(NotificationManager::class.java)).allNotifications
        .firstOrNull { it.flags and Notification.FLAG_ONGOING_EVENT != 0 }?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /**
     * The trip screen and the ongoing notification follow the stand-in's status changes over the websocket, from the
     * search to the end (the waiting driver: driverWaitingAlert), each status told once; the notification never stands in with
     * the call centre's number. The driver assigned while the screen is open is asked for (TRACK_ORDER): his car is drawn
     * on the map and the route left to the pickup is shown.
     */
    @Test
    fun followsTheTrip() {
        val phone = Phone().logIn("79175550014")
        bindVoIp(phone)
        var callCentre = ongoing(phone) == "78000000000"
        val o = order("79175550014")
        track(phone)
        openTrip(phone, o)
        for (s in listOf(TripState.SEARCH, TripState.DRIVER_SET, TripState.ARRIVING, TripState.IN_PROGRESS)) {
            Store.setState(o, s, "test")
            // The service posts its notification from its own thread (a late post of an older status is mended by the next
            // trips update, at most 10 s later): each state's text is seen once while the screen shows it.
            var shown = false
            phone.settle(15000) { callCentre = callCentre || ongoing(phone) == "78000000000"; shown = shown || ongoing(phone) == s.text; phone.find("trip_status")?.let { status(phone).contains(s.text) } == true && shown }
            assertTrue(phone.screen(), phone.find("trip_status")?.let { status(phone).split(s.text).size == 2 } == true && shown && !callCentre)
            if (s == TripState.DRIVER_SET) {
                val left = { (phone.find("remaining_trip_info") as? TextView)?.takeIf { it.isShown }?.text?.toString() }
                phone.settle(10000) { carShown(phone, o.driver!!) && left() != null }
                assertTrue(phone.screen(), carShown(phone, o.driver!!) && left() == "4 min, 1.7 km")
                // The driver's photo, once it arrives, refreshes the message notifications (on the lock screen, none: all are cancelled);
                // as on a phone, the tracking service's ongoing notification stays.
                (phone.app as PriravikApplication).notificationCenter.onReset()
                phone.settle(1000) { ongoing(phone) == null }
                assertTrue(phone.screen(), ongoing(phone) == s.text)
            }
        }
        assertTrue(synchronized(Store.log) { Store.log.dropWhile { !it.contains("order ${o.id} -> DRIVER_SET") }.any { it.contains("TrackOrderById {orderId=${o.id}") } })
        // The end: the rating panel appears only once the trip is done, and the ongoing notification goes.
        assertTrue(phone.screen(), phone.find("rating_view")?.isShown != true)
        Store.setState(o, TripState.DONE, "test")
        var ended = false
        phone.settle(15000) { ended = ended || ongoing(phone) == null; phone.find("rating_view")?.isShown == true && ended }
        assertTrue(phone.screen(), status(phone).contains(TripState.DONE.text) && phone.find("rating_view")?.isShown == true && ended)
    }

    /** Cancelling a trip whose driver is on the way asks the server's terms and shows the penalty first. */
    @Test
    fun cancelShowsThePenaltyFirst() {
        val phone = Phone().logIn("79175550019")
        bindVoIp(phone)
        val o = order("79175550019", TripState.ARRIVING)
        track(phone)
        openTrip(phone, o)
        phone.settle(8000) { phone.find("trip_status")?.let { status(phone).contains(TripState.ARRIVING.text) } == true }
        phone.tap("fabCancel")
        phone.settle(8000) { (phone.find("tvTitle") as? TextView)?.text?.contains("100") == true }
        assertTrue(phone.screen(), (phone.find("tvTitle") as? TextView)?.text?.contains("cancelling costs 100") == true)
    }

    /** The penalty screen lists the server's buttons; the confirming one cancels the trip and takes the penalty. */
    @Test
    fun confirmingThePenaltyCancels() {
        val phone = Phone().logIn("79175550119")
        bindVoIp(phone)
        val o = order("79175550119", TripState.ARRIVING)
        track(phone)
        openTrip(phone, o)
        phone.settle(8000) { phone.find("trip_status")?.let { status(phone).contains(TripState.ARRIVING.text) } == true }
        phone.tap("fabCancel")
        phone.settle(8000) { phone.find("Cancel and pay 100 ₽") != null }
        phone.tap("Cancel and pay 100 ₽")
        // Then the reasons panel: the chosen reason goes with the cancellation (CANCEL_ORDER).
        phone.settle(8000) { phone.find("Plans changed") != null }
        phone.tap("Plans changed")
        phone.settle(8000) { o.state == TripState.CANCELLED && phone.find("trip_status")?.let { status(phone).contains(TripState.CANCELLED.text) } == true }
        assertTrue(phone.screen(), o.state == TripState.CANCELLED && o.penalty == 100.0 && o.cancelReason == "Plans changed" && status(phone).contains(TripState.CANCELLED.text))
    }

    /** A trip under way can't be cancelled: the server's refusal shows on the trip screen, no penalty screen opens. */
    @Test
    fun cancelRefusedUnderWay() {
        val phone = Phone().logIn("79175550219")
        bindVoIp(phone)
        val o = order("79175550219", TripState.IN_PROGRESS)
        track(phone)
        openTrip(phone, o)
        phone.settle(8000) { phone.find("trip_status")?.let { status(phone).contains(TripState.IN_PROGRESS.text) } == true }
        phone.tap("fabCancel")
        phone.settle(8000) { phone.find("The trip cannot be cancelled") != null }
        assertTrue(phone.screen(), phone.find("The trip cannot be cancelled") != null && phone.current is TripActivity)
    }

    /**
     * The app's own way into an auction, the tariff sheet's "Own price" ordered from the panel; the drivers'
     * offers appear on the trip screen; accepting one gives the trip that offer's driver.
     */
    @Test
    fun acceptsTheChosenOffer() {
        val phone = Phone().logIn("79175550015")
        bindVoIp(phone)
        this.phone = phone
        Store.tripStepMs = 0
        OrderJobsTest().orderFromAnotherApp(phone)
        fun price() = (phone.find("bOrder") as? PriceTextAccentButton)?.priceTitleText?.toString().orEmpty()
        phone.settle(20000) { price().isNotEmpty() }
        phone.tap("bTariff")
        phone.settle(8000) { (phone.find("rvTariffs") as? RecyclerView)?.childCount == 4 }
        phone.tap("Own price")
        val own = Pricing.price(Data.tariff(4)!!, listOf(Point(55.7961, 49.1064, "Baumana 1"), Point(55.8304, 49.0661, "Airport"))).toLong()
        phone.settle(20000) { price() == "$own ₽" && phone.find("tvPriceTitle")?.isShown == true }
        OrderJobsTest().payInCash(phone)
        phone.tap("Place order")
        phone.settle(20000) { phone.current is TripActivity }
        assertTrue(phone.screen(), phone.current is TripActivity)
        val o = synchronized(Store) { Store.orders.values.last { it.phone.endsWith("79175550015") } }
        assertTrue(phone.screen(), o.auction && o.state == TripState.OFFERS)
        val second = Store.addOffer(o)
        val list = { phone.find("auction_offers") as? RecyclerView }
        phone.settle(8000) { list()?.isShown == true && list()!!.childCount == 2 }
        assertTrue(phone.screen(), list()?.isShown == true && list()!!.childCount == 2)
        val row = (0 until list()!!.childCount).map { list()!!.getChildAt(it) }.first { it.findViewById<TextView>(R.id.car)!!.text.startsWith(second.driver.car) }
        row.findViewById<View>(R.id.accept)!!.performClick()
        phone.settle(8000) { o.state == TripState.DRIVER_SET }
        assertTrue(phone.screen(), o.state == TripState.DRIVER_SET && o.driver?.name == second.driver.name)
        // The other offers went with the acceptance (offer del): none is accepted after it.
        phone.settle(3000)
        assertTrue(phone.screen(), synchronized(Store.log) { Store.log.count { it.contains("AcceptOffer {orderId=${o.id}") } } == 1)
    }

    /** An offer whose time runs out leaves the list unanswered, and the search for a driver goes on. */
    @Test
    fun expiredOfferLeavesTheList() {
        val phone = Phone().logIn("79175550115")
        bindVoIp(phone)
        val o = order("79175550115", TripState.OFFERS, 4)
        track(phone)
        openTrip(phone, o)
        val list = { phone.find("auction_offers") as? RecyclerView }
        phone.settle(8000) { list()?.childCount == 1 }
        // A driver's offer for 20 s only (the app counts on the server's clock from HELLO by the phone's elapsed time, which under
        // Robolectric runs some seconds ahead of the stand-in's)
        val short = Offer("short-offer", Store.drivers[2], 200.0, 4, System.currentTimeMillis() + 20000)
        synchronized(Store) { o.offers += short }
        Hub.send(o.phone, "offer", "add", Store.offerJson(o, short))
        phone.settle(5000) { list()?.childCount == 2 }
        assertTrue(phone.screen(), list()?.childCount == 2)
        phone.settle(25000) { list()?.childCount == 1 }
        assertTrue(phone.screen(), list()?.childCount == 1 && o.state == TripState.OFFERS &&
            synchronized(Store.log) { Store.log.none { it.contains("offerId=short-offer") } })
    }

    /**
     * An offer's bar is its whole duration (the stand-in's 60 s), filled by the time it has left;
     * the sheet drawn up stops below the map's top buttons, which would otherwise cover its title and offers.
     */
    @Test
    fun offerReadsWhole() {
        val phone = Phone().logIn("79175550215")
        bindVoIp(phone)
        val o = order("79175550215", TripState.OFFERS, 4)
        track(phone)
        openTrip(phone, o)
        val bar = { (phone.find("auction_offers") as? RecyclerView)?.getChildAt(0)?.findViewById<ProgressBar>(R.id.progress) }
        phone.settle(8000) { bar()?.isShown == true }
        val b = bar()
        assertTrue(phone.screen() + " bar ${b?.progress}/${b?.max}", b != null && b.max == 60_000 && b.progress > b.max / 2)
        val sheet = phone.find("trip_content")!!
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
        phone.settle(2000)
        fun bottom(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1] + v.height
        val top = bottom(sheet) - sheet.height
        assertTrue(phone.screen() + " sheet top $top", listOf("back_button", "fabSaveTemplate").all { top >= bottom(phone.find(it)!!) })
    }

    /** A searching trip offers to speed up; the sheet's choice reaches the stand-in's order (SPEED_UP_SEARCH_CONFIRM). */
    @Test
    fun speedsUpTheSearch() {
        val phone = Phone().logIn("79175550016")
        bindVoIp(phone)
        val o = order("79175550016")
        Store.setState(o, TripState.SEARCH, "test")
        track(phone)
        openTrip(phone, o)
        phone.settle(8000) { phone.find("fabAuction")?.isShown == true }
        phone.tap("fabAuction")
        phone.settle(8000) { phone.find("bOk")?.isShown == true }
        phone.tap("bOk")
        phone.settle(8000) { o.speedUp > 0 }
        assertTrue(phone.screen(), o.speedUp > 0)
    }

    /**
     * When the driver waits, the tracking service opens the alert over the trip screen; "I'm coming
     * out" tells the server (CLIENT_GO_OUT), and the trip screen's waiting panel shows the free waiting time, with the
     * forfeit warning that the remote config turns on for the trip screen too.
     */
    @Test
    fun driverWaitingAlert() {
        RemoteConfig.set["showForfeitWarningOnTripAndConfirmDriverScreens"] = "true"
        val phone = Phone().logIn("79175550017")
        bindVoIp(phone)
        val o = order("79175550017", TripState.ARRIVING)
        track(phone)
        openTrip(phone, o)
        Store.setState(o, TripState.WAITING, "test")
        // Its button confirms once the alert has loaded the order (the driver's car shows).
        phone.settle(15000) { phone.current is ConfirmDriverActivity && (phone.find("tvDriverInfo") as? TextView)?.text?.isNotEmpty() == true }
        assertTrue(phone.screen(), phone.current is ConfirmDriverActivity)
        phone.tap("bConfirm")
        val waiting = { (phone.find("waiting_label") as? TextView)?.text?.toString() }
        phone.settle(8000) { o.clientGoingOut && phone.current is TripActivity && waiting() == "Free waiting: 5 min left" }
        assertTrue(phone.screen(), o.clientGoingOut && phone.current is TripActivity && waiting() == "Free waiting: 5 min left")
    }

    /**
     * After a while of a car order's search the cancel panel offers to wait longer (the remote config's
     * offerToWaitDriver); its "Wait more" asks the server for it (ADD_WAIT_TIME) and the trip screen shows the answer.
     */
    @Test
    fun waitsLongerForADriver() {
        val phone = Phone().logIn("79175550114")
        bindVoIp(phone)
        val o = order("79175550114")
        track(phone)
        openTrip(phone, o)
        phone.tap("fabCancel")
        phone.settle(8000) { phone.find("Cancel the trip") != null }
        phone.tap("Cancel the trip")
        phone.settle(20000) { phone.find("Wait more")?.isShown == true }
        phone.tap("Wait more")
        val answer = "We keep looking for a driver for 5 more minutes"
        phone.settle(8000) { o.searchExtraMin == 5 && phone.find(answer) != null }
        assertTrue(phone.screen(), o.searchExtraMin == 5 && o.state == TripState.SEARCH && phone.find(answer) != null)
    }

    /** From the trip screen the order is edited; the changed destination, once saved, reaches the stand-in's order (ORDER_SET). */
    @Test
    fun editsTheActiveOrder() {
        val phone = Phone().logIn("79175550018")
        bindVoIp(phone)
        val o = order("79175550018")
        Store.setState(o, TripState.SEARCH, "test")
        track(phone)
        openTrip(phone, o)
        phone.tap("fabEdit")
        // The route is there to tap once the trip has loaded, when the screen's loader goes.
        phone.settle(10000) { phone.current is EditTripActivity && phone.find("pbInitLoader")?.isShown == false }
        phone.tap("rpvTo")
        phone.settle(5000) { phone.find("search_bar") != null }
        phone.type("search_bar", "Bauman")
        phone.settle(8000) { phone.find("Bauman street, 5") != null }
        phone.tap("Bauman street, 5")
        phone.settle(8000) { phone.current is EditTripActivity }
        phone.tap("Save")
        phone.settle(8000) { phone.current is TripActivity && o.points.last().title == "Bauman street, 5" }
        assertTrue(phone.screen(), phone.current is TripActivity && o.points.map { it.title } == listOf("Kremlyovskaya 1", "Bauman street, 5"))
    }

    /** Once a driver is on the way, editing a point first asks with the confirmation text the trip's status sends; OK opens the search. */
    @Test
    fun confirmsEditingAPoint() {
        val phone = Phone().logIn("79175550218")
        bindVoIp(phone)
        val o = order("79175550218", TripState.DRIVER_SET)
        track(phone)
        openTrip(phone, o)
        phone.tap("fabEdit")
        // The route is there to tap once the trip has loaded, when the screen's loader goes.
        phone.settle(10000) { phone.current is EditTripActivity && phone.find("pbInitLoader")?.isShown == false }
        phone.tap("rpvTo")
        phone.settle(5000) { phone.find("bPositive") != null }
        assertTrue(phone.screen(), phone.find("The driver is already on the way: the price will be counted again for the changed route") != null)
        phone.tap("bPositive")
        phone.settle(5000) { phone.find("search_bar") != null }
        assertTrue(phone.screen(), phone.find("search_bar") != null)
    }

    /**
     * The edited order's options screen offers every option; one added and the chosen one turned off reach
     * the stand-in's order once saved, which reprices it. The edit screen prices the order in its tariff.
     */
    @Test
    fun editsTheOrdersOptions() {
        val phone = Phone().logIn("79175550118")
        bindVoIp(phone)
        val o = order("79175550118")
        o.optionIds = mutableSetOf(1)
        o.price = Pricing.price(Data.tariff(1)!!, o.points, o.optionIds)
        Store.setState(o, TripState.SEARCH, "test")
        track(phone)
        openTrip(phone, o)
        phone.tap("fabEdit")
        val price = { (phone.find("bOrder") as? PriceTextAccentButton)?.priceTitleText?.toString() }
        phone.settle(10000) { phone.current is EditTripActivity && price() == "Economy ${o.price.toLong()} ₽" && phone.find("bDetails")?.isEnabled == true }
        assertTrue(phone.screen(), price() == "Economy ${o.price.toLong()} ₽")
        phone.tap("bDetails")
        phone.settle(5000) { phone.current is AdditionalOptionsActivity && phone.find("Pet transport") != null }
        phone.tap("Child seat")
        phone.tap("Pet transport")
        phone.back()
        phone.settle(8000) { phone.current is EditTripActivity }
        phone.tap("Save")
        phone.settle(8000) { phone.current is TripActivity && o.optionIds == setOf(2) }
        assertTrue(phone.screen(), phone.current is TripActivity && o.optionIds == setOf(2) && o.price == Pricing.price(Data.tariff(1)!!, o.points, setOf(2)))
    }

    /** The driver's category changing under way (the order moved to another tariff) leaves one marker of his on the map, not his old one hidden beside it. */
    @Test
    fun changedCategoryLeavesOneDriverMarker() {
        val phone = Phone().logIn("79175570420")
        bindVoIp(phone)
        val o = order("79175570420", TripState.DRIVER_SET)
        track(phone)
        openTrip(phone, o)
        phone.settle(10000) { carShown(phone, o.driver!!) }
        fun views(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)
        fun markers() = views(phone.current!!.window.decorView).filterIsInstance<MapView>().flatMap { it.layers.all }
            .mapNotNull { ((it as? VectorLayer)?.dataSource as? LocalVectorDataSource)?.all }
            .flatMap { v -> (0 until v.size().toInt()).map { v.get(it) } }
            .count { it is Marker && it.getMetaDataElement("META_MARKER_DRIVER_ID").long == o.driver!!.id }
        o.tariffId = 2
        Store.setState(o, TripState.ARRIVING, "test")
        phone.settle(10000) { status(phone).contains(TripState.ARRIVING.text) && markers() == 2 }
        phone.settle(3000) { markers() == 1 }
        assertTrue("${markers()} markers\n" + phone.screen(), carShown(phone, o.driver!!) && markers() == 1)
    }

    /** A zoom button still held (touched down, not yet up) when the back key closes the trip screen: the map stops zooming with the screen. */
    @Test
    fun heldZoomStopsWithTheScreen() {
        val phone = Phone().logIn("79175563010")
        bindVoIp(phone)
        val o = order("79175563010")
        track(phone)
        openTrip(phone, o)
        val trip = phone.current as TripActivity
        fun views(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)
        val map = views(trip.window.decorView).filterIsInstance<MapView>().first()
        val time = SystemClock.uptimeMillis()
        phone.find("zoom_in")!!.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        phone.settle(1300)
        phone.back()
        phone.settle(5000) { trip.isDestroyed }
        val zoom = map.zoom
        phone.settle(2000)
        assertTrue(phone.screen(), trip.isDestroyed && map.zoom == zoom)
    }

    /** Refreshing the trips (as the splash does for a logged-in user) drops the stored trips and keeps the stored login answer. */
    @Test
    fun refreshingTripsDropsTheStoredTrips() {
        val phone = Phone().logIn("79175570208")
        this.phone = phone
        order("79175570208")
        val component = (phone.app as PriravikApplication).generatedComponent() as RootComponent
        val local = component.localDataSource()
        phone.settle(10000) { runBlocking { local.getTrips().isNotEmpty() } }
        runBlocking { component.tripsInteractor().refreshTrips() }
        assertTrue(runBlocking { local.getTrips().isEmpty() && local.getHello() != null })
    }
}
