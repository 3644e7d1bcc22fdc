/*
 * Backend stand-in (not the real service): the app's own analytics collector, which analytics/remote/AnalyticsSender
 * reaches at the host of the remote config's analyticsTransferSettings:
 *   POST api/v<N>/send_events/<app>/start   opens a session, answers {"sessionId"}
 *   POST api/v<N>/send_events/<app>         a batch {"meta":{"session_id",...},"events":[{"event_name","event_params",...}]}
 * Keeps the sessions it opened and every event of a batch of one of them (events), for the tests to read.
 */
package com.priravik.backend

import java.util.UUID

object Collector {
    class Event(val app: String, val session: String, val name: String?, val params: String?)

    val sessions = mutableListOf<String>()
    val events = mutableListOf<Event>()

    fun start(app: String): Any {
        val id = UUID.randomUUID().toString()
        synchronized(this) { sessions += id }
        Store.log("analytics session $id of $app")
        return j("sessionId" to id)
    }

    fun batch(r: Req, app: String): Any {
        val session = r.json("meta")?.asJsonObject?.get("session_id")?.takeIf { !it.isJsonNull }?.asString
        if (session == null || synchronized(this) { session !in sessions }) return Models.fail("Unknown session")
        val got = r.json("events")?.asJsonArray?.map { it.asJsonObject }.orEmpty().map { e ->
            Event(app, session, e.get("event_name")?.takeIf { !it.isJsonNull }?.asString, e.get("event_params")?.takeIf { !it.isJsonNull }?.asString)
        }
        synchronized(this) { events += got }
        Store.log("analytics batch of $session: ${got.map { it.name }}")
        return Models.ok()
    }
}
