package jobs

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.priravik.backend.Favorite
import com.priravik.backend.Models
import com.priravik.backend.Point
import com.priravik.backend.RemoteConfig
import com.priravik.backend.Store
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.feature.options.extra.ExtraOptionsActivity
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import com.priravik.priravik.ui.widgets.PriceTextAccentButton
import com.priravik.priravik.ui.widgets.RoutePointView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Phone

/** The route and the order's extras: multi-stop route (9), options (11), favourite addresses (25), deep links (43). */
@RunWith(RobolectricTestRunner::class)
class RouteJobsTest {

    private val to = Point(55.8304, 49.0661, "Airport")

    private var phone: Phone? = null

    /** Nothing of a test's phone (its screens, its app's socket) runs on into the next test. */
    @After
    fun putAway() {
        phone?.close()
    }

    private fun Phone.text(parent: String, child: String = "tvButtonTitle"): String? =
        find(parent)?.findViewById<TextView>(app.resources.getIdentifier(child, "id", app.packageName))?.text?.toString()?.replace('\u00a0', ' ')

    private fun Phone.price() = (find("bOrder") as? PriceTextAccentButton)?.priceTitleText?.toString().orEmpty()

    /** Another app hands a route to the open main screen, once the pickup is at the user's location (as OrderJobsTest does). */
    private fun Phone.route() {
        OrderJobsTest().orderFromAnotherApp(this)
        settle(20000) { price().isNotEmpty() }
    }

