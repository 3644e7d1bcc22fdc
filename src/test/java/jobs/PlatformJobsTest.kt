package jobs

import app.di.RootComponent
import appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.priravik.priravik.PriravikApplication
import app.wear.WearMessenger
import com.google.android.gms.wearable.MessageEvent
import com.google.gson.Gson
import com.priravik.backend.Data
import com.priravik.backend.Hub
import com.priravik.backend.Order
import com.priravik.backend.Point
import com.priravik.backend.Pricing
import com.priravik.backend.Store
import com.priravik.backend.TripState
import com.priravik.feature.wear.models.WearAction
import com.priravik.feature.wear.models.WearActionType
import com.priravik.feature.wear.models.WearTrip
import com.priravik.priravik.feature.services.tracking.TrackingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Phone

/** The watch and the Play Store, as the app meets them from the main screen. */
@RunWith(RobolectricTestRunner::class)
class PlatformJobsTest {

    /** The store has a newer version: the main screen offers it, and its button starts the store's update flow. */
    @Test
    fun offersTheUpdateThatTheStoreHas() {
        val phone = Phone()
        // The Play Store is a device service: the library's own fake store stands for it.
        val store = FakeAppUpdateManager(phone.app).apply { setUpdateAvailable(2) }
        val updates = ((phone.app as PriravikApplication).generatedComponent() as RootComponent).updateController()
        AppUpdateManager::class.java.getDeclaredField("appUpdateManager").apply { isAccessible = true }.set(updates, store)
        phone.logIn("79172000045")
        phone.settle(5000) { phone.find("apply_update_button")?.isShown == true }
        phone.tap("apply_update_button")
        phone.settle(3000) { store.isConfirmationDialogVisible }
        assertTrue(phone.screen(), store.isConfirmationDialogVisible)
    }

    /** While a trip is followed, the watch's cancel message reaches the server through the tracking service. */
    @Test
    fun cancelsTheTripFromTheWatch() {
        val phone = Phone().logIn("79172000044")
        Store.tripStepMs = 0
        val u = synchronized(Store) { Store.users.values.first { it.phone.endsWith("79172000044") } }
        val pts = listOf(Point(55.7961, 49.1064, "Kremlyovskaya 1"), Point(55.7887, 49.1221, "Baumana 40"))
        val o = Order(Store.newId(), u.phone, Data.nearestCity(pts[0].lat, pts[0].lon)?.id, pts, emptyList(), 1, mutableSetOf(), null, 1, null)
        o.price = Pricing.price(Data.tariff(1)!!, pts)
        o.manual = true
        synchronized(Store) { Store.orders[o.id] = o }
        Hub.tripChanged(o)
        phone.settle(15000) { TrackingService.isRunning(phone.app) }
        // The watch's message, as the Wearable API hands it to the app's listener.
        val wear = ((phone.app as PriravikApplication).generatedComponent() as RootComponent).wearTripSource()
        val messenger = wear.javaClass.getDeclaredField("managers").apply { isAccessible = true }.get(wear).let { (it as Set<*>).first() as WearMessenger }
        val cancel = Gson().toJson(WearAction(WearActionType.CancelTrip(), WearTrip(o.id, "", ByteArray(0) to "", emptyList(), "", null, null)))
        messenger.onMessageReceived(object : MessageEvent {
            override fun getPath() = "/action"
            override fun getData() = cancel.toByteArray()
            override fun getRequestId() = 1
            override fun getSourceNodeId() = "watch"
        })
        phone.settle(10000) { o.state == TripState.CANCELLED }
        assertEquals(phone.screen(), TripState.CANCELLED, o.state)
    }
}
