package app.data

import app.ui2.NotificationCenter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.priravik.priravik.api.GsonTypeAdapter
import com.priravik.priravik.struct.PushMessage
import io.ktor.serialization.ContentConverter
import io.ktor.serialization.gson.GsonConverter

/**
 * Provides a Gson instance configured with the PushMessage type adapter,
 * and a ContentConverter that uses it once [initialize] has been called.
 */
class GsonProvider {
    private var gsonValue: Gson? = null
    
    /**
     * Converter handed out before initialization; receives the Gson converter in [initialize].
     */
    private val delegatingConverter: DelegatingContentConverter = DelegatingContentConverter()

    /**
     * Before initialize this returns a new plain Gson on each access, without the PushMessage
     * adapter.
     */
    val gson: Gson
        get() = gsonValue ?: Gson()
    
    /**
     * Always the same delegating instance, so holders obtained before initialize start using Gson
     * once it runs.
     */
    val contentConverter: ContentConverter
        get() = delegatingConverter

    fun initialize(notificationCenter: NotificationCenter) {
        gsonValue = GsonBuilder()
            .apply {
                // Register PushMessage type adapter
                registerTypeAdapter(PushMessage::class.java, GsonTypeAdapter.PushMessageAdapter(notificationCenter))
            }.create()
        // Must follow the Gson assignment; the non-null assertion relies on it having just been
        // set.
        delegatingConverter.setSerializer(GsonConverter(gsonValue!!))
    }
}