    /** The "+" in the destination adds a stop; the route panel lists the points, reorders and removes them. */
    @Test
    fun addStopReorderAndRemoveInTheRoutePanel() {
        val phone = Phone().logIn("79172000009").also { this.phone = it }
        phone.route()
        val rpvTo = phone.find("rpvTo")!!
        val plus = rpvTo.findViewById<View>(phone.app.resources.getIdentifier("ivButtonEndFirstIcon", "id", phone.app.packageName))!!
        assertTrue(phone.screen(), plus.isShown)
        plus.performClick()
        phone.settle(5000) { phone.find("search_bar") != null }
        phone.type("search_bar", "Bauman")
        phone.settle(8000) { phone.find("Bauman street, 5") != null }
        phone.tap("Bauman street, 5")
        phone.settle(8000) { phone.current is MainActivityV2 && phone.text("rpvTo") == "Airport ➞ Bauman street, 5" }
        assertEquals(phone.screen(), "Airport ➞ Bauman street, 5", phone.text("rpvTo"))
        phone.tap("rpvTo")
        phone.settle(5000) { phone.find("rvAddresses") != null }
        val list = phone.find("rvAddresses") as RecyclerView
        fun titles() = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(phone.screen(), listOf(phone.text("rpvFrom"), "Airport", "Bauman street, 5"), titles())
        // A drag of the last stop onto the middle one (what ItemTouchHelper does when the user drags it).
        val drag = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get((0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.first { it is ItemTouchHelper }) as ItemTouchHelper.Callback
        drag.onMove(list, list.findViewHolderForAdapterPosition(2)!!, list.findViewHolderForAdapterPosition(1)!!)
        phone.settle(5000) { phone.text("rpvTo") == "Bauman street, 5 ➞ Airport" }
        assertEquals(phone.screen(), "Bauman street, 5 ➞ Airport", phone.text("rpvTo"))
        // A long tap removes a stop.
        phone.settle(500)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        phone.settle(5000) { phone.text("rpvTo") == "Airport" }
        assertEquals(phone.screen(), "Airport", phone.text("rpvTo"))
    }

    /** The details button opens the order's options; a paid option raises the price on the stand-in. */
    @Test
    fun optionRaisesThePrice() {
        val phone = Phone().logIn("79172000011").also { this.phone = it }
        phone.route()
        val before = phone.price()
        phone.tap("bDetails")
        phone.settle(5000) { phone.current is AdditionalOptionsActivity && phone.find("Child seat") != null }
        phone.tap("Child seat")
        phone.type("etComment", "Call me")
        phone.back()
        phone.settle(10000) { phone.current is MainActivityV2 && phone.price() != before }
        fun amount(price: String) = price.filter { it.isDigit() }.toLong()
        assertEquals(phone.screen(), amount(before) + 100, amount(phone.price()))
    }

    /** In the new design (remote config newDesignOrderOptions) a yes/no option is a switch; the order carries the one turned on. */
    @Test
    fun newDesignOptionIsASwitch() {
        RemoteConfig.set["newDesignOrderOptions"] = "true"
        try {
            val phone = Phone().logIn("79172000111").also { this.phone = it }
            phone.route()
            phone.tap("bDetails")
            phone.settle(5000) { phone.current is ExtraOptionsActivity && phone.find("Child seat") != null }
            phone.tap("Child seat")
            phone.settle(3000)
            val switch = (phone.find("Child seat")!!.parent.parent as View).findViewById<SwitchCompat>(phone.app.resources.getIdentifier("option_switch", "id", phone.app.packageName))
            assertTrue(phone.screen(), switch?.isShown == true && switch.isChecked)
            phone.back()
            phone.settle(10000) { phone.current is MainActivityV2 }
            OrderJobsTest().payInCash(phone)
            phone.tap("Place order")
            phone.settle(20000) { synchronized(Store) { Store.orders.values.any { it.phone.endsWith("79172000111") } } }
            assertEquals(phone.screen(), setOf(1), synchronized(Store) { Store.orders.values.lastOrNull { it.phone.endsWith("79172000111") }?.optionIds })
        } finally {
            RemoteConfig.set.remove("newDesignOrderOptions")
        }
    }

    /** A favourite address added from the favourites tab (its address picked on the map) is kept on the stand-in and listed. */
    @Test
    fun addFavoriteAddress() {
        val phone = Phone().logIn("79172000025").also { this.phone = it }
        phone.tap("navigation_favorites")
        phone.settle(5000) { phone.find("sd_main_fab") != null }
        phone.tap("sd_main_fab")
        phone.settle(2000) { phone.find("Address") != null }
        phone.tap("Address")
        phone.settle(5000) { phone.find("rpvPoint") != null }
        (phone.find("rpvPoint") as RoutePointView).performButtonClick()
        phone.settle(5000) { phone.find("Kazan Kremlin") != null }
        phone.tap("select_address")
        phone.settle(8000) { phone.text("rpvPoint") == "Kazan Kremlin" }
        phone.type("etName", "Home")
        phone.tap("bSave")
        phone.settle(8000) { phone.current is MainActivityV2 }
        val saved = synchronized(Store) { Store.users.values.first { it.phone.endsWith("79172000025") }.favorites.map { it.name to it.points.map { p -> p["Address"] } } }
        assertEquals(phone.screen(), listOf("Home" to listOf("Kazan Kremlin")), saved)
        // Back on the tab, the list holds the stand-in's favourite.
        phone.tap("navigation_order_new")
        phone.settle(3000)
        phone.tap("navigation_favorites")
        phone.settle(8000) { ((phone.find("favorites") as? RecyclerView)?.adapter?.itemCount ?: 0) > 0 }
        assertTrue(phone.screen(), ((phone.find("favorites") as RecyclerView).adapter?.itemCount ?: 0) > 0)
    }

    private fun favorites(number: String) = synchronized(Store) { Store.users.values.first { it.phone.endsWith(number) }.favorites }

    /** The user's favourite addresses on the stand-in, as if saved earlier; the favourites tab lists them. */
    private fun Phone.openFavorites(number: String, vararg names: String): RecyclerView {
        synchronized(Store) { names.forEachIndexed { i, n -> favorites(number) += Favorite(Store.newId(), n, null, "#FF5722", listOf(Models.point(to, 0, 2)), null, i) } }
        tap("navigation_favorites")
        settle(8000) { names.all { find(it) != null } }
        return find("favorites") as RecyclerView
    }

    /** A tap on a favourite address asks which point it fills and puts it into the order on the main screen, which prices it. */
    @Test
    fun orderFromAFavorite() {
        val phone = Phone().logIn("79172000125").also { this.phone = it }
        phone.settle(15000) { phone.text("rpvFrom") == "Kazan Kremlin" }
        phone.openFavorites("79172000125", "Work")
        phone.tap("Work")
        // The favourite fills the empty destination, which reads as the panel's prompt.
        phone.settle(5000) { phone.find("rvPoints") != null && phone.find("Where to?") != null }
        phone.tap("Where to?")
        phone.settle(15000) { phone.current is MainActivityV2 && phone.text("rpvTo") == "Airport" && phone.price().isNotEmpty() }
        assertEquals(phone.screen(), "Airport", phone.text("rpvTo"))
        // The route waits on the main screen for the user's "Order": nothing is ordered yet.
        phone.settle(2000)
        assertEquals(phone.screen(), 0, synchronized(Store) { Store.orders.values.count { it.phone.endsWith("79172000125") } })
        phone.tap("Place order")
        phone.settle(20000) { synchronized(Store) { Store.orders.values.any { it.phone.endsWith("79172000125") } } }
        assertEquals(phone.screen(), listOf("Airport"), synchronized(Store) { Store.orders.values.filter { it.phone.endsWith("79172000125") }.map { it.points.last().title } })
    }

    /** A favourite's edit button opens it; a new name, colour and comment are saved on the stand-in, then its delete removes it from the list. */
    @Test
    fun editAndDeleteAFavorite() {
        val phone = Phone().logIn("79172000225").also { this.phone = it }
        val list = phone.openFavorites("79172000225", "Work")
        fun edit(name: String) {
            phone.find(name)!!.findViewById<View>(phone.app.resources.getIdentifier("edit_button", "id", phone.app.packageName))!!.performClick()
            phone.settle(8000) { phone.current is EditFavoriteAddressActivity && phone.text("rpvPoint") == "Airport" }
        }
        edit("Work")
        phone.type("etName", "Office")
        val colors = phone.find("rvColorCircles") as RecyclerView
        phone.settle(3000) { colors.adapter?.itemCount == 5 }
        colors.scrollToPosition(1)
        phone.settle(3000) { colors.findViewHolderForAdapterPosition(1) != null }
        colors.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The comment is the address's meet point, typed in its sheet.
        phone.tap("cComment")
        phone.settle(8000) { phone.find("etMessage")?.isShown == true }
        phone.type("etMessage", "Gate 3")
        phone.tap("bSave")
        phone.settle(5000) { phone.find("etMessage") == null && (phone.find("cComment") as TextView).text.toString() == "Gate 3" }
        assertEquals(phone.screen(), "Gate 3", (phone.find("cComment") as TextView).text.toString())
        phone.tap("bSave")
        phone.settle(8000) { phone.current is MainActivityV2 }
        assertEquals(phone.screen(), listOf(Triple("Office", "#4CAF50", "Gate 3")), favorites("79172000225").map { Triple(it.name, it.color, it.comment) })
        phone.settle(8000) { phone.find("Office") != null }
        edit("Office")
        shadowOf(phone.current).clickMenuItem(phone.app.resources.getIdentifier("delete", "id", phone.app.packageName))
        phone.settle(3000) { phone.find("bPositive")?.isShown == true }
        phone.tap("bPositive")
        phone.settle(8000) { phone.current is MainActivityV2 && list.adapter?.itemCount == 0 }
        assertEquals(phone.screen(), emptyList<Favorite>(), favorites("79172000225"))
        assertEquals(phone.screen(), 0, list.adapter?.itemCount)
    }

    /** A favourite dragged onto another takes its place on the stand-in (its order) and in the list. */
    @Test
    fun reorderFavoritesByDrag() {
        val phone = Phone().logIn("79172000325").also { this.phone = it }
        val list = phone.openFavorites("79172000325", "Home", "Work")
        val title = phone.app.resources.getIdentifier("title_item_autocomplete", "id", phone.app.packageName)
        fun titles() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(title)?.text?.toString() }
        val before = titles()
        // The drag of the first row onto the second, as ItemTouchHelper reports it: picked up, moved over, let go.
        val drag = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get((0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.first { it is ItemTouchHelper }) as ItemTouchHelper.Callback
        val first = list.findViewHolderForAdapterPosition(1)!!
        drag.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG)
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(2)!!)
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE)
        fun stored() = synchronized(Store) { favorites("79172000325").sortedBy { it.position }.map { it.name } }
        phone.settle(8000) { stored() == before.reversed() && titles() == before.reversed() }
        assertEquals(phone.screen(), before.reversed(), stored())
        assertEquals(phone.screen(), before.reversed(), titles())
    }

    /** A maps app's geo link goes to the main screen and becomes the order's destination. */
    @Test
    fun geoLinkSetsTheDestination() {
        val phone = Phone().logIn("79172000043").also { this.phone = it }
        phone.settle(15000) { phone.text("rpvFrom") == "Kazan Kremlin" }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("geo:55.7905,49.1143"))
        assertEquals(MainActivityV2::class.java.name, phone.app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(phone.current, link)
        phone.settle(10000) { phone.text("rpvTo") == "Bauman street, 5" }
        assertEquals(phone.screen(), "Bauman street, 5", phone.text("rpvTo"))
    }

    /** The app's own order link, opened from outside (a browser), becomes the order's route by its own coordinates. */
    @Test
    fun orderLinkSetsTheRoute() {
        val phone = Phone().logIn("79172100043").also { this.phone = it }
        phone.settle(15000) { phone.text("rpvFrom") == "Kazan Kremlin" }
        phone.app.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("priravik://order?start_lat=55.7961&start_lon=49.1064" +
            "&start_address=Kazan%20Kremlin&end_lat=55.7905&end_lon=49.1143&end_address=Bauman%20street%2C%205"))
            .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        phone.settle(20000) { phone.current is MainActivityV2 && phone.text("rpvTo") == "Bauman street, 5" }
        // The main screen may have gone to the rides tab (a trip of an earlier test in this process): the user opens the order tab.
        if (phone.find("rpvTo")?.isShown != true) { phone.tap("navigation_order_new"); phone.settle(20000) { phone.text("rpvTo") == "Bauman street, 5" } }
        assertEquals(phone.screen(), "Bauman street, 5", phone.text("rpvTo"))
    }

    /** An order link into another city, handed to the open main screen: the city check asks for the city at the link's pickup, which stays, and the address search looks in that city. */
    @Test
    fun orderLinkIntoAnotherCityChecksItsCity() {
        val phone = Phone().logIn("79172200043").also { this.phone = it }
        phone.settle(15000) { phone.text("rpvFrom") == "Kazan Kremlin" }
        phone.settle(1500)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(phone.current, Intent().setData(Uri.parse("priravik://order?" +
            "start_lat=-23.5503&start_lon=-46.6339&start_address=Praca%20da%20Se%2C%201&end_lat=-23.5614&end_lon=-46.6559&end_address=Avenida%20Paulista")))
        val asked = { synchronized(Store.log) { Store.log.any { "GetCityEx" in it && "lat=-23.5503" in it && "lon=-46.6339" in it } } }
        phone.settle(20000, asked)
        assertTrue(phone.screen(), asked())
        assertEquals(phone.screen(), "Praca da Se, 1", phone.text("rpvFrom"))
        // The city found there is the one the address search then looks in.
        phone.tap("rpvTo")
        phone.settle(5000) { phone.current is AddressSearchActivity }
        phone.type("search_bar", "Rua")
        phone.settle(8000) { phone.find("Rua Augusta, 1500") != null }
        assertTrue(phone.screen(), phone.find("Rua Augusta, 1500") != null)
    }

    /** The links the system hands to the app, and to which screen; other sites' links stay outside. */
    @Test
    fun linksTheAppTakes() {
        val pm = RuntimeEnvironment.getApplication().packageManager
        fun target(link: String) = pm.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE), 0)
            ?.activityInfo?.name?.substringAfterLast('.')
        assertEquals("MainActivityV2", target("geo:55.79,49.11?q=Kremlin"))
        assertEquals("AppLinkActivity", target("priravik://order?start_lat=55.79&start_lon=49.11"))
        assertEquals("MainActivityV2", target("https://order.host.example/?from=55.79,49.11&to=55.83,49.06"))
        assertEquals("AppLinkActivity", target("https://link.rides.example/order?start_lat=55.79"))
        assertEquals("LoginProxyActivity", target("https://link.rides.example/login?phone=79170000000"))
        assertEquals("AppIconActivity", target("https://link.rides.example/appicon?icon=Rocket"))
        assertEquals(null, target("https://link.rides.example/elsewhere"))
        assertEquals(null, target("https://maps.example/order?from=55.79,49.11"))
    }
}
