package jobs

import android.app.Notification
import android.app.NotificationManager
import android.widget.TextView
import android.view.View
import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import com.priravik.backend.Data
import com.priravik.backend.Point
import com.priravik.backend.Pricing
import com.priravik.backend.Store
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.ui.widgets.PriceTextAccentButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import start.Phone

/** The order panel's jobs: an order handed over by another app (43), its price and ordering it (10). */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {

    private val from = Point(55.7961, 49.1064, "Baumana 1")
    private val to = Point(55.8304, 49.0661, "Airport")

    /** Another app hands a route to the open main screen: an "order" link with its points, as the system delivers it. */
    fun orderFromAnotherApp(phone: Phone) {
        // The link comes once the main screen has put the pickup at the user's location (it would replace the link's pickup).
        phone.settle(15000) { (phone.find("rpvFrom")?.findViewById<View>(phone.app.resources.getIdentifier("tvButtonTitle", "id", phone.app.packageName)) as? TextView)?.text?.toString() == "Kazan Kremlin" }
        phone.settle(1500)
        val points = listOf(from, to).joinToString(",", "[", "]") {
            """{"Lat":${it.lat},"Lon":${it.lon},"Address":"${it.title}","Type":"Coordinates"}"""
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(phone.current,
            Intent(Intent.ACTION_VIEW, Uri.parse("priravik://order")).putExtra("points", points))
    }

    private fun price(phone: Phone) = (phone.find("bOrder") as? PriceTextAccentButton)?.priceTitleText?.toString().orEmpty()

    /** The text of one of the panel's buttons (bTariff, bTime, bPayment). */
    private fun label(phone: Phone, button: String) =
        phone.find(button)?.findViewById<TextView>(phone.app.resources.getIdentifier("tvText", "id", phone.app.packageName))?.text?.toString()

    /** The user picks Cash on the payment panel. */
    fun payInCash(phone: Phone) {
        phone.tap("bPayment")
        phone.settle(8000) { phone.find("Cash") != null }
        phone.tap("Cash")
        phone.settle(8000) { label(phone, "bPayment") == "Cash" }
    }

    /** The route another app hands over becomes the order's route, and the panel prices it on the stand-in. */
    @Test
    fun orderFromAnotherAppFillsTheRoute() {
        val phone = Phone().logIn("79170000043")
        orderFromAnotherApp(phone)
        phone.settle(20000) { price(phone).isNotEmpty() }
        val expected = Pricing.price(Data.tariffs.first(), listOf(from, to)).toLong()
        assertEquals(phone.screen(), "$expected ₽", price(phone))
    }

    /**
     * With a route, a tariff of the panel's list with its carrier and a pre-order time from the picker,
     * "Place order" creates that order on the stand-in, in the server's default payment (cash, the account holding
     * nothing), and opens its trip.
     */
    @Test
    fun orderingCreatesTheOrderAndOpensTheTrip() {
        val phone = Phone().logIn("79170000010")
        orderFromAnotherApp(phone)
        phone.settle(20000) { price(phone).isNotEmpty() }
        phone.tap("Business")
        phone.settle(8000) { phone.find("City taxi") != null }
        phone.tap("City taxi")
        phone.settle(10000) { label(phone, "bTariff") == "Business" }
        phone.tap("bTime")
        phone.settle(5000) { phone.find("Ok") != null }
        phone.tap("Ok")
        phone.settle(8000) { label(phone, "bTime") != "Now" }
        assertTrue(phone.screen(), label(phone, "bTime") != "Now")
        phone.settle(20000) { price(phone) == "${Pricing.price(Data.tariff(3)!!, listOf(from, to)).toLong()} ₽" }
        phone.tap("Place order")
        phone.settle(20000) { phone.current is TripActivity }
        val order = synchronized(Store) { Store.orders.values.lastOrNull { it.phone.endsWith("79170000010") } }
        assertEquals(phone.screen(), listOf(from.title, to.title), order?.points?.map { it.title })
        assertEquals(phone.screen(), 3, order?.tariffId)
        assertEquals(phone.screen(), 1, order?.paymentMethodId)
        assertTrue(phone.screen(), order?.preAt != null && phone.current is TripActivity)
    }

    /** A comment the server has no suggestion for (OFFER_FROM_COMMENT) brings no message. */
    @Test
    fun commentWithoutSuggestionBringsNoMessage() {
        val phone = Phone().logIn("79170000210")
        orderFromAnotherApp(phone)
        phone.settle(20000) { price(phone).isNotEmpty() }
        phone.tap("bDetails")
        phone.settle(5000) { phone.find("etComment") != null }
        phone.type("etComment", "Blue gate near the fountain")
        phone.settle(8000) { synchronized(Store.log) { Store.log.any { it.contains("suggestion for the comment \"Blue gate near the fountain\": none") } } }
        phone.settle(2000)
        val messages = shadowOf(phone.app.getSystemService(NotificationManager::class.java)).allNotifications
            .filter { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.startsWith("Message from") == true }
        assertTrue(phone.screen(), synchronized(Store.log) { Store.log.any { it.contains("suggestion for the comment") } } && messages.isEmpty())
    }

    /** A phone of another person given on the details screen counts on the Details button's badge, as a comment does. */
    @Test
    fun otherPhoneCountsOnTheDetailsBadge() {
        val phone = Phone().logIn("79175556511")
        orderFromAnotherApp(phone)
        phone.settle(20000) { price(phone).isNotEmpty() }
        phone.tap("bDetails")
        phone.settle(5000) { phone.find("etOtherPhone")?.isShown == true }
        phone.type("etOtherPhone", "79175556598")
        phone.tap("Done")
        val badge = { phone.find("bDetails")?.findViewById<TextView>(phone.app.resources.getIdentifier("badge_text_view", "id", phone.app.packageName))?.takeIf { it.isShown }?.text?.toString() }
        phone.settle(8000) { badge() == "1" }
        assertEquals(phone.screen(), "1", badge())
    }

    /** An order paid from the personal account with nothing on it is refused by the stand-in, and the panel says why. */
    @Test
    fun accountWithoutMoneyIsRefused() {
        val phone = Phone().logIn("79170000110")
        orderFromAnotherApp(phone)
        phone.settle(20000) { price(phone).isNotEmpty() }
        phone.tap("bPayment")
        phone.settle(8000) { phone.find("Balance 0.0") != null }
        phone.tap("Balance 0.0")
        phone.settle(8000) { label(phone, "bPayment") == "Personal account" }
        phone.tap("Place order")
        phone.settle(20000) { phone.find("Not enough money on the account") != null }
        assertTrue(phone.screen(), phone.find("Not enough money on the account") != null)
        assertEquals(phone.screen(), 0, synchronized(Store) { Store.orders.values.count { it.phone.endsWith("79170000110") } })
    }
}
