package jobs

import android.webkit.WebView
import com.priravik.backend.Data
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivity
import com.priravik.priravik.ui.widgets.PriceTextAccentButton
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Phone

/**
 * Apart from [OrderJobsTest]: a trip that an order there opens keeps working in the background of the same
 * JVM (status polling, its VoIP service binding with no binder) and breaks a later login there.
 */
@RunWith(RobolectricTestRunner::class)
class TariffDescriptionJobTest {

    private fun price(phone: Phone) = (phone.find("bOrder") as PriceTextAccentButton).priceTitleText?.toString().orEmpty()

    /** The tariff button lists the order's tariffs; a tariff's info opens its description page. */
    @Test
    fun tariffDescriptionOpensFromTheTariffList() {
        val phone = Phone().logIn("79170000012")
        OrderJobsTest().orderFromAnotherApp(phone)
        phone.settle(20000) { price(phone).isNotEmpty() }
        phone.tap("bTariff")
        phone.settle(5000) { phone.find("ivInfo")?.isShown == true }
        phone.tap("ivInfo")
        phone.settle(10000) { phone.current is TariffDescriptionActivity }
        val page = { (phone.find("tariff_description_content") as? WebView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data } }
        phone.settle(10000) { page() != null }
        assertTrue(phone.screen(), page().orEmpty().contains("From ${Data.tariffs.first().minPrice.toLong()}"))
    }
}
