package jobs

import android.content.Intent
import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priravik.backend.Store
import com.priravik.feature.debugmanager.api.DebugField
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.cities.CitiesActivity
import com.priravik.priravik.feature.kaspro.CreateKasproWalletActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.menu.MenuFragment
import debug.DebugKey
import debug.PreferenceEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Phone
import java.time.Duration
import android.widget.TextView

/** The main screen, picking points on the map and by search, meet points and the multi-stop route. */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest {

    private fun Phone.text(parent: String, child: String = "tvButtonTitle"): String? =
        find(parent)?.findViewById<TextView>(app.resources.getIdentifier(child, "id", app.packageName))?.text?.toString()

    /** Runs the looper (without Phone.settle, which takes started intents away) until an intent outside the app is started. */
    private fun Phone.awaitOutsideIntent(ms: Long): Intent? {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(app).peekNextStartedActivity()?.takeIf { it.component?.packageName != app.packageName }?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun mainScreenTabsMenuCityShareExit() {
        val phone = Phone().logIn("79170000005")
        val nav = phone.find("bottom_navigation") as BottomNavigationView
        assertEquals(phone.screen(), 4, nav.menu.size())
        phone.tap("navigation_menu")
        phone.settle(5000) { phone.find("exit")?.isShown == true }
        assertTrue(phone.screen(), phone.screen().contains(MenuFragment::class.java.name))
        assertEquals(phone.screen(), "+79170000005", phone.text("phone", "phone"))
        // The header shows the name the login's profile step saved.
        phone.settle(8000) { phone.text("name", "name") == "Anna" }
        assertEquals(phone.screen(), "Anna", phone.text("name", "name"))
        phone.tap("Create Kaspro Wallet")
        phone.settle(5000) { phone.current is CreateKasproWalletActivity }
        assertTrue(phone.screen(), phone.current is CreateKasproWalletActivity)
        phone.back()
        phone.settle(5000) { phone.current is MainActivityV2 }
        phone.tap("share")
        val share = phone.awaitOutsideIntent(5000)
        assertEquals(phone.screen(), Intent.ACTION_CHOOSER, share?.action)
        phone.tap("city")
        phone.settle(5000) { phone.current is CitiesActivity }
        assertTrue(phone.screen(), phone.current is CitiesActivity)
        phone.back()
        phone.settle(5000) { phone.current is MainActivityV2 }
        phone.tap("Exit")
        phone.settle(3000) { phone.current == null }
        // The app ends its process then, which Robolectric leaves running: no screen is left (the login's neither).
        assertEquals(phone.screen(), null, phone.current)
    }

    @Test
    fun pickupFromMyLocationAndNearbyDrivers() {
        val app = RuntimeEnvironment.getApplication() as PriravikApplication
        app.debugManager.putPreference(PreferenceEntry(DebugKey.RemoteConfigFields, listOf(DebugField("showNearbyDriversOnHomeScreen", "1", null))))
        val phone = Phone().logIn("79170000006")
        phone.settle(15000) { phone.text("rpvFrom") == "Kazan Kremlin" }
        assertEquals(phone.screen(), "Kazan Kremlin", phone.text("rpvFrom"))
        // The remote config switch turns on the nearby drivers poll around the map point.
        phone.settle(15000) { synchronized(Store.log) { Store.log.any { "NearDrivers {lat=55.799, lon=49.1057" in it } } }
        assertTrue(phone.screen(), synchronized(Store.log) { Store.log.any { "NearDrivers {lat=55.799, lon=49.1057" in it } })
    }

    @Test
    fun searchAddressBecomesDestination() {
        val phone = Phone().logIn("79170000007")
        phone.settle(15000) { phone.text("rpvFrom") == "Kazan Kremlin" }
        phone.tap("rpvTo")
        phone.settle(5000) { phone.current is AddressSearchActivity }
        // A search with no result says so, and no connection banner covers the calls that succeed.
        phone.type("search_bar", "Zzqxw")
        phone.settle(8000) { phone.find("Nothing found") != null }
        assertTrue(phone.screen(), phone.find("Nothing found") != null && phone.find("status_banner")?.isShown != true)
        phone.type("search_bar", "Bauman")
        phone.settle(8000) { phone.find("Bauman street, 5") != null }
        phone.tap("Bauman street, 5")
        phone.settle(8000) { phone.current is MainActivityV2 && phone.text("rpvTo") == "Bauman street, 5" }
        assertEquals(phone.screen(), "Bauman street, 5", phone.text("rpvTo"))
    }

    @Test
    fun meetPointForThePickup() {
        val phone = Phone().logIn("79170000008")
        phone.settle(15000) { phone.text("rpvFrom") == "Kazan Kremlin" }
        // The pickup shows its meet-point chip, which the user taps by its words.
        phone.tap("Specify the meeting point")
        // The sheet lists the meet points the stand-in has for the pickup address.
        phone.settle(8000) { phone.find("Entrance 2") != null }
        assertTrue(phone.screen(), listOf("Main entrance", "Entrance 2", "Parking").all { phone.find(it) != null })
        phone.tap("Entrance 2")
        assertEquals(phone.screen(), "Entrance 2", (phone.find("etMessage") as TextView).text.toString())
        phone.tap("bSave")
        phone.settle(5000) { phone.find("bSave") == null && (phone.find("cComment") as TextView).text.toString() == "Entrance 2" }
        // The pickup's chip shows the chosen meet point.
        assertEquals(phone.screen(), "Entrance 2", (phone.find("cComment") as TextView).text.toString())
    }
}
