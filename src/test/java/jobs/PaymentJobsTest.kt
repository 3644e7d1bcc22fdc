package jobs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.priravik.base.R
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.MainView
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.priravik.priravik.feature.other.web.WebViewActivity
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.priravik.feature.debt.DebtDetailsActivity
import com.priravik.priravik.feature.kaspro.CreateKasproWalletActivity
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpMethodActivity
import com.priravik.priravik.feature.services.PushMessagingService
import com.priravik.backend.Card
import com.priravik.backend.Order
import com.priravik.backend.Point
import com.priravik.backend.Store
import com.priravik.backend.TripState
import android.widget.CompoundButton
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Phone

@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {

    /** The order's payment panel offers cash and the personal account (Google Pay is not ready); the pick is kept for orders. */
    @Test
    fun choosesThePaymentMethodOfTheOrder() {
        // The account's linked card shows masked, as a bank sends it.
        synchronized(Store) { Store.user("79172000026").cards += Card(Store.newId(), "4111111111110026", true) }
        val phone = Phone().logIn("79172000026")
        phone.settle(5000) { phone.find("bPayment")?.isShown == true }
        phone.tap("bPayment")
        // The account's row is titled by its balance, the card's row by the card's number.
        phone.settle(8000) { phone.find("Balance 0.0") != null && phone.find("Bank card") != null }
        assertTrue(phone.screen(), phone.find("Account 0.00 ₽") != null && phone.find("411111******0026") != null && phone.find("Cash") != null && phone.find("Google Pay") == null)
        phone.tap("Balance 0.0")
        val prefs = phone.app.getSharedPreferences("priravik", Context.MODE_PRIVATE)
        phone.settle(3000) { prefs.getString("method_type", null) == "Account" }
        assertEquals(phone.screen(), 2, prefs.getInt("method", 0))
    }

    /** A card linked on the bank's page becomes the order's payment once the methods load again, and the order goes by card. */
    @Test
    fun paysByTheCardJustLinked() {
        val phone = Phone().logIn("79172000226")
        val label = { key: String, text: String -> phone.find(key)?.findViewById<TextView>(phone.app.resources.getIdentifier(text, "id", phone.app.packageName))?.text?.toString() }
        phone.settle(15000) { label("rpvFrom", "tvButtonTitle") == "Kazan Kremlin" }
        phone.tap("bPayment")
        phone.settle(5000) { phone.find("Cash") != null }
        phone.tap("Cash")
        java.net.URL("http://127.0.0.1:18080/test/bind?phone=79172000226").readText()
        phone.tap("rpvTo")
        phone.settle(5000) { phone.find("search_bar") != null }
        phone.type("search_bar", "Bauman")
        phone.settle(8000) { phone.find("Bauman street, 5") != null }
        phone.tap("Bauman street, 5")
        phone.settle(20000) { label("bPayment", "tvText") == "411111******1111" && (phone.find("tvPriceTitle") as? TextView)?.text?.isNotEmpty() == true }
        phone.tap("Place order")
        phone.settle(20000) { synchronized(Store) { Store.orders.values.any { it.phone == "79172000226" } } }
        val order = synchronized(Store) { Store.orders.values.lastOrNull { it.phone == "79172000226" } }
        assertEquals(phone.screen(), 4, order?.paymentMethodId)
        // The trip ends and the phone is put away, so neither runs on into the next test.
        Store.setState(order!!, TripState.CANCELLED, "test")
        phone.close()
    }

    /** The wallet opens from the payment panel's account row; a top-up goes through the bank's page, then shows in the balance and the history. */
    @Test
    fun topsUpTheWalletThroughTheBankPage() {
        val phone = Phone().logIn("79172000027")
        phone.settle(5000) { phone.find("bPayment")?.isShown == true }
        phone.tap("bPayment")
        phone.settle(5000) { shown(phone, "method_info") != null }
        touch(shown(phone, "method_info")!!)
        phone.settle(8000) { phone.current is PaymentAccountActivity && phone.find("Top up")?.isShown == true }
        assertTrue(phone.screen(), phone.find("Account № " + Store.user("79172000027").phoneId) != null && phone.find("0.00 ₽") != null)
        phone.tap("Top up")
        phone.settle(5000) { phone.find("etReplenishSum")?.isShown == true }
        // An amount with a fraction keeps its whole part before the point.
        phone.type("etReplenishSum", "1500.5")
        assertEquals("1\u00A0500.5 ₽", (phone.find("etReplenishSum") as TextView).text.toString())
        phone.type("etReplenishSum", "1500")
        assertEquals("1\u00A0500 ₽", (phone.find("etReplenishSum") as TextView).text.toString())
        phone.tap("replenish_done")
        phone.settle(8000) { phone.current is WebViewActivity && shownOf<WebView>(phone)?.let { shadowOf(it).lastLoadedUrl } != null }
        // The bank's page (the stand-in's) takes the payment, then sends the app its closing action.
        val web = shownOf<WebView>(phone)!!
        java.net.URL(shadowOf(web).lastLoadedUrl).readText()
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "app:toast('Paid 1500')")
        phone.settle(5000) { phone.current is PaymentAccountActivity }
        assertEquals(phone.screen(), "1500.0", balance("79172000027"))
        phone.back()
        phone.settle(3000) { phone.find("1500.00 ₽")?.isShown == true }
        phone.tap("Balance history")
        phone.settle(5000) { phone.find("+1500.00") != null }
        assertTrue(phone.screen(), phone.find("Card top-up") != null && phone.find("+1500.00") != null)
    }

    /**
     * A promo code is activated (the account is credited); the premium programme lists the member's bonuses, whose
     * details share the own code. The menu row's handler opens it: the bottom navigation has no menu items to tap yet.
     */
    @Test
    fun activatesAPromoCodeAndSharesTheOwnCode() {
        val phone = Phone().logIn("79172000030")
        (phone.current as MainActivityV2).menuItemClick(R.id.promocode)
        phone.settle(5000) { phone.find("Invite friends")?.isShown == true }
        phone.type("etCode", "WELCOME")
        phone.tap("code_activate")
        phone.settle(5000) { phone.find("Promo code activated: +100") != null }
        assertEquals(phone.screen(), "100.0", balance("79172000030"))
        phone.tap("Ok")
        phone.settle(1200)
        phone.tap("Invite friends")
        phone.settle(5000) { phone.find("bPremiumShare")?.isShown == true }
        phone.tap("bPremiumShare")
        val share = shadowOf(phone.app).peekNextStartedActivity()?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        val myPromo = synchronized(Store) { Store.user("79172000030").myPromo }
        assertTrue(phone.screen(), share?.getStringExtra(Intent.EXTRA_TEXT)?.contains(myPromo) == true)
    }

    /** A trip paid from the account leaves a debt; the account's details show it, its info sheet tells how to settle it and the details screen lists the trip. */
    @Test
    fun showsTheDebtAndItsOrders() {
        synchronized(Store) {
            val trip = Order(Store.newId(), "79172000028", null, listOf(Point(55.7961, 49.1064, "Kazan Kremlin"), Point(55.7887, 49.1221, "Bauman St, 10")),
                emptyList(), 1, mutableSetOf(), null, 2, null).also { it.price = 250.0 }
            Store.orders[trip.id] = trip
            Store.setState(trip, TripState.DONE, "test")
        }
        val phone = Phone().logIn("79172000028")
        phone.settle(5000) { phone.find("bPayment")?.isShown == true }
        phone.tap("bPayment")
        phone.settle(5000) { shown(phone, "method_info") != null }
        touch(shown(phone, "method_info")!!)
        phone.settle(8000) { phone.current is PaymentAccountActivity && phone.find("debt_panel")?.isShown == true }
        assertTrue(phone.screen(), phone.find("Debt")?.isShown == true)
        phone.tap("Debt")
        phone.settle(5000) { phone.find("Top up your account to settle it") != null }
        assertTrue(phone.screen(), phone.find("You have a debt") != null)
        phone.tap("Debt details")
        phone.settle(8000) { phone.current is DebtDetailsActivity && phone.find("Bauman St, 10") != null }
        assertTrue(phone.screen(), phone.find("Kazan Kremlin") != null)
    }

    /** The wallet opened from the menu after a trip paid from the account (50 on it, the trip 200) loads the account again and shows the debt. */
    @Test
    fun showsTheDebtInTheWalletFromTheMenu() {
        synchronized(Store) { Store.user("79172000128").balance = 50.0 }
        val phone = Phone().logIn("79172000128")
        phone.settle(5000) { phone.find("bPayment")?.isShown == true }
        synchronized(Store) {
            val trip = Order(Store.newId(), "79172000128", null, listOf(Point(55.7961, 49.1064, "Kazan Kremlin"), Point(55.7887, 49.1221, "Bauman St, 10")),
                emptyList(), 1, mutableSetOf(), null, 2, null).also { it.price = 200.0 }
            Store.orders[trip.id] = trip
            Store.setState(trip, TripState.DONE, "test")
        }
        (phone.current as MainView).openMenuTab()
        phone.settle(3000) { phone.find("non_cash")?.isShown == true }
        phone.tap("non_cash")
        phone.settle(8000) { phone.current is PaymentAccountActivity && phone.find("debt_panel")?.isShown == true }
        assertTrue(phone.screen(), phone.find("-150.00 ₽")?.isShown == true)
    }

    /** The menu offers "Non-cash payment" only with a payment method of the own: not to a new user, but once a linked card is loaded with the methods. */
    @Test
    fun showsNonCashInTheMenuOnlyWithAMethod() {
        val phone = Phone().logIn("79172000327")
        phone.settle(5000) { phone.find("bPayment")?.isShown == true }
        phone.tap("navigation_menu")
        phone.settle(3000) { phone.find("Exit")?.isShown == true }
        assertTrue(phone.screen(), phone.find("non_cash")?.isShown != true)
        java.net.URL("http://127.0.0.1:18080/test/bind?phone=79172000327").readText()
        phone.tap("navigation_order_new")
        phone.settle(5000) { phone.find("bPayment")?.isShown == true }
        phone.tap("bPayment")
        phone.settle(8000) { phone.find("Bank card") != null }
        phone.back()
        phone.tap("navigation_menu")
        phone.settle(3000) { phone.find("non_cash")?.isShown == true }
        phone.tap("non_cash")
        phone.settle(8000) { phone.current is PaymentAccountActivity && phone.find("Top up")?.isShown == true }
        assertTrue(phone.screen(), phone.current is PaymentAccountActivity)
    }

    /** A card is linked through the bank's page, listed, made the default one instead of the new card, and the new card is deleted. */
    @Test
    fun linksMakesDefaultAndDeletesACard() {
        val phone = Phone().logIn("79172000127")
        val old = Card(Store.newId(), "4111111111110001", false)
        synchronized(Store) { Store.user("79172000127").cards += old }
        phone.settle(5000) { phone.find("bPayment")?.isShown == true }
        phone.tap("bPayment")
        phone.settle(5000) { shown(phone, "method_info") != null }
        touch(shown(phone, "method_info")!!)
        phone.settle(8000) { phone.current is PaymentAccountActivity && shown(phone, "add_card_title") != null }
        touch(shown(phone, "add_card_title")!!.parent as View)
        phone.settle(8000) { phone.current is WebViewActivity && shownOf<WebView>(phone)?.let { shadowOf(it).lastLoadedUrl } != null }
        val web = shownOf<WebView>(phone)!!
        java.net.URL(shadowOf(web).lastLoadedUrl).readText()
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "app:toast('Card added')")
        val cards = Store.user("79172000127").cards
        val added = cards.last()
        phone.settle(8000) { phone.current is PaymentAccountActivity && phone.find("**** " + added.number.takeLast(4)) != null }
        touch(near(phone, "**** 0001", R.id.card_check))
        phone.settle(5000) { old.active }
        assertTrue(phone.screen(), old.active && !added.active)
        // A touch while the list redraws after the new default is lost: the user touches again.
        for (attempt in 1..2) if (phone.find("Yes") == null) {
            touch(near(phone, "**** " + added.number.takeLast(4), R.id.card_delete))
            phone.settle(8000) { phone.find("Yes") != null }
        }
        phone.tap("Yes")
        phone.settle(5000) { cards.size == 1 && phone.find("**** " + added.number.takeLast(4)) == null }
        assertEquals(phone.screen(), listOf(old), cards.toList())
    }

    /** The payment panel offers a Kaspro wallet; it is created with the code sent to the phone (a wrong code is refused), shows as a method and lists its top-up methods. */
    @Test
    fun createsTheKasproWalletAndListsTopUps() {
        val phone = Phone().logIn("79172000029")
        phone.settle(5000) { phone.find("bPayment")?.isShown == true }
        phone.tap("bPayment")
        phone.settle(5000) { phone.find("Create Kaspro Wallet") != null }
        phone.tap("Create Kaspro Wallet")
        phone.settle(8000) { phone.find("etName")?.isShown == true }
        (phone.find("scNoSurname") as CompoundButton).isChecked = true
        (phone.find("scPrivatePolicy") as CompoundButton).isChecked = true
        phone.settle(1000)
        phone.tap("bNext")
        phone.settle(8000) { phone.find("pvCode")?.isShown == true }
        // A new code can be asked for once the countdown ends, not before.
        assertTrue(phone.screen(), phone.find("tvResendCodeTimer")?.isShown == true && phone.find("bResend")?.isShown != true)
        phone.type("pvCode", "0000")
        phone.tap("bCheckCode")
        phone.settle(2000)
        val user = Store.user("79172000029")
        assertTrue(phone.screen(), phone.current is CreateKasproWalletActivity && user.kasproAccountId == null)
        val code = com.google.gson.JsonParser.parseString(java.net.URL("http://127.0.0.1:18080/test/kaspro-code?phone=79172000029").readText()).asJsonObject["code"].asString
        phone.type("pvCode", code)
        phone.tap("bCheckCode")
        phone.settle(8000) { phone.current is MainActivityV2 }
        phone.settle(5000) { phone.find("bPayment")?.isShown == true }
        phone.tap("bPayment")
        val wallet = "KP" + user.phoneId
        phone.settle(5000) { phone.find("Account $wallet") != null }
        touch(near(phone, "Account $wallet", R.id.method_info))
        phone.settle(5000) { phone.find("Bank transfer") != null }
        phone.tap("Bank transfer")
        phone.settle(8000) { phone.current is KasproWalletTopUpMethodActivity && phone.find(wallet) != null }
        assertTrue(phone.screen(), phone.find("Transfer to your virtual account") != null && phone.find(wallet) != null)
    }

    /** A notification's button opens its page in the app's web view (the action that the app sends resolves to WebViewActivity), which loads it from the stand-in. */
    @Test
    fun opensAPageInTheWebView() {
        val phone = Phone().logIn("79172000038")
        Robolectric.buildService(PushMessagingService::class.java).create().get().handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("google.message_id", "m38").putExtra("from", "4242").putExtra("messageid", "5038").putExtra("messagetype", "NEWS")
            .putExtra("message", "New tariffs in your city")
            .putExtra("params", """{"Level":1,"Status":1,"Buttons":[{"Name":"open","Text":"Read more","Type":1,"Url":"http://127.0.0.1:18080/test/page/tariffs"}]}"""))
        phone.settle(2000)
        (phone.current as MainActivityV2).menuItemClick(R.id.notifications)
        phone.settle(5000) { phone.find("Read more") != null }
        phone.tap("Read more")
        fun loaded() = (phone.current as? WebViewActivity)?.let { page -> all(page.window.decorView).filterIsInstance<WebView>().firstOrNull()?.let { shadowOf(it).lastLoadedUrl } }
        phone.settle(8000) { loaded() != null }
        assertEquals("http://127.0.0.1:18080/test/page/tariffs", loaded())
    }

    /** The account balance as the stand-in keeps it (its test endpoint answers the balance after a zero credit). */
    private fun balance(number: String): String {
        val c = java.net.URL("http://127.0.0.1:18080/test/balance?phone=$number&sum=0").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        return com.google.gson.JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject["Message"].asString
    }

    private fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    private inline fun <reified T : View> shownOf(phone: Phone): T? =
        phone.current?.window?.decorView?.let { all(it) }?.filterIsInstance<T>()?.firstOrNull()

    /** The first shown view with this id name on the screen or its dialog (rows of a list repeat ids). */
    private fun shown(phone: Phone, key: String): View? {
        val id = phone.app.resources.getIdentifier(key, "id", phone.app.packageName)
        val roots = listOfNotNull((ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.window?.decorView, phone.current?.window?.decorView)
        return roots.flatMap { all(it) }.firstOrNull { it.id == id && it.isShown }
    }

    /** The view with this id in the row that shows [text] (the nearest enclosing view that holds one). */
    private fun near(phone: Phone, text: String, id: Int): View =
        generateSequence(phone.find(text)) { it.parent as? View }.firstNotNullOfOrNull { it.findViewById<View>(id) } ?: error("no $id near $text\n" + phone.screen())

    private fun touch(view: View) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, view.width / 2f, view.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
