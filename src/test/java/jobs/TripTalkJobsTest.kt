package jobs

import android.app.KeyguardManager
import android.content.ComponentName
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priravik.backend.Data
import com.priravik.backend.Hub
import com.priravik.backend.Order
import com.priravik.backend.Point
import com.priravik.backend.Pricing
import com.priravik.backend.Store
import com.priravik.backend.TripState
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.review.ReviewTripActivity
import com.priravik.priravik.feature.voip.VoIpCallActivity
import android.app.NotificationManager
import com.priravik.voiplib.VoIpService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.Phone

/**
 * Chat with the driver, call him (phone or VoIP), rate the trip, the trip history.
 * The SIP service's package is instrumented, so its System.loadLibrary("pjsua2") is Robolectric's no-op (the stand-in in
 * stubs/ is the library): uninstrumented, the load fails and the service never starts its looper.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.priravik.voiplib"])
class TripTalkJobsTest {

    /** An order placed on the stand-in as the app's ORDER call places it, moved to [state] by hand. */
    fun orderFor(number: String, state: TripState) = order(number, state)

    private fun order(number: String, state: TripState): Order {
        Store.tripStepMs = 0
        val u = Store.users.values.first { it.phone.endsWith(number) }
        val pts = listOf(Point(55.7961, 49.1064, "Kremlyovskaya 1"), Point(55.7887, 49.1221, "Baumana 40"))
        val o = Order(Store.newId(), u.phone, Data.nearestCity(pts[0].lat, pts[0].lon)?.id, pts, emptyList(), 1, mutableSetOf(), null, 1, null)
        o.price = Pricing.price(Data.tariff(1)!!, pts)
        o.manual = true
        // The states are taken before the app hears of the order, so one status push carries it (pushes a moment apart
        // are saved by the app side by side, and an earlier one may be saved last).
        Store.setState(o, TripState.DRIVER_SET, "test")
        Store.setState(o, state, "test")
        synchronized(Store) { Store.orders[o.id] = o }
        Hub.tripChanged(o)
        return o
    }

    /**
     * The SIP service binds as on a phone: Robolectric's real bound services create it and hand onBind the app's own
     * bind intent (whose extras carry the SIP credentials); the binder Phone registered without them is dropped.
     */
    private fun bindVoIp(phone: Phone) {
        System.setProperty("robolectric.bindRealServices", "true")
        shadowOf(phone.app).setComponentNameAndServiceForBindService(null, null)
        shadowOf(phone.app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
    }

    /** Nothing of a test's phone (its screens, the tracking service) runs on into the next test. */
    @After
    fun stopRealServiceBinding() {
        phone?.close()
        System.clearProperty("robolectric.bindRealServices")
    }

    /** The tracking service runs, started as the app starts it on a phone for its active trips (the phone runs it and ends it with the test). */
    private fun track(phone: Phone) {
        this.phone = phone
        TrackingService.start(phone.app)
        phone.settle(5000) { TrackingService.isRunning(phone.app) }
    }

    private var phone: Phone? = null

    /** Logs in, places an order in [state] and opens its trip screen as the trips list opens it. */
    private fun tripScreen(number: String, state: TripState): Pair<Phone, Order> {
        val phone = Phone().logIn(number)
        bindVoIp(phone)
        track(phone)
        val o = order(number, state)
        (phone.current as MainActivityV2).openTrip(o.id)
        phone.settle(10000) { phone.current is TripActivity && (phone.find("trip_status") as? TextView)?.text?.contains(state.text) == true }
        return phone to o
    }

    /** A list's state for assertion messages: its rows in the adapter and on the screen. */
    private fun rows(phone: Phone, list: String) = (phone.find(list) as? RecyclerView)?.let { "$list: ${it.adapter?.itemCount} rows, ${it.childCount} shown, ${it.width}x${it.height}\n" } ?: "no $list\n"

    private fun texts(phone: Phone, list: String): List<String> {
        val rv = phone.find(list) as? RecyclerView ?: return emptyList()
        return (0 until rv.childCount).mapNotNull { (rv.getChildAt(it).findViewById<TextView>(phone.app.resources.getIdentifier("message_text", "id", phone.app.packageName)))?.text?.toString() }
    }

    /** The passenger writes to the driver in the trip's chat and sees the driver's answer. */
    @Test
    fun chatWithTheDriver() {
        val (phone, o) = tripScreen("79172000020", TripState.ARRIVING)
        phone.tap("fabChatToDriver")
        phone.settle(8000) { phone.current is ChatActivity && phone.find("enter_message")?.isShown == true }
        phone.type("enter_message", "I am at the entrance")
        phone.tap("button_send")
        phone.settle(15000) { texts(phone, "message_list").contains("OK, I see your message") }
        assertTrue(rows(phone, "message_list") + phone.screen(), texts(phone, "message_list") == listOf("I am at the entrance", "OK, I see your message"))
        // The driver's answer is an incoming row (with his avatar), the passenger's own message is not.
        val rows = (phone.find("message_list") as RecyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
        val avatar = phone.app.resources.getIdentifier("interlocutor_avatar", "id", phone.app.packageName)
        assertTrue(phone.screen(), rows.map { it.findViewById<android.view.View>(avatar) != null } == listOf(false, true))
        assertTrue(phone.screen(), o.chat.size == 2)
    }

    /** The call button opens the call methods of the trip; "Call me back" is asked of the server. */
    @Test
    fun callTheDriver() {
        val (phone, o) = tripScreen("79172000021", TripState.ARRIVING)
        phone.tap("fabCall")
        phone.settle(8000) { phone.find("Call me back") != null }
        assertTrue(phone.screen(), phone.find("Call") != null && phone.find("Call me back") != null)
        phone.tap("Call me back")
        // The method asks to confirm it with its own text.
        phone.settle(3000) { phone.find("The driver will call you") != null }
        assertTrue(phone.screen(), phone.find("The driver will call you") != null)
        phone.tap("Ok")
        phone.settle(8000) { synchronized(Store.log) { Store.log.any { it.contains("order ${o.id}: call") } } }
        assertTrue(phone.screen(), synchronized(Store.log) { Store.log.any { it.contains("order ${o.id}: call 1 by CallBack") } })
    }

    /**
     * A completed trip offers the review panel; a like opens the review screen, whose save rates the trip and thanks
     * instead of offering a second rating; then the receipt goes to the e-mail typed (SEND_RECEIPT).
     */
    @Test
    fun rateTheTrip() {
        val (phone, o) = tripScreen("79172000023", TripState.DONE)
        phone.settle(8000) { phone.find("positive_button")?.isShown == true }
        assertTrue(phone.screen(), phone.find("positive_button")?.isShown == true)
        phone.tap("positive_button")
        phone.settle(8000) { phone.current is ReviewTripActivity }
        phone.tap("bReviewSave")
        phone.settle(8000) { o.review != null && phone.current !is ReviewTripActivity }
        assertTrue(phone.screen(), o.review?.get("like") == true && phone.current is TripActivity)
        phone.settle(8000) { phone.find("positive_button") == null && phone.find("send_receipt_button")?.isShown == true }
        assertTrue(phone.screen(), phone.find("positive_button") == null && phone.find("review_text") != null)
        phone.tap("send_receipt_button")
        phone.settle(3000) { phone.find("Send") != null }
        phone.type("input", "anna@example.com")
        phone.tap("Send")
        phone.settle(8000) { synchronized(Store.log) { Store.log.any { it.contains("SendReceipt {orderId=${o.id}, email=anna@example.com") } } }
        assertTrue(phone.screen(), synchronized(Store.log) { Store.log.any { it.contains("SendReceipt {orderId=${o.id}, email=anna@example.com") } })
    }

    /** The trips tab lists a completed trip, and its menu deletes it from the history (on the server and in the list). */
    @Test
    fun tripHistory() {
        val phone = Phone().logIn("79172000024")
        bindVoIp(phone)
        track(phone)
        val o = order("79172000024", TripState.DONE)
        fun listed() = (phone.find("tvBottomStatus") as? TextView)?.text?.contains(TripState.DONE.text) == true
        phone.tap("navigation_trips")
        phone.settle(10000) { listed() }
        // A list still showing an earlier status is opened again, as a user would.
        if (!listed()) { phone.tap("navigation_order_new"); phone.settle(2000); phone.tap("navigation_trips"); phone.settle(10000) { listed() } }
        assertTrue(rows(phone, "trips") + phone.screen(), listed())
        phone.tap("ivDots")
        phone.tap("Delete")
        phone.settle(3000) { phone.find("Yes") != null }
        phone.tap("Yes")
        phone.settle(10000) { o.id in Store.user(o.phone).hiddenOrders && !listed() }
        assertTrue(rows(phone, "trips") + phone.screen(), o.id in Store.user(o.phone).hiddenOrders && !listed())
    }

    /** The free call to the driver: the server rings the app's SIP account and the call screen takes the call. */
    @Test
    fun voipCallWithTheDriver() {
        val (phone, o) = tripScreen("79172000022", TripState.ARRIVING)
        phone.tap("fabCall")
        phone.settle(8000) { phone.find("Free call") != null }
        phone.tap("Free call")
        // The phone runs the call service that the app starts for the incoming call: it opens the call screen or, where the
        // call channel may pop up, shows a full-screen notification.
        val popup = { shadowOf(phone.app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull { it.fullScreenIntent != null } }
        phone.settle(8000) { phone.current is VoIpCallActivity || popup() != null }
        if (phone.current !is VoIpCallActivity) popup()?.fullScreenIntent?.send()
        phone.settle(8000) { phone.current is VoIpCallActivity && phone.find("button_accept")?.isShown == true }
        phone.tap("button_accept")
        // The driver's side takes the answer: the call runs (its duration and the in-call buttons show), past the screen's check.
        val talking = { phone.find("call_duration")?.isShown == true && phone.find("button_mute")?.isShown == true }
        phone.settle(8000) { talking() }
        phone.settle(8000) { !talking() }
        assertTrue(phone.screen(), talking() && phone.current is VoIpCallActivity)
        phone.tap("button_end_call")
        phone.settle(8000) { phone.current !is VoIpCallActivity && popup() == null }
        assertTrue(phone.screen(), phone.current is TripActivity && popup() == null)
    }

    /** A second free call that rings within 40 s of the first one's start rings on until it is answered. */
    @Test
    fun secondVoipCallSoonAfterTheFirst() {
        val (phone, _) = tripScreen("79172000122", TripState.ARRIVING)
        val popup = { shadowOf(phone.app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull { it.fullScreenIntent != null } }
        fun ring() {
            phone.tap("fabCall")
            phone.settle(8000) { phone.find("Free call") != null }
            phone.tap("Free call")
            phone.settle(8000) { phone.current is VoIpCallActivity || popup() != null }
            if (phone.current !is VoIpCallActivity) popup()?.fullScreenIntent?.send()
            phone.settle(8000) { phone.current is VoIpCallActivity && phone.find("button_accept")?.isShown == true }
        }
        val first = System.currentTimeMillis()
        ring()
        phone.tap("button_accept")
        phone.settle(8000) { phone.find("call_duration")?.isShown == true }
        phone.tap("button_end_call")
        phone.settle(8000) { phone.current is TripActivity && popup() == null }
        // The driver calls again 20 s after the first call; it rings past the first call's 40 s, then the passenger answers.
        phone.settle(first + 20000 - System.currentTimeMillis())
        ring()
        phone.settle(first + 45000 - System.currentTimeMillis())
        assertTrue(phone.screen(), phone.current is VoIpCallActivity && phone.find("button_accept")?.isShown == true)
        phone.tap("button_accept")
        phone.settle(8000) { phone.find("call_duration")?.isShown == true }
        assertTrue(phone.screen(), phone.find("call_duration")?.isShown == true)
    }
}
