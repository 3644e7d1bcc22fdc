package api

import android.location.Location
import android.os.Looper
import android.telephony.TelephonyManager
import app.settings.SettingsValues
import app.di.RootComponent
import app.interactor.Releasable
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.priravik.backend.BackendServer
import com.priravik.backend.Data
import com.priravik.backend.Store
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.api.ApiAction
import com.priravik.priravik.exceptions.BadResponseException
import com.priravik.priravik.struct.SendCodeType
import com.priravik.priravik.struct.User
import debug.DebugKey
import debug.PreferenceEntry
import download.DownloadResult
import download.FileStorage
import download.LocalFileEntry
import download.RemoteFile
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The network layer as the app builds it (PriravikApi, HostManagerImpl, SocketApi, the handlers) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {

    private val app get() = RuntimeEnvironment.getApplication() as PriravikApplication
    private val c get() = app.generatedComponent() as RootComponent
    private val host get() = "http://127.0.0.1:${BackendServer.port}/"

    /** Starts the stand-in and sets the debug keys as Phone.launch does (plain http, for the ping too). */
    private fun start() {
        BackendServer.start()
        app.debugManager.putPreference(PreferenceEntry(DebugKey.Http, true))
        app.debugManager.putPreference(PreferenceEntry(DebugKey.PingHttps, true))
    }

    private fun log() = synchronized(Store.log) { Store.log.toList() }

    /**
     * Runs [block] off the main thread (answers of Play's tasks come back on it) and the main looper until it
     * ends; returns its result or throws its error.
     */
    private fun <T> await(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        settle(30000) { job.isCompleted }
        return runBlocking { job.await() }
    }

    /** Runs the main looper until [until] holds or [ms] pass. */
    private fun settle(ms: Long, until: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** Logs [phone] in as the login screens do: a code by SMS, its confirmation, then HELLO through the auth interactor. */
    private fun login(phone: String): User = await {
        Store.user(phone).cityId = Data.cities[0].id // a city of its own: no city switch follows the login
        val api = c.priravikApi()
        val sent = api.requestVerificationCode(null, "+$phone", SendCodeType.Type.Sms, true, null)
        assertEquals("0", sent?.code)
        val code = synchronized(Store) { Store.codes.last { it.phone == phone } }
        assertEquals("Sms", code.type)
        val confirmed = api.confirmAuthKey(User(phone = phone), SendCodeType.Type.Sms.name, null, code.code)
        assertEquals(Store.user(phone).authKey, confirmed.authKey)
        val user = User(phone = phone, authKey = confirmed.authKey)
        c.authInteractor().saveAccount(user)
        c.authInteractor().auth(user, "login").join()
        user
    }

    @Test
    fun callsCarryTheirParametersAndAnswersAreParsed() {
        start()
        login("79001110001")
        val hello = c.authInteractor().getConfig()
        assertEquals(true, hello?.success)
        assertEquals("ws://127.0.0.1:${BackendServer.port}/ws", hello?.socketToolkit?.url)
        assertEquals(Store.user("79001110001").socketToken, hello?.socketToolkit?.token)
        assertTrue(c.authInteractor().isLoggedIn())

        // A query call: the server gets the point and tariff, the app parses the drivers around it.
        val point = Location("test").apply { latitude = 55.79; longitude = 49.12 }
        val drivers = await { c.priravikApi().getNearbyDrivers(point, 2) }
        val request = log().last { "/Services/Public.svc/NearDrivers" in it }
        assertTrue(request, "lat=55.79" in request && "lon=49.12" in request && "tariffId=2" in request)
        assertTrue(drivers.orEmpty().isNotEmpty())
        assertEquals(55.793, drivers!![0].latitude, 1e-9)
        assertEquals(2, drivers[0].category)

        // An authorized call: the session goes with it and the profile comes back.
        Store.user("79001110001").name = "Anna"
        val profile = await { c.priravikApi().getProfile() }
        assertEquals("Anna", profile?.name)
    }

    @Test
    fun anExpiredSessionGivesA401ThatLogsOut() {
        start()
        login("79001110002")
        FirebaseRemoteConfig.getInstance().setValue("enable401ErrorHandling", "1")
        try {
            c.mainPresenter() // the main screen's presenter registers its error handler
            Store.user("79001110002").authKey = "expired"
            try {
                await { c.priravikApi().getProfile() }
                fail("no error")
            } catch (e: BadResponseException) {
                assertEquals(401, e.statusCode.value)
            }
            settle(5000) { !c.authInteractor().isLoggedIn() }
            assertFalse(c.authInteractor().isLoggedIn())
        } finally {
            FirebaseRemoteConfig.getInstance().setValue("enable401ErrorHandling", "")
        }
    }

    @Test
    fun aDeadSavedHostGivesWayToTheNextOne() {
        start()
        val hosts = c.hostManagerImpl()
        c.appPreferences().lastCheckedHost = "http://127.0.0.1:1/"
        hosts.saveHosts(setOf("http://127.0.0.1:2/", "http://127.0.0.1:3/"))
        val actual = await { hosts.getActualHost() }
        assertEquals(host + "Services/Public.svc/", actual)
        assertEquals(host, c.appPreferences().lastCheckedHost)
        // The DNS of the app's clients leaves IP literals alone: no resolver is asked for 127.0.0.1.
        assertEquals(listOf("127.0.0.1"), c.configuredOkHttpClient().dns.lookup("127.0.0.1").map { it.hostAddress })
        assertEquals("127.0.0.1", URL(actual).host)
    }

    @Test
    fun aSocketMessageReachesItsInteractor() {
        start()
        login("79001110004")
        // The app's socket is open once the stand-in answered the handshake, a moment before the stand-in holds its session.
        val open = { c.webSocketInteractor().isConnected() && log().any { "ws open for +79001110004" in it } }
        settle(10000, open)
        assertTrue("socket not connected: " + log().takeLast(10), open())
        var released = 0
        c.auctionInteractor().addListener(object : Releasable { override fun release() { released++ } })
        val offer = """{"Id":"offer-1","Car":"White Lada","Price":"250","Duration":60}"""
        val guid = postJson("test/ws?phone=79001110004&type=offer&event=add", offer)
        settle(5000) { c.auctionInteractor().auctionOffers.any { it?.id == "offer-1" } }
        assertEquals("White Lada", c.auctionInteractor().auctionOffers.first { it?.id == "offer-1" }?.car)
        assertTrue(released > 0)
        settle(3000) { synchronized(Store.acks) { "79001110004 $guid" in Store.acks } }
        assertTrue("no ack of $guid", synchronized(Store.acks) { "79001110004 $guid" in Store.acks })
    }

    /**
     * A call after the app was quiet for 46 s (real time: the stand-in's idle timer reads the real clock), once another
     * client's call has reached the stand-in meanwhile, reaches it once, on the connection that the app's pool kept.
     */
    @Test
    fun aCallAfterAQuietSpellReachesTheServerOnce() {
        start()
        login("79001110005")
        fun profiles() = log().count { "/Services/Public.svc/Profile" in it }
        await { c.priravikApi().getProfile() }
        val before = profiles()
        settle(46000) { false }
        URL(host + "test/log").readText()
        await { c.priravikApi().getProfile() }
        assertEquals(log().takeLast(5).joinToString("\n"), before + 1, profiles())
    }

    /** Two calls' formatted actions each keep their own path, and the entries keep theirs. */
    @Test
    fun formattedActionsKeepTheirOwnPaths() {
        val cancel = ApiAction.CANCEL_ORDER.format("en", 1001L)
        val penalty = ApiAction.GET_CANCEL_TRIP_PENALTY_INFO.format(1002L)
        assertEquals("api/en/v1/order/1001/cancel", cancel.action)
        assertEquals("api/v1/order/1002/cancel/confirmation", penalty.action)
        assertEquals("", ApiAction.EMPTY.action)
        assertEquals("api/%s/v1/order/%s/cancel", ApiAction.CANCEL_ORDER.action)
    }

    /** A download whose collector takes only its first result (the transfer has begun) ends there, reported as no completion. */
    @Test
    fun aDownloadStoppedMidTransferIsNotReportedCompleted() {
        start()
        val target = java.io.File(app.cacheDir, "style.tmp")
        val storage = object : FileStorage<RemoteFile> {
            override fun createEntry(information: RemoteFile) = object : LocalFileEntry {
                override val file = target
                override fun abort() { target.delete() }
            }
        }
        val results = await { c.fileDownloader().download(RemoteFile(host + "remote-config", null), storage).take(1).toList() }
        assertEquals(listOf(DownloadResult.Downloading::class), results.map { it::class })
    }

    /** The settings' wearable flags tell of a watch (none here), not of a phone call going on. */
    @Test
    fun wearableFlagsAreNotTheCallState() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        val values = SettingsValues()
        await { SettingsValues.updateApplicationSettings(app, values) }
        assertTrue("wearable ${values.wearable}", values.wearable != true)
    }

    /** Posts to the stand-in's test endpoint; returns the Message of its answer. */
    private fun postJson(path: String, body: String): String {
        val conn = URL(host + path).openConnection() as java.net.HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write(body.toByteArray()) }
        val text = conn.inputStream.bufferedReader().readText()
        return com.google.gson.JsonParser.parseString(text).asJsonObject.get("Message").asString
    }
}
