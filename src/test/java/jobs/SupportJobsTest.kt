package jobs

import android.app.NotificationManager
import android.content.Intent
import com.priravik.backend.Hub
import com.priravik.backend.Store
import com.priravik.backend.TripState
import com.priravik.base.R
import com.priravik.priravik.feature.about.AboutActivity
import com.priravik.priravik.feature.core.BaseActivity2
import com.priravik.priravik.feature.feedback.bindtrip.BindTripActivity
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.loader.LoaderActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.MainView
import com.priravik.priravik.feature.notifications.NotificationsActivity
import com.priravik.priravik.feature.services.PushMessagingService
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.PriravikApplication
import app.di.RootComponent
import debug.DebugKey
import debug.PreferenceEntry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Phone

/** Joint trips, support tickets, notifications, about, mirrors (settings, onboarding and the permission wizard in SettingsJobsTest). */
@RunWith(RobolectricTestRunner::class)
class SupportJobsTest {

    /** Logs in and opens a row of the menu tab (the bottom tabs have no items yet, so the tab is opened as its button would). */
    private fun menu(phone: Phone, row: String): Phone {
        (phone.current as MainView).openMenuTab()
        phone.settle(3000) { phone.find(row)?.isShown == true }
        val main = phone.current
        phone.tap(row)
        return phone.settle(5000) { phone.current !== main }
    }

    @Test
    fun ticketOfAChosenTypeIsAnsweredAndRated() {
        val phone = Phone().logIn(number = "79170003401")
        // The ticket screen polls its messages every 2 s instead of 10 (the app's debug setting).
        (phone.app as PriravikApplication).debugManager.putPreference(PreferenceEntry(DebugKey.REFRESH_INTERVAL, 2L))
        menu(phone, "feedback").settle(5000) { phone.find("add_ticket")?.isShown == true }
        phone.tap("add_ticket")
        phone.settle(5000) { phone.find("Lost item") != null }
        phone.tap("Lost item")
        phone.settle(5000) { phone.find("chat_message")?.isShown == true }
        // A new ticket without a ride shows no ride card and no driver buttons.
        assertTrue(phone.screen(), phone.find("bound_trip")?.isShown != true && phone.find("fabCall")?.isShown != true)
        phone.type("chat_message", "I left my umbrella")
        phone.tap("chat_send")
        phone.settle(10000) { phone.find("bPositive")?.isShown == true }
        assertTrue(phone.screen(), phone.current is TicketActivity && phone.find("Thank you, we are looking into it.") != null)
        val ticket = synchronized(Store) { Store.users.values.first { it.phone.endsWith("79170003401") }.tickets.single() }
        phone.tap("bPositive")
        phone.settle(5000) { ticket.rating != null }
        assertEquals(phone.screen(), "positive", ticket.rating)
        // The closed ticket takes no more messages.
        phone.settle(10000) { phone.find("chat_message")?.isShown != true }
        assertTrue(phone.screen(), phone.find("The ticket is closed") != null && phone.find("chat_send")?.isShown != true)
        // Reopened from the list, the ticket shows its messages.
        phone.back()
        phone.settle(5000) { phone.find("Lost item") != null }
        phone.tap("Lost item")
        phone.settle(8000) { phone.find("I left my umbrella")?.isShown == true }
        assertTrue(phone.screen(), phone.current is TicketActivity && phone.find("Thank you, we are looking into it.")?.isShown == true)
    }

    /** The "You can attach a ride" tooltip of a user with a ride goes with the next touch on the ticket screen. */
    @Test
    fun attachRideTooltipGoesWithATouch() {
        val phone = Phone().logIn(number = "79170003402")
        TripTalkJobsTest().orderFor("79170003402", TripState.ARRIVING)
        menu(phone, "feedback").settle(5000) { phone.find("add_ticket")?.isShown == true }
        phone.tap("add_ticket")
        phone.settle(5000) { phone.find("Trip question") != null }
        phone.tap("Trip question")
        phone.settle(8000) { phone.find("You can attach a ride") != null }
        assertTrue(phone.screen(), phone.find("You can attach a ride") != null)
        phone.tap("chat_message")
        assertTrue(phone.screen(), phone.find("You can attach a ride") == null)
    }

