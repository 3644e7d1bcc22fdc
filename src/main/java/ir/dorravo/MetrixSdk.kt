package ir.dorravo

import android.content.Context
import ir.dorravo.di.Context_Provider
import ir.dorravo.di.MetrixComponent
import ir.dorravo.di.MetrixMoshi_Provider
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.log.Mlog
import ir.dorravo.messaging.EventAdapterFactory
import ir.dorravo.messaging.EventCourier_Provider

/**
 * Starts the in-tree SDK once: sets its context, event types and component, and attaches it to
 * Metrix so the app's events and push token reach the EventCourier (which queues them in the post
 * office and sends them to the server host of MetrixGlobals).
 */
internal object MetrixSdk {
    @Volatile
    private var started = false

    @Synchronized
    fun start(context: Context) {
        if (started) return
        started = true
        Context_Provider.context = context.applicationContext ?: context
        MetrixMoshi_Provider.factories = listOf(EventAdapterFactory.build())
        MetrixInternals.registerComponent(MetrixComponent::class.java, MetrixComponent.Default)
        Metrix.setEventSink(object : Metrix.EventSink {
            override fun newEvent(slug: String) {
                runCatching { EventCourier_Provider.get().newCustomEvent(slug, null) }
                    .onFailure { Mlog.warn("Event", "Event not queued", it, "Slug" to slug) }
            }

            override fun setPushToken(token: String) {
                runCatching { EventCourier_Provider.get().pushTokenReceived(token) }
                    .onFailure { Mlog.warn("Event", "Push token not queued", it) }
            }
        })
    }
}
