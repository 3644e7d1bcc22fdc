package jobs

import android.app.NotificationManager
import app.di.RootComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.priravik.backend.BackendServer
import com.priravik.backend.Collector
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.feature.analytics.ui.AnalyticsActivity
import dagger.hilt.internal.GeneratedComponentManagerHolder
import debug.DebugKey
import debug.PreferenceEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Phone

/** The app's analytics events, shaped per sink by the transformers of analytics2, reach the app's own collector. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsJobTest {

    private fun collected() = synchronized(Collector) { Collector.events.toList() }

    @Test
    fun eventsAreShapedPerSinkAndReachTheCollector() {
        // The collector's address is a remote config value, as the Firebase server would send it.
        FirebaseRemoteConfig.getInstance().setValue("analyticsTransferSettings", """{"host":"${BackendServer.url}","jsonSchemeVersion":1,
            "batch":{"sizeLimit":50,"accumulationTime":1},"requiredEvents":[],"eventsForWhichLocationNeeded":[],"inActiveTime":600}""")
        val phone = Phone()
        (phone.app as PriravikApplication).debugManager.putPreference(PreferenceEntry(DebugKey.AnalyticsLoggingEnabled, true))
        phone.launch().settle(20000) { synchronized(Collector) { Collector.sessions.isNotEmpty() } }
        val sink = ((phone.app as GeneratedComponentManagerHolder).generatedComponent() as RootComponent).analyticsSink()
        sink.logEventWithParams("b Order", mapOf("REVENUE" to "120.5", "CURRENCY" to "RUB", "tariff" to "Econom"))
        sink.logEvent("   ")
        sink.logEvent("initAnalytics")
        phone.settle(15000) { collected().any { it.name == "bOrder" } }

        // The collector (the session sink) gets the normalized name without revenue, currency or the auth parameters.
        val order = collected().single { it.name == "bOrder" }
        assertEquals("""{"tariff":"Econom"}""", order.params)
        assertTrue(collected().map { it.name }.toString(), collected().none { it.name.isNullOrBlank() || it.name == "initAnalytics" })

        // The debug sink gets every event (initAnalytics too), revenue and currency on top and the rest packed as JSON.
        // Its notification opens the viewer, which lists them.
        val notifications = shadowOf(phone.app.getSystemService(NotificationManager::class.java))
        notifications.allNotifications.single { it.extras.getCharSequence("android.title") == "События аналитики" }.contentIntent.send()
        phone.settle(5000) { phone.current is AnalyticsActivity }
        val shown = phone.screen()
        assertTrue(shown, phone.current is AnalyticsActivity)
        val entry = shown.substringAfter(": bOrder\n").substringBefore(": initAnalytics")
        assertTrue(shown, ": bOrder\n" in shown && "REVENUE: 120.5" in entry && "CURRENCY: RUB" in entry && "\"tariff\":\"Econom\"" in entry && "\"login\":\"0\"" in entry)
    }
}