    /** A joint trip the user holds a seat on is offered to attach to a ticket, with its price. */
    @Test
    fun jointTripToAttachShowsItsPrice() {
        synchronized(Store) { com.priravik.backend.Joint.trips.getValue(9002).passengers["79175556510"] = 1 }
        val phone = Phone().logIn(number = "79175556510")
        menu(phone, "feedback").settle(5000) { phone.find("add_ticket")?.isShown == true }
        phone.tap("add_ticket")
        phone.settle(5000) { phone.find("Trip question") != null }
        phone.tap("Trip question")
        phone.settle(8000) { phone.find("bind_ride_btn")?.isShown == true }
        phone.tap("bind_ride_btn")
        phone.settle(8000) { phone.current is BindTripActivity && phone.find("2400") != null }
        assertTrue(phone.screen(), phone.current is BindTripActivity && phone.find("2400") != null)
    }

    @Test
    fun aboutShowsVersionAndLegalPages() {
        val phone = menu(Phone().logIn(number = "79170003701"), "about")
        phone.settle(3000) { phone.find("version")?.isShown == true }
        // The version line carries the build's date.
        assertTrue(phone.screen(), phone.current is AboutActivity && phone.find("version")?.isShown == true && phone.find("Version 1.0, 01/01/1970") == null)
        phone.tap("Copyright")
        phone.settle(5000) { phone.find("About")?.isShown == true }
        assertTrue(phone.screen(), phone.find("About")?.isShown == true && phone.find("Copyright") == null)
    }

    @Test
    fun jointTripSearchEnterLeave() {
        val phone = menu(Phone().logIn(number = "79170003101"), "shared_inter")
        // The first visit shows the onboarding of the start's remote config first.
        if (phone.settle(5000) { phone.find("Got it") != null }.find("Got it") != null) phone.tap("Got it")
        phone.settle(8000) { phone.find("tvDate")?.isShown == true }
        assertTrue(phone.screen(), phone.current is JointTripActivity)
        // A tap while the list refreshes is lost: the user taps again.
        repeat(3) { if (phone.current !is JointTripInfoActivity) { phone.tap("2500"); phone.settle(5000) { phone.current is JointTripInfoActivity } } }
        phone.settle(5000) { phone.find("bFooter")?.isShown == true && phone.find("Kazan") != null }
        assertTrue(phone.screen(), phone.current is JointTripInfoActivity && phone.find("Moscow") != null)
        // A newcomer picks the seats in the dialog and enters with them.
        phone.tap("bFooter")
        phone.settle(3000) { phone.find("OK") != null }
        phone.tap("OK")
        val trip = com.priravik.backend.Joint.trips.getValue(9001)
        phone.settle(5000) { synchronized(Store) { trip.passengers.containsKey("79170003101") } }
        assertTrue(phone.screen(), synchronized(Store) { (trip.passengers["79170003101"] ?: 0) > 0 })
        // The seats' answer goes back to the main screen; the user opens the trip again and leaves it.
        phone.settle(10000) { phone.current is MainActivityV2 && phone.find("Seats: 4")?.isShown == true }
        menu(phone, "shared_inter").settle(8000) { phone.find("tvDate")?.isShown == true }
        repeat(3) { if (phone.current !is JointTripInfoActivity) { phone.tap("2500"); phone.settle(5000) { phone.current is JointTripInfoActivity } } }
        phone.settle(5000) { phone.find("Entered") != null && phone.find("fabCancel")?.isShown == true }
        phone.tap("fabCancel")
        // The button's own description is "Cancel Trip" too: the wait is for the dialog.
        phone.settle(3000) { phone.find("Do you want to cancel the trip?") != null }
        phone.tap("Cancel Trip")
        phone.settle(5000) { synchronized(Store) { !trip.passengers.containsKey("79170003101") } }
        assertTrue(phone.screen(), synchronized(Store) { !trip.passengers.containsKey("79170003101") })
        // The trip the user left is no longer among their trips.
        phone.settle(10000) { phone.current is MainActivityV2 }
        (phone.current as MainView).openTripsTab()
        phone.settle(5000) { phone.find("Your rides will be here")?.isShown == true }
        assertTrue(phone.screen(), phone.find("Your rides will be here")?.isShown == true && phone.find("tvStatus")?.isShown != true)
    }

