package jobs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.priravik.base.R
import com.priravik.priravik.feature.main.MainActivityV2
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.priravik.priravik.feature.other.web.WebViewActivity
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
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

    /** Job 26: the order's payment panel offers cash and the personal account (Google Pay is not ready); the pick is kept for orders. */
    @Test
    fun job26ChoosesThePaymentMethodOfTheOrder() {
        val phone = Phone().logIn("9172000026")
        phone.settle(5000) { phone.find("bPayment")?.isShown == true }
        phone.tap("bPayment")
        phone.settle(5000) { phone.find("Account 1001") != null }
        assertTrue(phone.screen(), phone.find("Cash") != null && phone.find("Google Pay") == null)
        phone.tap("Account 1001")
        val prefs = phone.app.getSharedPreferences("priravik", Context.MODE_PRIVATE)
        phone.settle(3000) { prefs.getString("method_type", null) == "Account" }
        assertEquals(phone.screen(), 2, prefs.getInt("method", 0))
    }

    /** Job 27: the account's details open from the payment panel; a top-up goes through the bank's page and shows in the history. */
    @Test
    fun job27TopsUpTheWalletThroughTheBankPage() {
        val phone = Phone().logIn("9172000027")
        phone.settle(5000) { phone.find("bPayment")?.isShown == true }
        phone.tap("bPayment")
        phone.settle(5000) { shown(phone, "method_info") != null }
        touch(shown(phone, "method_info")!!)
        phone.settle(8000) { phone.current is PaymentAccountActivity && phone.find("replenishment")?.isShown == true }
        assertTrue(phone.screen(), phone.find("Account № 1002") != null)
        phone.tap("replenishment")
        phone.settle(5000) { phone.find("etReplenishSum")?.isShown == true }
        phone.type("etReplenishSum", "300")
        phone.tap("replenish_done")
        phone.settle(8000) { phone.current is WebViewActivity && shownOf<WebView>(phone)?.let { shadowOf(it).lastLoadedUrl } != null }
        // The bank's page (the stand-in's) takes the payment, then sends the app its closing action.
        val web = shownOf<WebView>(phone)!!
        java.net.URL(shadowOf(web).lastLoadedUrl).readText()
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "app:toast('Paid 300')")
        phone.settle(5000) { phone.current is PaymentAccountActivity }
        assertEquals(phone.screen(), "300.0", balance("9172000027"))
        phone.back()
        phone.settle(3000) { phone.find("history_panel")?.isShown == true }
        phone.tap("history_panel")
        phone.settle(5000) { phone.find("+300.00") != null }
        assertTrue(phone.screen(), phone.find("Card top-up") != null && phone.find("+300.00") != null)
    }

    /**
     * Job 30: the premium programme shows the user's own code; a promo code is activated (the account is credited) and
     * the own code is shared. The menu row's handler opens it: the bottom navigation has no menu items to tap yet.
     */
    @Test
    fun job30ActivatesAPromoCodeAndSharesTheOwnCode() {
        val phone = Phone().logIn("9172000030")
        (phone.current as MainActivityV2).menuItemClick(R.id.promocode)
        phone.settle(5000) { phone.find("mypromo_code")?.isShown == true }
        val myPromo = (phone.find("mypromo_code") as TextView).text.toString()
        phone.type("etCode", "WELCOME")
        phone.tap("code_activate")
        phone.settle(5000) { phone.find("Promo code activated: +100") != null }
        assertEquals(phone.screen(), "100.0", balance("9172000030"))
        phone.tap("Ok")
        phone.settle(1200)
        phone.tap("Share")
        val share = shadowOf(phone.app).peekNextStartedActivity()?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertTrue(phone.screen(), share?.getStringExtra(Intent.EXTRA_TEXT)?.contains(myPromo) == true)
    }

    /** Job 28: a debt shows on the account's details and its info sheet tells how to settle it (the details screen: see the report). */
    @Test
    fun job28ShowsTheDebtAndItsDetails() {
        val phone = Phone().logIn("9172000028")
        val c = java.net.URL("http://127.0.0.1:18080/test/balance?phone=9172000028&sum=-250").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"; c.inputStream.readBytes()
        phone.settle(5000) { phone.find("bPayment")?.isShown == true }
        phone.tap("bPayment")
        phone.settle(5000) { shown(phone, "method_info") != null }
        touch(shown(phone, "method_info")!!)
        phone.settle(8000) { phone.current is PaymentAccountActivity && phone.find("debt_panel")?.isShown == true }
        phone.tap("debt_panel")
        phone.settle(5000) { phone.find("Top up your account to settle it") != null }
        assertTrue(phone.screen(), phone.find("You have a debt") != null && phone.find("Debt details") != null)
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

    private fun touch(view: View) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, view.width / 2f, view.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
