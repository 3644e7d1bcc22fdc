/*
 * Backend stand-in for the tests and the start command: a small working replacement of the app's own
 * server, which cannot be had. Not the real service. It serves on 127.0.0.1 (port: system property
 * backend.port, default 18080, the app's built-in server http://127.0.0.1:18080/):
 *   - legacy calls  <host>Services/Public.svc/<Method>   (ApiAction entries without "api/")
 *   - REST calls    <host>api/[<lang>/]vN/...            (ApiAction entries with "api/")
 *   - the websocket ws://127.0.0.1:<port>/ws             (SocketApi; see Socket.kt)
 *   - the remote config values  <host>remote-config       (what the Remote Config stand-in fetches; RemoteConfig.kt)
 *   - test-only control endpoints under /test/...        (codes, trip control, pushes, log; see testApi)
 * Answers are the app's model classes as Gson writes them (PascalCase @SerializedName keys), with real state
 * (State.kt) over a small data set (Data.kt).
 */
package com.priravik.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.httpMethod
import io.ktor.server.request.path
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket

object BackendServer {
    @Volatile var port: Int = 18080
        private set
    private var engine: ApplicationEngine? = null
    private var ticker: Thread? = null

    /** Starts the server (once; a second call returns the running one). */
    @Synchronized @JvmStatic @JvmOverloads
    fun start(port: Int = (System.getProperty("backend.port") ?: "18080").toInt()): BackendServer {
        if (engine != null) return this
        this.port = port
        // Idle connections stay open longer than the app's OkHttp pool keeps them (5 min): one dropped here first (CIO's
        // default is 45 s) would take the app's next call, handle it and leave it unanswered, and OkHttp would send it again.
        engine = embeddedServer(CIO, port = port, host = "127.0.0.1", configure = { connectionIdleTimeoutSeconds = 600 }) {
            install(WebSockets)
            routing {
                webSocket("/ws") { Hub.serve(this) }
                route("{path...}") { handle { Api.handle(call) } }
            }
        }.start(wait = false)
        ticker = Thread({
            while (!Thread.currentThread().isInterrupted) {
                try { Thread.sleep(500); Store.tick() } catch (e: InterruptedException) { break } catch (t: Throwable) { t.printStackTrace() }
            }
        }, "backend-trips").apply { isDaemon = true; start() }
        Store.log("backend stand-in listening on http://127.0.0.1:$port/ (trip step ${Store.tripStepMs} ms)")
        return this
    }

    @Synchronized @JvmStatic
    fun stop() {
        ticker?.interrupt(); ticker = null
        engine?.stop(200, 1000); engine = null
        Store.log("backend stand-in stopped")
    }

    val url get() = "http://127.0.0.1:$port/"

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.firstOrNull()?.toIntOrNull() ?: (System.getProperty("backend.port") ?: "18080").toInt())
        Runtime.getRuntime().addShutdownHook(Thread { stop() })
        Thread.currentThread().join()
    }
}

class Unauthorized : Exception()

/** One request: the path without the leading slash, the query and the JSON body. */
class Req(val call: ApplicationCall, val method: HttpMethod, val path: String, val query: Map<String, String>, val body: JsonElement?) {
    // The app's request models (ExtraFields) send their fields inside "extras", named in camel case.
    private val obj: JsonObject? get() = body?.takeIf { it.isJsonObject }?.asJsonObject
        ?.let { o -> o.get("extras")?.takeIf { it.isJsonObject }?.asJsonObject ?: o }

    private fun field(name: String): JsonElement? = obj?.let { o -> o.get(name) ?: o.entrySet().firstOrNull { it.key.equals(name, true) }?.value }

    fun s(name: String): String? = query[name]?.takeIf { it.isNotEmpty() }
        ?: field(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    fun i(name: String): Int? = s(name)?.toDoubleOrNull()?.toInt()
    fun l(name: String): Long? = s(name)?.toDoubleOrNull()?.toLong()
    fun d(name: String): Double? = s(name)?.toDoubleOrNull()
    fun b(name: String): Boolean = s(name)?.lowercase() == "true"
    fun json(name: String): JsonElement? = field(name)?.takeIf { !it.isJsonNull }
    fun header(name: String): String? = call.request.headers[name]

    /** The caller, from its auth key and phone (query or header; a body's "phone" is an order's other person). */
    val user: User? by lazy { Store.byAuth(query["authKey"]?.ifEmpty { null } ?: header("authKey"), query["phone"]?.ifEmpty { null } ?: header("phone")) }
    fun need(): User = user ?: throw Unauthorized()
}

object Api {
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    suspend fun handle(call: ApplicationCall) {
        val path = call.request.path().trimStart('/')
        val query = call.request.queryParameters.entries().associate { it.key to (it.value.firstOrNull() ?: "") }
        val text = runCatching { call.receiveText() }.getOrDefault("")
        val body = if (text.isBlank()) null else runCatching { JsonParser.parseString(text) }.getOrNull()
        val req = Req(call, call.request.httpMethod, path, query, body)
        Store.log("${req.method.value} /$path ${query.filterKeys { it != "sig" }}${if (text.isNotBlank()) " " + text.take(400) else ""}")
        val answer: Any? = try {
            when {
                path.startsWith("test/") -> TestApi.handle(req)
                path.startsWith("Services/Public.svc/") -> Legacy.handle(req, path.removePrefix("Services/Public.svc/"))
                path.startsWith("api/") -> Rest.handle(req, normalize(path))
                path == "remote-config" -> RemoteConfig.values()
                path.isEmpty() -> "Backend stand-in of the app (not the real service)."
                else -> null
            }
        } catch (e: Unauthorized) {
            call.respondText(gson.toJson(Models.fail("Authorization required", "401")), ContentType.Application.Json, HttpStatusCode.Unauthorized)
            return
        } catch (e: Throwable) {
            e.printStackTrace()
            call.respondText(gson.toJson(Models.fail("Server error: ${e.message}")), ContentType.Application.Json, HttpStatusCode.InternalServerError)
            return
        }
        when (answer) {
            null -> call.respondText(gson.toJson(Models.fail("Unknown call /$path")), ContentType.Application.Json, HttpStatusCode.NotFound)
            is Text -> call.respondText(answer.text, answer.type)
            is Bytes -> call.respondBytes(answer.bytes, answer.type)
            is String -> call.respondText(answer, ContentType.Text.Plain)
            else -> call.respondText(gson.toJson(answer), ContentType.Application.Json)
        }
    }

    /** api/<lang>/vN/... -> api/vN/... (the language segment is dropped). */
    fun normalize(path: String): String {
        val seg = path.split('/')
        return if (seg.size > 2 && !Regex("v\\d+").matches(seg[1]) && Regex("v\\d+").matches(seg[2])) (listOf("api") + seg.drop(2)).joinToString("/") else path
    }
}

class Text(val text: String, val type: ContentType = ContentType.Text.Plain)

class Bytes(val bytes: ByteArray, val type: ContentType)