    @Test
    fun pushReachesTheInbox() {
        val phone = Phone().logIn(number = "79170003501")
        // Delivered as the library's receiver hands a data message to the app's messaging service.
        val service = Robolectric.buildService(PushMessagingService::class.java).create().get()
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m1").putExtra("from", "4242")
            .putExtra("messageid", "5001").putExtra("messagetype", "NEWS").putExtra("message", "Rides are cheaper today")
            .putExtra("params", """{"Level":1,"Status":1,"Buttons":[{"Name":"open","Text":"Open","Type":1}]}"""))
        phone.settle(2000)
        menu(phone, "notifications").settle(5000) { phone.find("Rides are cheaper today") != null }
        assertTrue(phone.screen(), phone.current is NotificationsActivity && phone.find("Rides are cheaper today") != null)
    }

    /** Logs in as [number], gets a push message (Level 2: kept unread) and shows it on the main screen as its snackbar; the unread messages' texts. */
    private fun pushSnack(number: String): Pair<Phone, () -> List<String?>> {
        val phone = Phone().logIn(number = number)
        val service = Robolectric.buildService(PushMessagingService::class.java).create().get()
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m$number").putExtra("from", "4242")
            .putExtra("messageid", number).putExtra("messagetype", "NEWS").putExtra("message", "Rides are cheaper today").putExtra("params", """{"Level":2,"Status":1}"""))
        val data = ((phone.app as PriravikApplication).generatedComponent() as RootComponent).localDataSource()
        val unread = { runBlocking { data.getUnreadPushMessages() }.map { it.getSpannableMessage()?.toString() } }
        phone.settle(5000) { "Rides are cheaper today" in unread() }
        (phone.current as BaseActivity2).showPushMessages()
        phone.settle(3000) { phone.find("Rides are cheaper today") != null }
        assertTrue(phone.screen(), phone.find("Rides are cheaper today") != null)
        return phone to unread
    }

    /** A push message shown as a snackbar stays unread when another message takes the snackbar's place: the user never dismissed it. */
    @Test
    fun pushMessageReplacedByAnotherSnackStaysUnread() {
        val (phone, unread) = pushSnack("79175570421")
        (phone.current as BaseActivity2).showSnack("Connection error")
        phone.settle(2000)
        assertTrue(phone.screen() + unread(), "Rides are cheaper today" in unread())
    }

    /** A push message's snackbar closed by the user (its OK) reads the message: it leaves the unread ones, so it does not come back. */
    @Test
    fun pushMessageDismissedByTheUserIsDeleted() {
        val (phone, unread) = pushSnack("79175570422")
        phone.tap("OK")
        phone.settle(3000) { "Rides are cheaper today" !in unread() }
        assertTrue(phone.screen() + unread(), "Rides are cheaper today" !in unread())
    }

    /** A notification read on the notifications screen is not posted again in the shade when the next one comes. */
    @Test
    fun readNotificationIsNotPostedAgain() {
        val phone = Phone().logIn(number = "79175561020")
        val service = Robolectric.buildService(PushMessagingService::class.java).create().get()
        fun push(id: String, text: String) = service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m$id")
            .putExtra("from", "4242").putExtra("messageid", id).putExtra("messagetype", "NEWS").putExtra("message", text).putExtra("params", """{"Level":3,"Status":1}"""))
        val manager = shadowOf(phone.app.getSystemService(NotificationManager::class.java))
        val texts = { manager.allNotifications.mapNotNull { it.extras?.getCharSequence("android.text")?.toString() } }
        push("5101", "Rides are cheaper today")
        phone.settle(5000) { "Rides are cheaper today" in texts() }
        // Read on the screen (it counts as read after two seconds in view), then back to the main screen.
        menu(phone, "notifications").settle(5000) { phone.find("Rides are cheaper today") != null }
        phone.settle(3000)
        phone.back()
        push("5102", "Night rides are back")
        phone.settle(5000) { "Night rides are back" in texts() }
        assertEquals(phone.screen(), listOf("Night rides are back"), texts())
    }

    @Test
    fun serverDialogShowsANotificationWhoseButtonOpensTheApp() {
        val phone = Phone().logIn(number = "79170003502")
        // A universal dialog from the server over the websocket, with a button.
        Hub.send("79170003502", "dialog", "set", mapOf("messageid" to "7001", "messagetype" to "NEWS", "message" to "Your ride is discounted",
            "params" to mapOf("Level" to 3, "Status" to 1, "Text" to "Weekend offer", "Buttons" to listOf(mapOf("Name" to "open", "Text" to "Show the offer", "Type" to 1)))))
        val manager = shadowOf(phone.app.getSystemService(NotificationManager::class.java))
        phone.settle(5000) { manager.allNotifications.isNotEmpty() }
        val notification = manager.allNotifications.singleOrNull()
        assertEquals(phone.screen(), "Your ride is discounted", notification?.extras?.getCharSequence("android.text")?.toString())
        // Posted on a channel the app created (a phone drops notifications of unknown channels).
        assertEquals("1", phone.app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(notification!!.channelId)?.id)
        // The lock screen is on: the phone opens the full-screen intent, and the user taps the notification; both name no
        // screen, so the user stays where they were and the notification stays in the shade with its button.
        notification.fullScreenIntent.send()
        notification.contentIntent.send()
        phone.settle(3000)
        assertTrue(phone.screen(), phone.current is MainActivityV2 && manager.allNotifications.singleOrNull()?.actions?.single()?.title == "Show the offer")
        notification.actions.single().actionIntent.send()
        var loader = false
        phone.settle(5000) { loader = loader || phone.current is LoaderActivity; loader }
        assertTrue(phone.screen(), loader)
        // The answer reaches the server.
        val answered = { synchronized(Store.log) { Store.log.any { "SetMessageStatusEx" in it && "id=7001" in it } } }
        phone.settle(5000, answered)
        assertTrue(phone.screen(), answered())
    }

    @Test
    fun mirrorFromAPushIsSavedAndResolvedAgain() {
        val phone = Phone().logIn(number = "79170004201")
        val pings = { synchronized(Store.log) { Store.log.count { "Public.svc/Ping" in it } } }
        val before = pings()
        val service = Robolectric.buildService(PushMessagingService::class.java).create().get()
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m42").putExtra("from", "4242")
            .putExtra("messageid", "5042").putExtra("messagetype", "ADD_HOST").putExtra("params", """{"Hosts":["http://localhost:18080/"]}"""))
        // HostsActivity saves the mirror and closes at once.
        val prefs = ((phone.app as PriravikApplication).generatedComponent() as RootComponent).appPreferences()
        phone.settle(3000) { "http://localhost:18080/" in prefs.hosts }
        assertTrue(phone.screen() + prefs.hosts, "http://localhost:18080/" in prefs.hosts)
        // The next request finds its server again among the saved mirrors (a new Ping).
        menu(phone, "feedback").settle(5000) { pings() > before }
        assertTrue(phone.screen(), pings() > before)
    }
}
